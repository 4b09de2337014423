package com.lordator.vos;

import com.lordator.common.db.VData;

/**
 * 流转 配置主题
 */
public class TransferPram extends VData {

	/**
	 * Bound to this class layout for serialisation.
	 */
	private static final long serialVersionUID = -2991175996164949568L;
	// 保证金比例
	public double bond;
	// 逾期费用比例
	public double penalty;
	// 滞纳金比例
	public double late;
	// 抽检宽限期
	public int delayWorkDay;
	// 抽检期限
	public long endDate;
	// 真正抽检期限
	public long realEndDate;
}

package com.lordator.misu.bean.trans;

import java.io.Serializable;
import java.util.Date;

/**
 * 一笔交易的通知 (收益, 支出, 退款), 由米鼠宝记入余额和收支明细
 */
public class TransInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 用户key */
	public Long userKey;
	/** 米鼠宝Key */
	public Long payKey;
	/** 子订单Key */
	public Long orderKey;
	/** 主订单Key */
	public Long pKey;
	/** 项目类型 */
	public Integer projType;
	/** 交易金额 */
	public double money;
	/** 交易类型 */
	public Integer transType;
	/** 交易来源 */
	public Integer transSource;
	/** 交易方式 */
	public Integer transMethod;
	/** 交易状态 */
	public Integer status;
	/** 交易名称描述 */
	public String desc;
	/** 交易时间 */
	public Date transDate;
}

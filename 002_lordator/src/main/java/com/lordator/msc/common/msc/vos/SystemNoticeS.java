/*
 * Notice record with a title, body text and an Integer state, all null until set.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class SystemNoticeS extends VData
{
	public String title;
	
	// 正文
	public String infos;
	
	/**
	 * 数据状态
	 */
	public Integer state;
}

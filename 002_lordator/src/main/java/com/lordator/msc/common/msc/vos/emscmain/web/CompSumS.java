/*
 * Daily summary row that holds a date, a total count and the number of active entries, as a VData
 * subclass.
 */
package com.lordator.msc.common.msc.vos.emscmain.web;

import com.lordator.common.db.VData;

import java.util.Date;

/***
 * 日统计表
 * @ClassName: CompSumS
 *
 */
public class CompSumS extends VData {

	private static final long serialVersionUID = 15751098098392056L;
	/***当前日期*/
	public Date date;
	/***总数量*/
	public Integer sum;
	/***活动数量*/
	public Integer activCount;
}

/*
 * Holds the number of online companies counted for one date, as a VData subclass.
 */
package com.lordator.msc.common.msc.vos.emscmain.web;

import com.lordator.common.db.VData;

import java.util.Date;

/***
 * 在线企业数量统计
 * @ClassName: UpCompCountS
 */
public class UpCompCountS extends VData {

	private static final long serialVersionUID = -4296228635707059695L;
	/***在线企业数量*/
	public Integer count;
	/***统计日期*/
	public Date date;
}

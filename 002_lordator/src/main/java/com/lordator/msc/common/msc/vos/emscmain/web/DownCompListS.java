/*
 * One row of the offline company list: the company key and name, its user and department counts,
 * and the date.
 */
package com.lordator.msc.common.msc.vos.emscmain.web;

import com.lordator.common.db.VData;

import java.util.Date;

/***
 * 下线企业列表
 * @ClassName: DownCompListS
 *
 */
public class DownCompListS extends VData {

	private static final long serialVersionUID = -1950182989443239926L;
	/***企业Key*/
	public Long compKey;
	/***企业名称*/
	public String compName;
	/***用户数量*/
	public Integer userCount;
	/***部门数量*/
	public Integer deptCont;
	/***当前日期*/
	public Date date;
}

package com.lordator.vos.token;

import com.lordator.common.db.VData;

import java.util.Date;

/**
 *<p>Title:ProjInfo.java </p> 
 *<p>Description: 项目信息</p> 
 */
public class ProjInfo extends VData
{
	/** 项目编码 */
	public String projCode = "";

	/** 项目名称 */
	public String name = "项目名称";

	/** 标准总工时 */
	public Integer expHours = 0;

	/** 实际总工时 */
	public Integer realHours = 0;

	/** 开始日期 */
	public Date startDate = new Date();

	/** 结束日期 */
	public Date endDate = new Date();

	/** 是否锁定 */
	public Boolean isLocked = false;

	/** 是否保存 */
	public Boolean isSaved = false;

}

/*
 * Group member record that combines group fields (user key, group user key, group name, role) with
 * a full user profile. Unlike the other records it implements IData directly instead of extending
 * VData, so it supplies its own key accessors.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.IData;
import com.lordator.common.db.type.LongString;

public class GroupUserS implements IData
{

	public Long	 	userKey;
	public Long		groupUserKey;
	public String	groupName;
	public String	groupRole;

	public String	realName;			// 用户真实姓名

	public String	code				= "";						// 用户编码

	public String	sex					= null;		// 性别

	public String	nickName			= "";						// 用户昵称

	/**
	 * job, homeAddress and summary are LongString values that start as new empty objects rather
	 * than null.
	 */
	public LongString	job					= new LongString();			// 职位

	public String	workTel				= "";						// 单位电话

	public String	cellPhone			= "";						// 手机号码

	public String	fax					= "";						// 传真

	public LongString	homeAddress			= new LongString();			// 常驻地址（家庭地址）

	public String	postCode			= "";						// 邮政编码

	public String	homeCountry			= "";						// 国家

	public String	homeProvince		= "";						// 省，州(州/省)

	public String	homeCity			= "";						// 市，区(城市)

	public String	bloodType			= "";						// 血型

	public String	birthday			= "";						// 生日

	/**
	 * age and email, like realName and sex, start null; the other profile strings start empty.
	 */
	public String	age;						// 年龄

	public String	email;						// 电子邮箱

	public String	homePage			= "";						// 家庭主页

	public LongString	summary				= new LongString();							// 个人总结

	public String	password			= "";						// 用户口令

	public String	eduLevel			= "";						// 学历等级

	public String	workWebsite			= "";						// 工作网址

	public String	technology			= "";						// 专业技术

	public Integer	openFlag			= 9;						// OPEN_FLAG 0:没有发送默认函复 1：发送默认函复
																		// (号码为空没有发，但不允许设置修改0，后台默认修改1)

	public Integer	deptSet				= -1; // 用户所在的Set 默认为未认领

	@Override
	public Long getPValue()
	{
		return null;
	}

	@Override
	public String getPrimaryKey()
	{
		return null;
	}

	@Override
	public void setPValue( Long pValue )
	{
	}
}

package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;
import com.lordator.common.db.type.LongString;

/**
 * Friend link combined with the friend's profile fields.
 */
public class FriendUserS extends VData
{

	public Long			friendId;
	
	public Boolean block;
	
	public Long			ownerId;
	
	public String name;
	
	public Long			uId;

	public String		code					= "";							// 用户编码

	public String		nickName				= "";							// 用户昵称

	public String		realName;												// 用户真实姓名

	public String		sex						= null;						// 性别
	
	public LongString		job						= new LongString();				// 职位

	public String 		workTel					= "";							// 单位电话

	public String		cellPhone				= "";							// 手机号码

	public String		fax						= "";							// 传真

	public LongString		homeAddress				= new LongString();							// 常驻地址（家庭地址）

	public String		postCode				= "";							// 邮政编码

	public String homeCountry					= "";							// 国家

	public String homeProvince					= "";							// 省，州(州/省)

	public String homeCity						= "";							// 市，区(城市)

	public String		bloodType				= "";							// 血型

	public String		birthday				= "";							// 生日

	public String		age						;							// 年龄

	public String		email					;							// 电子邮箱

	public String		homePage				= "";							// 家庭主页

	public LongString		summary					= new LongString();								// 个人总结

	public String		password				= "";							// 用户口令
	
	public Long			mainKey;												// 人员关联主键

	public Long			subKey;

	public String		eduLevel				= "";							// 学历等级

	public String		workWebsite				= "";							// 工作网址

	public String		technology				= "";							// 专业技术

	/**
	 * A string flag, while GroupUserS keeps the same flag as an Integer.
	 */
	public String		openFlag				= "1";							// OPEN_FLAG 0:没有发送默认函复 1：发送默认函复
																				// (号码为空没有发，但不允许设置修改0，后台默认修改1)
 

	/**
	 * 这个变量暂时用来做主管用户显示用，并非属与用户属性
	 */
	public String tName;//部门名称
	/**
	 * -1 means not yet claimed by any set.
	 */
	public Integer deptSet = -1;//用户所在的Set 默认为未认领
	/**
	 * -1 means no edit right and 0 means an edit right.
	 */
	public Integer infoAccType = 0;//用户是否有修改权限 -1无权限 0有权限

	public Integer sordId;//排序用

	}

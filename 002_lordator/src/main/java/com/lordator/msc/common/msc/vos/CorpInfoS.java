/*
 * Company record: code, province, city, county, name, hardware-key number, license number, type
 * and subtype. It also holds fill-in and sync times, which both default to the moment of creation.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class CorpInfoS extends VData
{

	private static final long	serialVersionUID	= 6645008071709257902L;

	/**
	 * 企业编号
	 */
	public String	corpCode			= "";

	/**
	 * 企业所在省份
	 */
	public String	corpProvince		= "";

	/**
	 * 企业所在地级市
	 */
	public String	corpCity			= "";

	/**
	 * 企业所在县
	 */
	public String	corpArea			= "";

	/**
	 * 公司名称
	 */
	public String	corpName			= "";

	/**
	 * 加密狗的硬件锁编号
	 */
	public String	corpHardKey			= "";

	/**
	 * 企业授权编号
	 */
	public String	corpLinsens			= "";

	/**
	 * 公司类型
	 */
	public String	corpType			= "";

	/**
	 * 公司子类型
	 */
	public String	corpSubType			= "";

	/**
	 * 填表日期
	 */
	public Date		actDateTime			= new Date();

	/**
	 * 同步时间
	 */
	public Date		synDateTime			= new Date();

	/**
	 * Builds a framed multi-line text of selected fields. corpCode and the three location fields
	 * are left out. The first line break is \n and all later ones are \r\n.
	 */
	@Override
	public String toString()
	{
		return "---------公司信息-----------\ncorpName     =  " + corpName + "\r\ncorpHardKey  =  " + corpHardKey + "\r\ncorpLinsens  =  "
				+ corpLinsens + "\r\ncorpType     =  " + corpType + "\r\ncorpSubType  =  " + corpSubType + "\r\nactDateTime  =  "
				+ actDateTime + "\r\nsynDateTime  =  " + synDateTime + "\r\n-----------------------------\r\n";
	}

}

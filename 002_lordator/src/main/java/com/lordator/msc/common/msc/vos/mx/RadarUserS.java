/*
 * Result row for a radar search hit, holding the user's code, nickname, sex, signature, phone and
 * position. sex starts at -1, as in MxUserS.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.VData;

/**雷达搜索用户信息返回
 */
public class RadarUserS extends VData{

	private static final long serialVersionUID = -498027365251070953L;

	/** 米讯号 */
	public String mxcode = null;
	
	/** 用户昵称 */
	public String name = null;
	
	/** 性别 */
	public int     sex = -1;
	
	/** 签名 */
	public String qm = null; 
	
	/** 手机号 */
	public String telphone = null;
	
	/**  经度*/
	public double longitude = 0.0;
	
	/** 纬度*/
	public double latitude = 0.0;
	
	/** 定位的位置 */
	public String location = null;

	
}

/*
 * Holds one user's client settings as an InnoDB table row, covering account protection, common
 * devices, message notices, sound and vibration, privacy and search switches, font options and the
 * chat background. Each @FieldType gives the column type, so booleans become BIT columns and the
 * two 255-character VARCHAR columns cap commonDevices and chatbgImage. New objects have most
 * switches on and sound and detail-hiding notices off. nSysMsgDnd starts at DND_TYPE_DISABLE and
 * fontSize at FONT_SIZE_MIDDLE.
 */
package com.lordator.msc.common.msc.vos.mx;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

/**
 * 米讯的用户设置信息
 */
@Table(explain = "米讯用户设置对象", enginName = "INNODB", 
	indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class MxUSetupS extends VData {
	
	private static final long serialVersionUID = 2589129647967324159L;
	
	/** 勿扰 0:启用,1:仅在夜间，2:不启用 */
	public static final int DND_TYPE_ENABLE     = 0;
	/**
	 * nSysMsgDnd takes one of these three codes and starts at 2, so a new row has do-not-disturb
	 * off; the column is a plain INTEGER, so nothing here keeps other values out.
	 */
	public static final int DND_TYPE_ONLY_NIGHT = 1;
	public static final int DND_TYPE_DISABLE    = 2;
	
	/** 字体大小 小号:10，标准:12,大号:15，特大:20 */
	public static final int FONT_SIZE_SMAIL     = 10;
	/**
	 * fontSize stores the size value itself, not an index, so the default FONT_SIZE_MIDDLE writes
	 * 12 to the column; systemFontSize is a separate flag kept beside it.
	 */
	public static final int FONT_SIZE_MIDDLE    = 12;
	public static final int FONT_SIZE_BIG       = 15;
	public static final int FONT_SIZE_SOBIG     = 20;
	
	/** 账号保护 */
	@FieldType(type = Types.BIT, explain = "是否账号保护")
	public boolean	secureAccount = true;
	
	/** 用户常用的设备 以;分割*/
	@FieldType(length = 255, type = Types.VARCHAR, explain = "常用的设备 已;分割")
	public String	commonDevices = null;
 
	/** 是否开启接收新消息通知 */
	@FieldType(type = Types.BIT, explain = "是否开启接收新消息通知")
	public boolean	msgNotice    = true;
	
	/** 是否开启通知不显示消息详情 */
	@FieldType(type = Types.BIT, explain = "是否开启通知不显示消息详情")
	public boolean	msgInfoNotice    = false;
	
	/** 功能消息详情免打扰 */
	@FieldType(type = Types.INTEGER, explain = "功能消息免打扰提示声音和振动的时段")
	public int	nSysMsgDnd = DND_TYPE_DISABLE;
	
	/** 声音*/
	@FieldType(type = Types.BIT, explain = "声音")
	public boolean	sound        = false;
	
	/** 振动 */
	@FieldType(type = Types.BIT, explain = "振动")
	public boolean	vibration    = true;
	
	
	
	/** 是否 朋友圈照片更新*/
	@FieldType(type = Types.BIT, explain = "朋友圈照片更新")
	public boolean	fRingUpdate = true;
	
	
	
	/** 是否 添加好友需要验证*/
	@FieldType(type = Types.BIT, explain = "添加好友是否需要验证")
	public boolean	addFriendVail = true;
	
	/** 是否 向我推荐米讯好友*/
	@FieldType(type = Types.BIT, explain = "向我推荐米讯好友")
	public boolean	recommMxUser   = true;
	
	/** 是否 通过个人版米讯搜索到我 */
	@FieldType(type = Types.BIT, explain = "通过个人版米讯搜索到我")
	public boolean	seachBymsc      = true;
	
	/** 是否 通过企业版米讯搜索到我 */
	@FieldType(type = Types.BIT, explain = "通过企业版米讯搜索到我")
	public boolean	seachByemsc     = true;
	
	/** 是否 通过手机号搜索到我 */
	@FieldType(type = Types.BIT, explain = "通过手机号搜索到我")
	public boolean	seachByPhone    = true;
	
	/** 是否 通过米讯号搜索到我 */
	@FieldType(type = Types.BIT, explain = "通过米讯号搜索到我")
	public boolean	seachBymxCode   = true;
	
	/** 是否 向我推荐通讯录朋友 */
	@FieldType(type = Types.BIT, explain = "向我推荐通讯录朋友")
	public boolean	recommAddrBook   = true;
	
	
	/** 是否跟随系统文字大小 */
	@FieldType(type = Types.BIT, explain = "是否跟随系统文字大小 ")
	public boolean	systemFontSize    = false;
	
	/** 字体大小 小号:10，标准:12,大号:15，特大:20 */
	@FieldType(type = Types.INTEGER, explain = "字体大小")
	public int		fontSize = FONT_SIZE_MIDDLE;
	

	/** 背景地址 */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "聊天背景")
	public String	chatbgImage = null;

}

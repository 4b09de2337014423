/*
 * Holds one user's settings as public fields, each tagged with a @FieldType that gives a
 * java.sql.Types code and, for strings, a length, under a @Table explain label. Two groups of int
 * constants name the values that go with the do-not-disturb field nSysMsgDnd and with fontSize,
 * and the field initializers set the values a newly built object starts with. toString writes out
 * every field in declaration order.
 */
package com.lordator.ddal.dd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Arrays;

/**
 * 对象名:MxUSetupS
 * 对象用途:米讯用户设置对象
 * 
 */
@Table(explain = "米讯用户设置对象")
public class MxUSetupS extends VData {
	private static final long serialVersionUID = 2589129647967324159L;

	/*DND消息免打扰时间段取值类型*/
	public static final int DND_TYPE_ENABLE = 0; //任何时间
	/**
	 * The three do-not-disturb values run 0 to 2, and nSysMsgDnd below starts at 2.
	 */
	public static final int DND_TYPE_ONLY_NIGHT = 1;  //仅在深夜
	public static final int DND_TYPE_DISABLE = 2;  //永不提醒
	
	/*聊天字体大小取值*/
	public static final int FONT_SIZE_SOBIG = 20;//特大号
	/**
	 * Sizes descend 20, 15, 12, 10, and fontSize below starts at 12, which is FONT_SIZE_MIDDLE.
	 */
	public static final int FONT_SIZE_BIG = 15;//大号
	public static final int FONT_SIZE_MIDDLE = 12;//中号
	public static final int FONT_SIZE_SMAIL = 10;//小号
	
	@FieldType(explain = "是否账号保护", type = Types.BIT)
	public boolean secureAccount = true;
	
	/**
	 * The 255 length limits the whole joined string, so all the device entries together have to
	 * fit in it.
	 */
	@FieldType(explain = "常用的设备 已;分割", type = Types.VARCHAR, length = 255)
	public String commonDevices = null;
	
	@FieldType(explain = "是否开启接收新消息通知", type = Types.BIT)
	public boolean msgNotice = true;
	
	@FieldType(explain = "是否开启通知不显示消息详情", type = Types.BIT)
	public boolean msgInfoNotice = false;
	
	@FieldType(explain = "功能消息免打扰提示声音和振动的时段", type = Types.INTEGER)
	public int nSysMsgDnd = MxUSetupS.DND_TYPE_DISABLE;
	
	@FieldType(explain = "声音", type = Types.BIT)
	public boolean sound = false;
	
	@FieldType(explain = "振动", type = Types.BIT)
	public boolean vibration = true;
	
	@FieldType(explain = "朋友圈照片更新", type = Types.BIT)
	public boolean fRingUpdate = true;
	
	@FieldType(explain = "添加好友是否需要验证", type = Types.BIT)
	public boolean addFriendVail = true;
	
	@FieldType(explain = "向我推荐米讯好友", type = Types.BIT)
	public boolean recommMxUser = true;
	
	@FieldType(explain = "通过个人版米讯搜索到我", type = Types.BIT)
	public boolean seachBymsc = true;
	
	@FieldType(explain = "通过企业版米讯搜索到我", type = Types.BIT)
	public boolean seachByemsc = true;
	
	@FieldType(explain = "通过手机号搜索到我", type = Types.BIT)
	public boolean seachByPhone = true;
	
	@FieldType(explain = "通过米讯号搜索到我", type = Types.BIT)
	public boolean seachBymxCode = true;
	
	@FieldType(explain = "向我推荐通讯录朋友", type = Types.BIT)
	public boolean recommAddrBook = true;
	
	@FieldType(explain = "是否跟随系统文字大小 ", type = Types.BIT)
	public boolean systemFontSize = false;
	
	@FieldType(explain = "字体大小",type = Types.INTEGER)
	public int fontSize=12;
	
	@FieldType(explain="聊天背景",type = Types.VARCHAR, length = 255)
	public String chatbgImage = null;
	
	@FieldType(explain = "", type =  Types.LONGVARBINARY)
	public byte[] data = null;

	@Override
	public String toString() {
		// Joins every field in declaration order. Unset strings such as commonDevices print as the
		// text null, so an object fresh from its initializers still formats without error.
		return "MxUSetupS [secureAccount=" + secureAccount + ", commonDevices="
				+ commonDevices + ", msgNotice=" + msgNotice
				+ ", msgInfoNotice=" + msgInfoNotice + ", nSysMsgDnd="
				+ nSysMsgDnd + ", sound=" + sound + ", vibration=" + vibration
				+ ", fRingUpdate=" + fRingUpdate + ", addFriendVail="
				+ addFriendVail + ", recommMxUser=" + recommMxUser
				+ ", seachBymsc=" + seachBymsc + ", seachByemsc="
				+ seachByemsc + ", seachByPhone=" + seachByPhone
				+ ", seachBymxCode=" + seachBymxCode + ", recommAddrBook="
				+ recommAddrBook + ", systemFontSize=" + systemFontSize
				+ ", fontSize=" + fontSize + ", chatbgImage=" + chatbgImage
				+ ", data=" + Arrays.toString(data) + "]";
	}
	
	
}

package com.lordator.msc.common.msc.vos;

/**
 * Parameters for a request to add a user as a contact, with a src side asking and a dest side
 * replying.
 */
public class AddUserParamS {
	public Long			timeKey			= null;
	public Long			srcKey			= null; // 源客户端主键
	public String		srcName		= null; // 源客户端名称
	public String		srcCode		= null; // 源客户端编码
	public Long			srcTeamKey		= null; // 源客户端团队主键
	public String		srcMsg			= null; // 源客户端留言消息
	
	public String srcShowName = null;//显示的姓名
	/**
	 * Only 0 and 1 are given meaning here; other values are not described.
	 */
	public int srcSex = 0;//0为男，1为女
	public String srcExtCode = null; //外部编号
	public String srcEmail = null; //email
	public String srcTelphone = null; //电话
	
	public Long			destKey			= null; // 目标客户端主键
	public String		destName		= null; // 目标客户端名称
	public String		destCode		= null; // 目标客户端编码
	public Long			destTeamKey	= null; // 目标客户端团队主键
	public String		destMsg		= null; // 目标客户端回复消息
	/**
	 * Stays false until the target explicitly agrees.
	 */
	public boolean		destAnswer		= false; // 目标客户端是否同意
	public String destShowName = null;//显示的姓名
	public int destSex = 0;//0为男，1为女
	public String destExtCode = null; //外部编号
	public String destEmail = null; //email
	public String destTelphone = null; //电话
	

	/**
	 * Set once when the object is built, in milliseconds since the epoch, not when it is actually
	 * sent.
	 */
	public Long		sendTime		= System.currentTimeMillis(); // 发送时间
}

package com.lordator.msc.common.msc.vos;

/**
 * Parameters carried through a request to join a group: the src fields describe the requester, the
 * dest fields describe the client that answers.
 */
public class AddGroupParamS {
	public Long	 	groupKey			= null; // 分组主键
	public String	groupName			= null; // 分组名称
	public String	groupCode			= null; // 分组编码
	public Long	 	srcKey			= null; // 源客户端主键
	public String	srcName			= null; // 源客户端名称
	public String	srcCode			= null; // 源客户端编码
	/**
	 * Defaults to an empty string rather than null, unlike the other text fields here.
	 */
	public String	srcMsg			= ""; // 源客户端留言消息
	public Long		destKey			= null; // 目标客户端主键
	public String	destName			= null; // 目标客户端名称
	public String	destCode			= null; // 目标客户端编码
	public String	destMsg			= null; // 目标客户端回复消息
	public boolean	destAnswer		= false; // 目标客户端是否同意


}

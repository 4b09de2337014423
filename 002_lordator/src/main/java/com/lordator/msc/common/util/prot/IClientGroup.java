/*
 * Defines the integer codes for group operations as offsets from one base value, GROUP_HEAD, so
 * each code is that base plus a small number. Most operations have a CMD_ code and, at the next
 * offset, a RESP_ code. PRM_ codes name the data items carried with them, such as group code,
 * name, key and member records, and VAL_ codes name outcomes. Inside this interface the offsets 1
 * through 68 are each used exactly once, so a new code must take an unused offset to stay
 * distinct.
 */
package com.lordator.msc.common.util.prot;

/**
 * 群相关协议
 *
 */
public interface IClientGroup extends IClientCommon {

	/**
	 * Interface fields are implicitly public, static and final, so these are compile-time
	 * constants copied into the code that reads them; a changed value only takes effect there
	 * after that code is recompiled. The largest value here is GROUP_HEAD + 68 = 2011062768, well
	 * inside the int range.
	 */
	static final int GROUP_HEAD = 2011062700;// 团体头消息 2011062700

	/**
	 * For offsets 1 to 34, each CMD_ code sits at an odd offset and its RESP_ code at the next
	 * even one, for example 2011062701 and 2011062702.
	 */
	static final int CMD_CREATE_GROUP = GROUP_HEAD + 1;// 创建群 2011062700+1
	static final int RESP_CREATE_GROUP = GROUP_HEAD + 2;// 创建群返回
	static final int CMD_DEL_GROUP = GROUP_HEAD + 3;// 删除群 2011062700+3
	static final int RESP_DEL_GROUP = GROUP_HEAD + 4;// 删除群返回
	static final int CMD_MODIFY_GROUP = GROUP_HEAD + 5;// 修改群 2011062700+5
	static final int RESP_MODIFY_GROUP = GROUP_HEAD + 6;// 修改群
	static final int CMD_SEARCH_GROUP = GROUP_HEAD + 7;// 搜索群 2011062700+7

	static final int RESP_SEARCH_GROUP = GROUP_HEAD + 8;// 搜索群返回

	static final int CMD_REQ_JION_GROUP = GROUP_HEAD + 9;// 申请加入群 2011062700+9
	static final int RESP_REQ_JION_GROUP = GROUP_HEAD + 10;// 申请加入群返回
	static final int CMD_ADD_USER_TO_GROUP = GROUP_HEAD + 11;// 添加用户到群 2011062700+11
	static final int RESP_ADD_USER_TO_GROUP = GROUP_HEAD + 12;// 添加用户到群返回
	static final int CMD_DEL_USER_FR_GROUP = GROUP_HEAD + 13;// 从群中删除用户 2011062700+13
	static final int RESP_DEL_USER_FR_GROUP = GROUP_HEAD + 14;// 从群中删除用户返回
	static final int CMD_SET_GROUP_MANAGER = GROUP_HEAD + 15;// 设置群管理员 2011062700+15
	static final int RESP_SET_GROUP_MANAGER = GROUP_HEAD + 16;// 设置群管理员返回
	static final int CMD_DEL_GROUP_MANAGER = GROUP_HEAD + 17;// 删除群管理员 2011062700+17
	static final int RESP_DEL_GROUP_MANAGER = GROUP_HEAD + 18;// 删除群管理员返回
	static final int CMD_EXIT_GROUP = GROUP_HEAD + 19;// 退出群 2011062700+19
	static final int RESP_EXIT_GROUP = GROUP_HEAD + 20;// 退出群返回
	static final int CMD_SEND_GROUP_MESSAGE = GROUP_HEAD + 21;// 发送群消息 2011062700+21
	static final int RESP_SEND_GROUP_MESSAGE = GROUP_HEAD + 22;// 发送群消息返回
	static final int CMD_UPD_GROUP_USER = GROUP_HEAD + 23;// 修改群用户信息 2011062700+23(告知所有群用户，修改后覆盖保存新的群信息)
	static final int RESP_UPD_GROUP_USER = GROUP_HEAD + 24;// 修改群用户信息返回
	static final int CMD_SEND_GROUP_RECEIPT = GROUP_HEAD + 25;// 发送集体回函 2011062700+25
	static final int RESP_SEND_GROUP_RECEIPT = GROUP_HEAD + 26;// 收集集体回函返回
	static final int CMD_GROUP_JOIN = GROUP_HEAD + 27;// 群访客加入 2011062700+27
	static final int RESP_GROUP_JOIN = GROUP_HEAD + 28;// 群访客加入返回

	static final int CMD_GROUP_ASKFOR_COMMIT = GROUP_HEAD + 29;// 群访客申请资料 2011062700+29
	static final int RESP_GROUP_ASKFOR_COMMIT = GROUP_HEAD + 30;// 群访客申请资料返回

	static final int CMD_GROUP_SEND_COMMIT = GROUP_HEAD + 31;// 群访客发送资料 2011062700+31
	static final int RESP_GROUP_SEND_COMMIT = GROUP_HEAD + 32; // 访客：访客发送资料 业务员:业务员回复资料群访客发送资料给业务员后，访客会主动监听这个协议返回的数据
	static final int CMD_REFESH_AGROUP = GROUP_HEAD + 33;// 更新群  2011062700+33
	static final int RESP_REFESH_AGROUP = GROUP_HEAD + 34;// 更新群返回

	static final int CMD_GROUP_USER_SHIEIMAGE = GROUP_HEAD + 67;//客户端屏蔽群用户发送过来的图片 2011062700+67
	static final int RESP_GROUP_USER_SHIEIMAGE = GROUP_HEAD + 68;// 客户端屏蔽群用户图片返回
	
	/**
	 * Here the parity is reversed: the CMD_ code is at the even offset 50 and its RESP_ code at
	 * 51, as with CMD_ADMIN_JOIN_GROUP at 64 and RESP_ADMIN_JOIN_GROUP at 65. A reply code
	 * therefore cannot be derived from a command code by parity alone.
	 */
	static final int CMD_SEND_GROUP_STATS = GROUP_HEAD + 50;// 业务员发送群成功率统计
	static final int RESP_SEND_GROUP_STATS = GROUP_HEAD + 51;// 业务员发送群成功率统计返回
	static final int PRM_GROUP_JOINSET = GROUP_HEAD + 48;// 群参数 2011062700+48

	// 群记录
	static final int PRM_GROUP_CODE = GROUP_HEAD + 36;// 群编码 2011062700+36
	/**
	 * PRM_GROUP_NAME takes offset 35 and PRM_GROUP_CODE takes 36, so declaration order does not
	 * follow value order; compare these codes by value, not by position.
	 */
	static final int PRM_GROUP_NAME = GROUP_HEAD + 35;// 群名称 2011062700+35
	static final int PRM_GROUP_KEY = GROUP_HEAD + 37;// 群KEY 2011062700+37
	// 多条群记录
	static final int PRM_GROUP_DATAS = GROUP_HEAD + 38;// 群用户数据 2011062700+38

	// 群用户记录
	static final int PRM_GROUP_USER_KEY = GROUP_HEAD + 39;// 群用户ID 2011062700+39
	static final int PRM_GROUP_USER_NAME = GROUP_HEAD + 40;// 群用户昵称 2011062700+40
	static final int PRM_GROUP_USER_REMARK = GROUP_HEAD + 41;// 群用户备注 2011062700+41
	static final int PRM_GROUP_MESSAGE = GROUP_HEAD + 42;// 群消息 2011062700+42
	static final int PRM_GROUP_ARRAY_DATA = GROUP_HEAD + 43;// 群用户数据集合 2011062700+43
	static final int PRM_GROUP_GINFO = GROUP_HEAD + 44;// 用户群信息 2011062700+44
	static final int PRM_GROUP_GDESC = GROUP_HEAD + 45;// 群描述信息 2011062700+45
	static final int PRM_GROUP_JOIN_RESLUT = GROUP_HEAD + 46;//申请入群验证结果 2011062700+46
	static final int PRM_GROUP_JOIN_USER_KEY = GROUP_HEAD + 47;//被邀请人员的key  2011062700+47
	// 群回函
	static final int PRM_GROUP_RECEIPT_ID = GROUP_HEAD + 52;// 回函ID 2011062700+52
	static final int PRM_IS_GROUP_RECEIPT = GROUP_HEAD + 53;// 回函状态 2011062700+53
	/**
	 * This RESP_ code at offset 54 has no CMD_ partner in this interface, and the same holds for
	 * RESP_NOTIY_USER_JOIN at 57 and RESP_NOTIY_USER_EXIT at 63.
	 */
	static final int RESP_MGR_JOIN_GROUP = GROUP_HEAD + 54;// 回函发送给管理员 2011062700+54
	static final int RESP_NOTIY_USER_JOIN = GROUP_HEAD + 57;// 通知群成员有新成员加入 2011062700+57
	static final int PRM_LONG_STATS_KEY = GROUP_HEAD + 58;// 访客访问key 2011062700+58
	static final int PRM_INT_STATE_ITEM = GROUP_HEAD + 59;// 统计状态项 2011062700+59
	static final int VAL_NOT_EXSIT = GROUP_HEAD + 60;// 无该群 2011062700+60
	static final int VAL_INFO_REFUSE_ALL =  GROUP_HEAD + 61;  // 对方已拒绝
	static final int VAL_REUSER_ADD_GROUP_USER =  GROUP_HEAD + 62;  // 群中已有一个用户是其他组织机构的人，添加失败
	static final int RESP_NOTIY_USER_EXIT =  GROUP_HEAD + 63;  //共同群内推送已有业务员的访客关系解除
	static final int CMD_ADMIN_JOIN_GROUP =  GROUP_HEAD + 64;  //管理员加入群组
	static final int RESP_ADMIN_JOIN_GROUP =  GROUP_HEAD + 65;  //管理员加入群组返回值
	static final int PRM_GROUP_KEYWORDS = GROUP_HEAD + 49;// 关键字 2011062700+49
	
	//==========================================================================================
	//	参数群2011062700+56
	//==========================================================================================
	static final int PRM_GROUP_PARAM = GROUP_HEAD + 56;//群参数	2011062700+56
	
	static final int PRM_IDATA_G2U = GROUP_HEAD + 55;//群参数	2011062700+55
	
	/**
	 * PRM_IDATAS_G2U is 2011062766. With 67 and 68 the highest offsets in use, the next new code
	 * would take 69.
	 */
	static final int PRM_IDATAS_G2U = GROUP_HEAD + 66;
	
}

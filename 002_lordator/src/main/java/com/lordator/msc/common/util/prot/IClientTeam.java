/*
 * Defines the integer codes for adding, changing and deleting friend teams and for the team
 * fields, as TEAM_HEAD plus offsets 1 to 11, each used once.
 */
package com.lordator.msc.common.util.prot;

/**
 * 好友组相关协议
 *
 */
public interface IClientTeam extends IClientCommon {

	static final int TEAM_HEAD = 2011062200;// 团体头消息 2011062200

	static final int CMD_ADD_TEAM = TEAM_HEAD + 1;// 添加好友组 2011062201

	static final int RESP_ADD_TEAM = TEAM_HEAD + 2;// 添加好友组返回

	static final int CMD_MODIFY_TEAM = TEAM_HEAD + 3;// 修改好友组 2011062203

	static final int RESP_MODIFY_TEAM = TEAM_HEAD + 4;// 修改好友组返回

	static final int CMD_DEL_TEAM = TEAM_HEAD + 5;// 删除好友组 2011062205

	static final int RESP_DEL_TEAM = TEAM_HEAD + 6;// 删除好友组返回

	/**
	 * The PRM_ codes at offsets 7 to 11 follow the three CMD_ and RESP_ pairs, so PRM_TEAM_KEY =
	 * 2011062207.
	 */
	static final int PRM_TEAM_KEY = TEAM_HEAD + 7;

	static final int PRM_TEAM_NAME = TEAM_HEAD + 8;

	static final int PRM_TEAM_CREATER = TEAM_HEAD + 9;

	static final int PRM_TEAM_DATA = TEAM_HEAD + 10;

	static final int PRM_TEAM_USER = TEAM_HEAD + 11;

}

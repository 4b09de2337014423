/*
 * Friend-list codes at FRIEND_HEAD plus 1 to 40, with every offset used once. They cover add,
 * remark, prevent and unprevent, team copy, delete and move, image compare and user info, and the
 * interface also inherits IClientCommon's codes. Each request has a reply one higher.
 */
package com.lordator.msc.common.util.prot;

public interface IClientFriend extends IClientCommon {

	public static final int 	FRIEND_HEAD 	= 2011062100;
	
	public static final int 	CMD_ADD_FRIEND  			= FRIEND_HEAD + 1;
	public static final int 	RESP_ADD_FRIEND 			= FRIEND_HEAD + 2;
	
	/**
	 * Keys 3 to 7 carry friend, owner, both team keys and PRM_VALIMSG.
	 */
	public static final int 	PRM_FRIEND_KEY    = FRIEND_HEAD + 3;
	public static final int 	PRM_OWNER_KEY     = FRIEND_HEAD + 4;
	public static final int 	PRM_FRIEND_TEAM_KEY = FRIEND_HEAD + 5;
	public static final int 	PRM_OWNER_TEAM_KEY = FRIEND_HEAD + 6;
	public static final int 	PRM_VALIMSG       = FRIEND_HEAD + 7;

	/**
	 * The commit step follows the add request as its own pair, 8/9.
	 */
	public static final int 	CMD_COMMIT_ADD_FRIEND	= FRIEND_HEAD + 8;
	public static final int 	RESP_COMMIT_ADD_FRIEND	= FRIEND_HEAD + 9;
	
	public static final int 	CMD_MODIFY_FRIEND_REMARK	= FRIEND_HEAD + 10;
	public static final int 	RESP_MODIFY_FRIEND_REMARK	= FRIEND_HEAD + 11;
	
	public static final int 	PRM_MODIFY_FRIEND_REMARK	= FRIEND_HEAD + 12;
	
	public static final int 	CMD_PREVENT_FRIEND	= FRIEND_HEAD + 13;
	public static final int 	RESP_PREVENT_FRIEND	= FRIEND_HEAD + 14;
	
	public static final int 	PRM_PREVENT_FRIEND	= FRIEND_HEAD + 15;

	/**
	 * The team operations copy, delete and move use the consecutive pairs 16 to 21.
	 */
	public static final int 	CMD_COPY_TEAM_FRIEND   = FRIEND_HEAD + 16;
	public static final int 	RESP_COPY_TEAM_FRIEND   = FRIEND_HEAD + 17;
	
	public static final int 	CMD_DEL_TEAM_FRIEND   = FRIEND_HEAD + 18;
	public static final int 	RESP_DEL_TEAM_FRIEND  = FRIEND_HEAD + 19;
	
	public static final int 	CMD_MOVE_TEAM_FRIEND  	  = FRIEND_HEAD + 20;
	public static final int 	RESP_MOVE_TEAM_FRIEND 	  = FRIEND_HEAD + 21;

	public static final int 	CMD_UNPREVENT_FRIEND   = FRIEND_HEAD + 22;
	public static final int 	RESP_UNPREVENT_FRIEND  = FRIEND_HEAD + 23;

	public static final int 	CMD_EQUALS_IMG   = FRIEND_HEAD + 24;
	public static final int 	RESP_EQUALS_IMG  = FRIEND_HEAD + 25;
	
	public static final int 	PRM_ADD_FRIEND_VAL  = FRIEND_HEAD + 26;	
	public static final int 	PRM_OLD_TEAM_KEY   = FRIEND_HEAD + 27;
	public static final int 	PRM_NEW_TEAM_KEY   = FRIEND_HEAD + 28;
	/**
	 * PRM_USER_PARAM takes offset 36, outside the 26 to 29 run it is declared in.
	 */
	public static final int 	PRM_USER_PARAM     = FRIEND_HEAD + 36;	
	public static final int 	PRM_UNPREVENT_FRIEND   = FRIEND_HEAD + 29;
	
	/**
	 * These reply codes (30, 31, 35 and 37) have no request code here.
	 */
	public static final int 	RESP_NOITY_ADD_FRIEND   = FRIEND_HEAD + 37;
	
	public static final int 	RESP_BY_UNPREVENT_FRIEND   = FRIEND_HEAD + 31;
	public static final int 	RESP_BY_PREVENT_FRIEND   = FRIEND_HEAD + 30;
	
	/**
	 * Friend user info is the pair 32/33.
	 */
	public static final int 	CMD_GET_FRIEND_USER_INFO   = FRIEND_HEAD + 32;
	public static final int 	RESP_GET_FRIEND_USER_INFO   = FRIEND_HEAD + 33;
	
	public static final int 	RESP_NOTIY_REMOVE_TEAM_FRIEND   = FRIEND_HEAD + 35;
	
	public static final int 	PRM_BOOL_DEL_DOUBLE  = FRIEND_HEAD + 34;
	
	/**
	 * The VAL_ codes take the last three offsets, 38 to 40.
	 */
	public static final int 	VAL_NOT_EXSIT = FRIEND_HEAD + 38;
	public static final int 	VAL_INFO_REFUSE_ALL = FRIEND_HEAD + 39;
	public static final int 	VAL_REUSER_ADD_FRIEND = FRIEND_HEAD + 40;
	
}

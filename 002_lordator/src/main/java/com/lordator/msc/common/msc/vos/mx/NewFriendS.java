/*
 * Records a friend request between userKey and friendKey, with the remark and reply text, the way
 * the request arose, and a copy of the other party's name, sex, signature and area. sex starts at
 * MxUserS.SEX_TYPE_UNKNOW, so this table uses the same -1 code for an unknown sex. bSendAdd tells
 * which side of the pair sent the request and starts false.
 */
package com.lordator.msc.common.msc.vos.mx;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

/**
 * userKey, friendKey and source are the three fields with indexType = 1; source takes one of the
 * SOURCE_ codes above, and its default 0 is SOURCE_ADD_FRIEND.
 */
@Table(explain = "新朋友对象", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class NewFriendS extends VData {

/** 邀请加入来源:加好友*/
public static final int SOURCE_ADD_FRIEND = 0;

/** 邀请加入来源:扫一扫*/
public static final int SOURCE_2_SCANER   = 1;
	
/** 邀请加入来源:通讯录联系*/
public static final int SOURCE_TELPHONE_CONTRACT = 2;

	private static final long serialVersionUID = 8710644378955322375L;
	
	/** 用户Key*/
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "用户Key")
	public Long  userKey   = null;
	
	/** 朋友key */
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "朋友Key")
	public Long  friendKey = null;
	
	/** 备注 */
	@FieldType(type = Types.VARCHAR, length = 255, explain = "备注")
	public String remark = null;
	
	/** 回复内容 */
	@FieldType(type = Types.VARCHAR, length = 255, explain = "回复内容")
	public String reply = null;
	
	/** 0: 普通主动  1: 扫描 2:通讯录联系 */
	@FieldType(indexType = 1, type = Types.INTEGER, explain = "来源")
	public int    source = 0;
	
	/** 昵称*/
	@FieldType(type = Types.VARCHAR, length = 255, explain = "昵称")
	public String name = null;
	
	/** 性别 */
	@FieldType(type = Types.INTEGER, explain = "性别")
	public int     sex = MxUserS.SEX_TYPE_UNKNOW;
	
	/** 个人签名 */
	@FieldType(type = Types.VARCHAR, length = 255, explain = "个人签名")
	public String  nickname = null; 
	
	/** 地区 */
	@FieldType(type = Types.VARCHAR, length = 255, explain = "地区")
	public String  area     = null;
	
	/**  是否是发送添加好友请求的 */
	@FieldType(type = Types.BIT, explain = "是否是发送添加好友请求的")
	public boolean  bSendAdd = false;
	
	
}

/*
 * Message-center record that the @Table and @FieldType annotations on its public fields map to a
 * table. The annotations mark the sender, receiver, send time, read flag and type columns as
 * indexed. The class constants are the values meant for isRead and msgType, plus source labels for
 * src. The fields are public and also have plain getters and setters with no checks, so callers
 * can store any Integer, null or an over-long string. The table annotation names its index and
 * partition methods only by string.
 */
package com.lordator.misu.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * <p>
 * <b>Table: </b>消息中心
 * <p>
 */
@Table(enginName="INNODB", explain = "消息中心", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class Message extends VData {


	public static final long serialVersionUID = 1L;

	/**
	 * These are the two read-state values for isRead and match the 0/1 given in that column's
	 * description.
	 */
	public static final int UN_READ = 0;
	public static final int READED = 1;

	/**
	 * Type codes 1 to 7 go into msgType, in the same order as the list in that column's explain
	 * text, which also names codes 4, 5 and 7.
	 */
	public static final int TYPE_PROJECT_DY = 1;	//项目动态
	public static final int TYPE_PROJECT_LW = 2;	//项目留言
	public static final int TYPE_PLANE = 3;	//里程碑
	public static final int TYPE_PROJECT_MG = 4;
	public static final int TYPE_MISU_BAO = 5;
	public static final int TYPE_MISU_SYS = 6;		//系统消息
	public static final int TYPE_MSD = 7;
	
	/**
	 * Source labels written into src, whose column is declared VARCHAR with length 50.
	 */
	public static final String SRC_MISU = "星河网";
	public static final String SRC_MIXUN = "星聊";
	public static final String SRC_MSD = "极客港";
	
	/**
	 * 发送信息的用户Key
	 */
	@FieldType(type = Types.BIGINT, explain = "发送信息的用户Key", indexType = 1)
	public Long sendUserKey;
	/**
	 * 接收信息的用户Key
	 */
	@FieldType(type = Types.BIGINT, explain = "接收信息的用户Key", indexType = 1)
	public Long receiveUserKey;
	
	/**
	 * 消息来源
	 */
	@FieldType(type=Types.VARCHAR, explain="消息来源", length=50)
	public String src;
	
	/**
	 * 信息标题
	 */
	@FieldType(type=Types.VARCHAR, explain="信息标题", length=255)
	public String msgTitle;
	
	/**
	 * 信息发送时间
	 */
	@FieldType(type = Types.TIMESTAMP, explain = "信息发送时间", indexType = 1)
	public Date sendTime;
	
	/**
	 * 消息内容
	 */
	@FieldType(type=Types.VARCHAR, explain="消息内容", length=500)
	public String content;
	
	/**
	 * 是否已读(0-未读,1-已读)
	 */
	@FieldType(type = Types.INTEGER, explain = "是否已读(0-未读,1-已读)", indexType = 1)
	public Integer isRead;
	/**
	 * 消息类型(取值见 TYPE_* 常量)
	 */
	@FieldType(type = Types.INTEGER, explain = "消息类型(1-项目动态2-项目留言3-里程碑4-项目管理5-星河储6-系统7-极客港)", indexType = 1)
	public Integer msgType;

	/**
	 * 获取 发送信息的用户Key
	 */
	public Long getSendUserKey() {
		return sendUserKey;
	}

	/**
	 * 设置 发送信息的用户Key
	 */
	public void setSendUserKey(Long sendUserKey) {
		this.sendUserKey = sendUserKey;
	}

	/**
	 * 获取 接收信息的用户Key
	 */
	public Long getReceiveUserKey() {
		return receiveUserKey;
	}

	/**
	 * 设置 接收信息的用户Key
	 */
	public void setReceiveUserKey(Long receiveUserKey) {
		this.receiveUserKey = receiveUserKey;
	}

	/**
	 * 获取 信息发送时间
	 */
	public Date getSendTime() {
		return sendTime;
	}

	/**
	 * 设置 信息发送时间
	 */
	public void setSendTime(Date sendTime) {
		// Stores the caller's Date reference, so changing that Date object later also changes this
		// record's send time.
		this.sendTime = sendTime;
	}

	/**
	 * 获取 消息内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置 消息内容
	 */
	public void setContent(String content) {
		// No length check is made here, even though the column is declared with length 500.
		this.content = content;
	}

	/**
	 * 获取  是否已读(0-未读,1-已读)
	 */
	public Integer getIsRead() {
		return isRead;
	}

	/**
	 * 设置  是否已读(0-未读,1-已读)
	 */
	public void setIsRead(Integer isRead) {
		// Accepts any Integer, including null; nothing limits it to UN_READ or READED.
		this.isRead = isRead;
	}

	/**
	 * <p><b>Method_name:</b>*获取 消息来源</p>
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * <p><b>Method_name:</b>*设置 消息来源</p>
	 */
	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * <p><b>Method_name:</b>*获取 信息标题</p>
	 */
	public String getMsgTitle() {
		return msgTitle;
	}

	/**
	 * <p><b>Method_name:</b>*设置 信息标题</p>
	 */
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	/**
	 * <p><b>Method_name:</b>*获取 消息类型</p>
	 */
	public Integer getMsgType() {
		return msgType;
	}

	/**
	 * <p><b>Method_name:</b>*设置 消息类型</p>
	 */
	public void setMsgType(Integer msgType) {
		// Any Integer is accepted; nothing checks it against the TYPE_* codes 1 to 7.
		this.msgType = msgType;
	}

}

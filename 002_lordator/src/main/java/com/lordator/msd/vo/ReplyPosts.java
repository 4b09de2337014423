/*
 * Stores one follow-up reply under a floor (楼层) of a thread: the replier's key and name, the reply
 * text, the reply time and the key of the floor it belongs to. Each is a public field with a
 * column annotation and a plain getter and setter.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * <p>Title: ReplyPosts.java</p> 
 * <p>Description: 楼帖回复</p>
 */
@Table(explain="楼帖回复")
public class ReplyPosts extends VData{

	private static final long serialVersionUID = 1669089532627508686L;
	
	/**
	 * userKey and replyPostKey are the only columns in this class marked indexType=1.
	 */
	@FieldType(type=Types.BIGINT, indexType=1,explain="回帖人(跟帖人)Key")
	public Long userKey;
	
	/**
	 * userName allows 100 characters here, twice the 50 used for names in Posts and Question.
	 */
	@FieldType(type=Types.VARCHAR,length=100,explain="回帖人(跟帖人)姓名")
	public String userName;
	
	@FieldType(type=Types.LONGVARCHAR,explain="回帖人(跟帖人)姓名")//保存的是跟帖人回复的内容
	public String content;
	
	@FieldType(type=Types.TIMESTAMP,explain="回帖人(跟帖人)时间")
	public Date subDate;
	
	/**
	 * replyPostKey links this reply to its floor; it is a BIGINT like userKey.
	 */
	@FieldType(type=Types.BIGINT, indexType=1,explain="楼层key")
	public Long replyPostKey;

	public Long getReplyPostKey() {
		return replyPostKey;
	}

	public void setReplyPostKey(Long replyPostKey) {
		this.replyPostKey = replyPostKey;
	}

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getSubDate() {
		return subDate;
	}

	public void setSubDate(Date subDate) {
		this.subDate = subDate;
	}
}

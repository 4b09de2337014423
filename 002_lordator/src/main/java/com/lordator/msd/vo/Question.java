/*
 * Describes a question entry (竞答) as a VData row: the asker's key and name, title, body, source,
 * labels, submit time, view and answer counters, latest answer time, reward, finished flag and
 * mobile-sync flag. Each column is a public field with a @FieldType annotation and a plain getter
 * and setter. The int constants supply the codes for src, isOver and msyncFlag. The class never
 * checks stored values against those codes, and every field starts as null.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

@Table(explain="竞答")
public class Question extends VData{
 
	private static final long serialVersionUID = -7141290447035446042L;
	public static final int SRC_PC = 0;//PC端
	public static final int SRC_PHONE = 1;//手机端
	
	/**
	 * A freshly built Question has isOver null, which is neither ISOVER_NO nor ISOVER_YES, until
	 * setIsOver assigns one of them.
	 */
	public static final int ISOVER_NO = 0;//未结束
	public static final int ISOVER_YES = 1;//已结束
	
	public static final int MOBILE_FLAG_USYNC=0; //手机端未同步
	public static final int MOBILE_FLAG_SYNC=1; //手机端已同步
	
	@FieldType(type=Types.BIGINT, indexType=1,explain="竞答人key")
	public Long userKey;
	
	@FieldType(type=Types.VARCHAR,length=50,explain="竞答人姓名")
	public String userName;
	
	@FieldType(type=Types.VARCHAR,length=500,explain="竞答标题")
	public String title;
	
	/**
	 * Posts has no content field, but Question keeps its full text in this LONGVARCHAR column,
	 * which has no length limit given, while title is capped at 500 characters.
	 */
	@FieldType(type=Types.LONGVARCHAR,explain="竞答内容")
	public String content;
	
	@FieldType(type=Types.INTEGER,indexType=1,explain="竞答来源")
	public Integer src;
	
	@FieldType(type=Types.LONGVARCHAR,explain="竞答标签")
	public String label;
	
	@FieldType(type=Types.TIMESTAMP,explain="竞答时间")
	public Date subDate;
	
	@FieldType(type=Types.INTEGER,indexType=1,explain="竞答浏览量")
	public Integer browseNum;
	
	@FieldType(type=Types.INTEGER,indexType=1,explain="竞答量")
	public Integer replyNum;
	
	/**
	 * repliesDate carries indexType=1 in this class, whereas subDate has no index flag.
	 */
	@FieldType(type=Types.TIMESTAMP,indexType=1,explain="竞答最新时间")
	public Date repliesDate;
	
	@FieldType(type=Types.INTEGER,explain="竞答奖励")
	public Double reward;
	
	/**
	 * isOver has no indexType, unlike src, browseNum, replyNum and msyncFlag.
	 */
	@FieldType(type=Types.INTEGER,explain="是否完成")
	public Integer isOver;
	
	@FieldType(type=Types.INTEGER,indexType=1,explain="手机端同步标识")
	public Integer msyncFlag;
	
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getSrc() {
		return src;
	}

	public void setSrc(Integer src) {
		this.src = src;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Date getSubDate() {
		return subDate;
	}

	public void setSubDate(Date subDate) {
		this.subDate = subDate;
	}

	public Integer getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(Integer browseNum) {
		this.browseNum = browseNum;
	}

	public Integer getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(Integer replyNum) {
		this.replyNum = replyNum;
	}

	public Date getRepliesDate() {
		return repliesDate;
	}

	public void setRepliesDate(Date repliesDate) {
		this.repliesDate = repliesDate;
	}

	public Double getReward() {
		return reward;
	}

	public void setReward(Double reward) {
		this.reward = reward;
	}

	public Integer getIsOver() {
		return isOver;
	}

	public void setIsOver(Integer isOver) {
		this.isOver = isOver;
	}

	public Integer getMsyncFlag() {
		return msyncFlag;
	}

	public void setMsyncFlag(Integer msyncFlag) {
		this.msyncFlag = msyncFlag;
	}
	
	
}

/*
 * Represents one reply to a posting: postKey links it to the posting, userKey and userName
 * identify the replier, and floor, isAnswer and msyncFlag record its position, whether it was
 * picked, and its mobile sync state. The accessors are plain pass-throughs over the public fields.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(explain = "回答")
public class Answer extends VData{
	private static final long serialVersionUID = 3723712297974761416L;
	
	/**
	 * Values for msyncFlag, matching that field's label: 0 when not yet synced to the mobile side,
	 * 1 once synced.
	 */
	public static final int MOBILE_FLAG_USYNC = 0;
	public static final int MOBILE_FLAG_SYNC = 1;
	
	/**
	 * Values for isAnswer: 1 when this reply was chosen as the answer, 0 otherwise; isAnswer is an
	 * Integer, so a null read must be handled before treating it as either value.
	 */
	public static final int ISANSWER_YES = 1;
	public static final int ISANSWER_NO = 0;
	
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "竞答key")
	public Long postKey;
	
	@FieldType(type = Types.VARCHAR, length = 100, explain = "回答标题")
	public String title;
	
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "回答Key")
	public Long userKey;
	
	@FieldType(type = Types.VARCHAR, length = 100, explain = "回答人姓名")
	public String userName;
	
	@FieldType(type = Types.LONGVARCHAR, explain = "回答内容")
	public String content;
	
	@FieldType(type = Types.TIMESTAMP, explain = "回答时间")
	public java.util.Date subDate;
	
	/**
	 * Floor number of the reply within its posting; the class neither assigns nor checks it, so
	 * keeping it unique per postKey is left to whoever sets it.
	 */
	@FieldType(type = Types.INTEGER, explain = "楼层")
	public Integer floor;
	
	@FieldType(type = Types.INTEGER, explain = "是否被选为答案")
	public Integer isAnswer;
	
	@FieldType(indexType = 1, type = Types.INTEGER, explain = "手机端同步标识")
	public Integer msyncFlag;

	public Integer getFloor() {
		return floor;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public Long getPostKey() {
		return postKey;
	}

	public void setPostKey(Long postKey) {
		this.postKey = postKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public java.util.Date getSubDate() {
		return subDate;
	}

	public void setSubDate(java.util.Date subDate) {
		this.subDate = subDate;
	}

	public Integer getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(Integer isAnswer) {
		this.isAnswer = isAnswer;
	}

	public Integer getMsyncFlag() {
		return msyncFlag;
	}

	public void setMsyncFlag(Integer msyncFlag) {
		this.msyncFlag = msyncFlag;
	}
}

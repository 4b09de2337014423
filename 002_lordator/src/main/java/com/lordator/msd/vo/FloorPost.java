/*
 * Represents one reply in a threaded posting: postKey points at the posting, floor and level place
 * the reply, replyNum counts replies to it, and top keeps JSON text for up to five replies. type
 * and msyncFlag, both with indexType = 1, classify the posting and mark whether the mobile side
 * has synced it. The accessors are plain pass-throughs over the public fields.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(explain = "楼帖")
public class FloorPost extends VData{
	private static final long serialVersionUID = 3572446421535483158L;
	/**
	 * The same sync values Answer uses, stored in msyncFlag: 0 not yet synced to mobile, 1 synced.
	 */
	public static final int MOBILE_FLAG_USYNC = 0;
	public static final int MOBILE_FLAG_SYNC = 1;
	/**
	 * Codes for type: 1, 2 and 3, with 3 for news; they are declared separately from the type
	 * codes in the other classes here.
	 */
	public static final int TYPE_IT = 1;
	public static final int TYPE_HSLJ = 2;
	public static final int TYPE_NEWS = 3;
	
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "帖子key")
	public Long postKey;
	
	@FieldType(type = Types.VARCHAR, length = 100, explain = "帖子标题")
	public String title;
	
	@FieldType(explain = "回帖等级", type = Types.INTEGER)
	public Integer level;
	
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "回帖人(跟帖人)Key")
	public Long userKey;
	
	@FieldType(type = Types.VARCHAR, length = 100, explain = "回帖人(跟帖人)姓名")
	public String userName;
	
	@FieldType(type = Types.LONGVARCHAR, explain = "回帖人(跟帖人)内容")
	public String content;
	
	@FieldType(type = Types.TIMESTAMP, explain = "回帖人(跟帖人)时间")
	public java.util.Date subDate;
	
	/**
	 * Per its label, holds five replies as JSON text; the class stores it as an opaque string,
	 * does not parse or bound it, and ties it to replyNum in no way.
	 */
	@FieldType(type = Types.LONGVARCHAR, explain = "回帖 5条to(json 数据)")
	public String top;
	
	@FieldType(type = Types.INTEGER, explain = "楼层")
	public Integer floor;
	
	@FieldType(type = Types.INTEGER, explain = "回复数量")
	public Integer replyNum;
	
	@FieldType( indexType = 1, type = Types.INTEGER, explain = "帖子类型")
	public Integer type;
	
	@FieldType( indexType = 1, type = Types.INTEGER, explain = "手机端同步标识")
	public Integer msyncFlag;
	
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

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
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

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public Integer getFloor() {
		return floor;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public Integer getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(Integer replyNum) {
		this.replyNum = replyNum;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getMsyncFlag() {
		return msyncFlag;
	}

	public void setMsyncFlag(Integer msyncFlag) {
		this.msyncFlag = msyncFlag;
	}
}

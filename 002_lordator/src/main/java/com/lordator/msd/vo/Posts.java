/*
 * Describes a forum post as a VData row: who posted it, its title, source, type, labels,
 * timestamps, view and reply counters, level, top flag and mobile-sync flag. Each value is a
 * public field with a @FieldType column annotation and a plain getter and setter. The allowed
 * values of source, type, top flag and sync flag come from the int constants declared first.
 * Nothing in the class checks a stored value against those constants, and because every field is
 * boxed, each one starts as null.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * <p>Title: Posts.java</p> 
 * <p>Description: 帖子</p>
 */

@Table(explain="帖子")
public class Posts extends VData {

	private static final long serialVersionUID = -7141290447035446042L;

	/**
	 * 手机端帖子类型
	 */
	public static final int TYPE_DEFAULT=0; 
	/**
	 * Codes 0 to 3 are for the type column; a new Posts leaves type null, which matches none of
	 * them until a setter assigns one.
	 */
	public static final int TYPE_IT=1;
	public static final int TYPE_HSLJ=2;
	public static final int TYPE_NEWS=3; 
	
	/**
	 * The SRC, MOBILE_FLAG and ISTOP constants reuse the values 0 and 1, so each set must be
	 * compared only against its own column.
	 */
	public static final int SRC_PC = 0;//PC端
	public static final int SRC_PHONE = 1;//手机端
	
	public static final int MOBILE_FLAG_USYNC=0; //手机端未同步
	public static final int MOBILE_FLAG_SYNC=1; //手机端已同步
    public static final int ISTOP_NO = 0;//未置顶
    public static final int ISTOP_YES = 1;//置顶
	
	@FieldType(type=Types.BIGINT,indexType=1,explain="发帖人key")
	public Long userKey;
	
	@FieldType(type=Types.VARCHAR,explain="发帖人姓名",length=50)
	public String userName;
	
	
	@FieldType(type=Types.VARCHAR,explain="帖子标题",length=500)
	public String title;
	
	/**
	 * src, type, browseNum, replyNum, isTop and msyncFlag all carry indexType=1; level is the one
	 * INTEGER column in this class without it.
	 */
	@FieldType(type=Types.INTEGER,explain="帖子来源",indexType=1)
	public Integer src; 
	
	@FieldType(type=Types.INTEGER,explain="帖子类型",indexType=1)
	public Integer type;
	
	/**
	 * label is a LONGVARCHAR with no length given, unlike title, which is capped at 500
	 * characters.
	 */
	@FieldType(type=Types.LONGVARCHAR,explain="帖子标签")
	public String label;
	
	@FieldType(type=Types.TIMESTAMP,explain="发帖时间")
	public Date subDate;
	
	@FieldType(type=Types.INTEGER,indexType=1,explain="帖子浏览量")
	public Integer browseNum; 
	
	@FieldType(type=Types.INTEGER,indexType=1,explain="帖子回复量")
	public Integer replyNum;
	
	@FieldType(type=Types.INTEGER,explain="发帖等级")
	public Integer level;
	
	@FieldType(type=Types.INTEGER,indexType=1,explain="是否置顶")
	public Integer isTop;
	
	@FieldType(type=Types.INTEGER,indexType=1,explain="手机端同步标识")
	public Integer msyncFlag;
	
	/**
	 * subDate is when the post was made and repliesDate is the newest reply time. Nothing in this
	 * class keeps repliesDate and replyNum in step, so whoever records a reply must set each one
	 * through its own setter.
	 */
	@FieldType(type=Types.TIMESTAMP,explain="回帖最新时间")
	public Date repliesDate;
	
	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getSrc() {
		return src;
	}

	public void setSrc(Integer src) {
		this.src = src;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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

	public Integer getIsTop() {
		return isTop;
	}

	public void setIsTop(Integer isTop) {
		this.isTop = isTop;
	}

	public Date getRepliesDate() {
		return repliesDate;
	}

	public void setRepliesDate(Date repliesDate) {
		this.repliesDate = repliesDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getMsyncFlag() {
		return msyncFlag;
	}

	public void setMsyncFlag(Integer msyncFlag) {
		this.msyncFlag = msyncFlag;
	}
}

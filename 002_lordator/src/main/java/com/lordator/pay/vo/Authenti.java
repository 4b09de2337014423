/*
 * Holds one real-name authentication request: the name being verified, document type and number, a
 * JSON attachment as text, an extension object, the review state and rejection reason, and the
 * submit and review times. Constants give the state codes 0 to 3 and the authentication type codes
 * 0 to 2, which match the column labels on state and validType. Every field is public and has a
 * getter and setter over that same field.
 */
package com.lordator.pay.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;
import com.lordator.pay.bean.AuthExtAttr;

import java.sql.Types;
import java.util.Date;

@Table(explain = "认证表")
public class Authenti extends VData {

	// 实名认证状态
	// 0：未认证
	// 1：审核中
	// 2：实名认证成功
	// 3：认证未通过
	public static final int AUTH_STATE_NEVER = 0;
	/**
	 * Because state is a boxed Integer, a null state is not the same as AUTH_STATE_NEVER (0). Any
	 * code that treats null as 0 must do that mapping itself.
	 */
	public static final int AUTH_STATE_AUDIT = 1;
	public static final int AUTH_STATE_YES = 2;
	public static final int AUTH_STATE_NO = 3;

	/**
	 * String constants holding the Chinese labels for an identity card and a business licence.
	 * Compare them with equals, because == on strings checks identity.
	 */
	public static final String PTYPE_CARD_ID = "身份证";

	public static final String PTYPE_BUSINESS_LICENCE = "营业执照";

	/**
	 * Personal and enterprise use 1 and 2, the same numbers as ApplyInfoDetail's account types,
	 * and 0 here means no type.
	 */
	public static final int VTYPE_UNKNOW = 0;
	public static final int VTYPE_PERSONAL = 1;
	public static final int VTYPE_ENTERPRISE = 2;

	private static final long serialVersionUID = -4403660608877587367L;

	/** 认证名称 */
	@FieldType(explain = "认证名称", length = 255, type = Types.VARCHAR, indexType = 1)
	public String name;

	/** 证件类型 */
	@FieldType(explain = "证件类型", length = 50, type = Types.VARCHAR)
	public String paperType;

	@FieldType(explain = "证件号", length = 255, type = Types.VARCHAR)
	public String paperNum;

	/** 附件（json） */
	@FieldType(explain = "附件（json）", type = Types.LONGVARCHAR)
	public String attachment;

	/**
	 * Declared with SQL type JAVA_OBJECT, so this column holds an AuthExtAttr object rather than
	 * text like attachment.
	 */
	@FieldType(explain = "扩展属性", type = Types.JAVA_OBJECT)
	public AuthExtAttr extAttr;

	@FieldType(explain = "实名认证状态（0未认证,1审核中，2通过，3不通过）", type = Types.INTEGER, indexType = 1)
	public Integer state;

	/**
	 * Rejection reason of up to 500 characters, matching state AUTH_STATE_NO.
	 */
	@FieldType(explain = "不通过原因", length = 500, type = Types.VARCHAR)
	public String reason;

	/**
	 * Review time, kept apart from submitDate. Of the two, only submitDate carries indexType = 1.
	 */
	@FieldType(explain = "审核时间", type = Types.TIMESTAMP)
	public Date verifyDate;

	@FieldType(explain = "提交时间", type = Types.TIMESTAMP, indexType = 1)
	public Date submitDate;

	@FieldType(explain = "认证类型（0：空 1：个人 2 企业）", type = Types.INTEGER, indexType = 1)
	public Integer validType;

	public Integer getValidType() {
		return validType;
	}

	public void setValidType(Integer validType) {
		this.validType = validType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPaperType() {
		return paperType;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public String getPaperNum() {
		return paperNum;
	}

	public void setPaperNum(String paperNum) {
		this.paperNum = paperNum;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public AuthExtAttr getExtAttr() {
		return extAttr;
	}

	public void setExtAttr(AuthExtAttr extAttr) {
		this.extAttr = extAttr;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Date getVerifyDate() {
		return verifyDate;
	}

	public void setVerifyDate(Date verifyDate) {
		this.verifyDate = verifyDate;
	}

	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}

}

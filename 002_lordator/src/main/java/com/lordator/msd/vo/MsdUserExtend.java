/*
 * Extends a user with per-user counters and flags: user type, level, energy, prestige, two
 * currency balances, experience totals, mute state, free-draw count and invitation count, with
 * userName stored alongside. Every column is a nullable reference type. The accessors write the
 * public fields directly with no range check, so a balance or count can be set negative or null
 * here.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(explain = "码神岛用户扩展表")
public class MsdUserExtend extends VData{

	private static final long serialVersionUID = -1984356674564931049L;

	/**
	 * Values for isTalk: 0 when the user may post, 1 when muted per the comment above TALK_YES;
	 * talkDate and talkReason describe the mute.
	 */
	public static final int TALK_NO = 0;
	//禁言
	public static final int TALK_YES = 1;
	//用户类型:买家 1、卖家 2
	public static final int UTYPE_BUYER = 1;
	public static final int UTYPE_SELLER = 2;
	
	@FieldType(indexType = 1, type = Types.VARCHAR, length = 50, explain = "用户名")
	public String userName;
	
	@FieldType(indexType = 1, type = Types.INTEGER, explain = "用户类型")
	public Integer userType;
	
	//码神岛等级
	@FieldType(indexType = 1, type = Types.INTEGER, explain = "码神岛等级")
	public Integer msdLevel;
	
	/**
	 * Energy and prestige are Double, so fractional amounts are allowed.
	 */
	@FieldType(indexType = 1, type = Types.DOUBLE, explain = "精力")
	public Double energy;
	
	@FieldType(indexType = 1, type = Types.DOUBLE, explain = "威望")
	public Double prestige;
	
	/**
	 * riceMoney and mouseMoney hold the two currencies whose conversions ExchangeRecord logs; this
	 * class holds only the current amounts, not the conversion history.
	 */
	@FieldType(indexType = 1, type = Types.DOUBLE, explain = "米币")
	public Double riceMoney;
	
	@FieldType(indexType = 1, type = Types.DOUBLE, explain = "鼠币")
	public Double mouseMoney;
	
	/**
	 * exp sits beside replyExp and pushExp, the experience earned from replies and from posts;
	 * nothing here keeps exp equal to their sum.
	 */
	@FieldType(indexType = 1, type = Types.DOUBLE, explain = "经验")
	public Double exp;
	
	@FieldType(indexType = 1, type = Types.DOUBLE, explain = "回复贴经验")
	public Double replyExp;
	
	@FieldType(indexType = 1, type = Types.DOUBLE, explain = "发布贴经验")
	public Double pushExp;
	
	//码神岛用户是否禁言
	@FieldType(indexType = 1, type = Types.INTEGER, explain = "是否禁言")
	public Integer isTalk;
	
	@FieldType(indexType = 1, type = Types.TIMESTAMP, explain = "禁言时间")
	public java.util.Date talkDate;
	
	/**
	 * Unlike userName, no length is given, so the column width comes from the annotation's
	 * default.
	 */
	@FieldType(type = Types.VARCHAR, explain = "禁言原因")
	public String talkReason;
	
	/**
	 * lucklyNum is the free-draw count and lucklyDate the time of the last draw; this class
	 * applies no reset or decrement to either.
	 */
	@FieldType(indexType = 1, type = Types.INTEGER, explain = "免费抽奖次数")
	public Integer lucklyNum;
	
	@FieldType(indexType = 1, type = Types.TIMESTAMP, explain = "上一次抽奖时间")
	public java.util.Date lucklyDate;
	
	/**
	 * Count of invited friends, kept as an Integer that nothing here increments.
	 */
	@FieldType(indexType = 1, type = Types.INTEGER, explain = "邀请好友数")
	public Integer invitationNum;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getMsdLevel() {
		return msdLevel;
	}

	public void setMsdLevel(Integer msdLevel) {
		this.msdLevel = msdLevel;
	}

	public Double getEnergy() {
		return energy;
	}

	public void setEnergy(Double energy) {
		this.energy = energy;
	}

	public Double getPrestige() {
		return prestige;
	}

	public void setPrestige(Double prestige) {
		this.prestige = prestige;
	}

	public Double getRiceMoney() {
		return riceMoney;
	}

	public void setRiceMoney(Double riceMoney) {
		this.riceMoney = riceMoney;
	}

	public Double getMouseMoney() {
		return mouseMoney;
	}

	public void setMouseMoney(Double mouseMoney) {
		this.mouseMoney = mouseMoney;
	}

	public Double getExp() {
		return exp;
	}

	public void setExp(Double exp) {
		this.exp = exp;
	}

	public Double getReplyExp() {
		return replyExp;
	}

	public void setReplyExp(Double replyExp) {
		this.replyExp = replyExp;
	}

	public Double getPushExp() {
		return pushExp;
	}

	public void setPushExp(Double pushExp) {
		this.pushExp = pushExp;
	}

	public Integer getIsTalk() {
		return isTalk;
	}

	public void setIsTalk(Integer isTalk) {
		this.isTalk = isTalk;
	}

	public java.util.Date getTalkDate() {
		return talkDate;
	}

	public void setTalkDate(java.util.Date talkDate) {
		this.talkDate = talkDate;
	}

	public String getTalkReason() {
		return talkReason;
	}

	public void setTalkReason(String talkReason) {
		this.talkReason = talkReason;
	}

	public Integer getLucklyNum() {
		return lucklyNum;
	}

	public void setLucklyNum(Integer lucklyNum) {
		this.lucklyNum = lucklyNum;
	}

	public java.util.Date getLucklyDate() {
		return lucklyDate;
	}

	public void setLucklyDate(java.util.Date lucklyDate) {
		this.lucklyDate = lucklyDate;
	}

	public Integer getInvitationNum() {
		return invitationNum;
	}

	public void setInvitationNum(Integer invitationNum) {
		this.invitationNum = invitationNum;
	}
}

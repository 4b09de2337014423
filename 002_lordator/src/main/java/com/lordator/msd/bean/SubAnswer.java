/*
 * Flat data holder for an answer entry, bundling counters, reward and balance amounts, the
 * author's display data and the keys linking it to other records. It has no behaviour beyond
 * getters and setters, and every field is public, so direct field access and the accessors see the
 * same values.
 */
package com.lordator.msd.bean;

import java.util.Date;
import java.util.List;

public class SubAnswer {
	/**
	 * The int counters and flags default to 0, so an unset value cannot be told apart from a real
	 * zero.
	 */
	public int level = 0;
	public int replyNum = 0;
	public int browseNum = 0;
	/**
	 * Boxed fields default to null and stay null when a value is absent, unlike the int fields
	 * above.
	 */
	public Long exp = null;
	public Long energy = null;
	public Long prestige = null;
	public Date subDate = null;
	public Double reward = null;
	public Double riceMoney = null;
	public Double mouseMoney = null;
	public Double checkMoney = null;
	public String title = null;
	/**
	 * The list is stored by reference: setLabList keeps the caller's list, so later changes made
	 * through either reference are shared.
	 */
	public List<String> labList = null;
	public String content = null;
	public String headImg = null;
	public String userName = null;
	/**
	 * isOver and isAnswer are plain ints, and nothing here limits them to 0 and 1.
	 */
	public int isOver = 0;
	public int isAnswer = 0;
	/**
	 * timeKey, postKey, rTimeKey, userKey and rUserKey are boxed Longs, so comparing two of them
	 * with == compares object identity rather than value; use equals.
	 */
	public Long timeKey = null;
	public Long postKey = null;
	public Long rTimeKey = null;
	public Long userKey = null;
	public Long rUserKey = null;

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getReplyNum() {
		return replyNum;
	}
	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}
	public int getBrowseNum() {
		return browseNum;
	}
	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}
	public Long getExp() {
		return exp;
	}
	public void setExp(Long exp) {
		this.exp = exp;
	}
	public Long getEnergy() {
		return energy;
	}
	public void setEnergy(Long energy) {
		this.energy = energy;
	}
	public Long getPrestige() {
		return prestige;
	}
	public void setPrestige(Long prestige) {
		this.prestige = prestige;
	}
	public Date getSubDate() {
		return subDate;
	}
	public void setSubDate(Date subDate) {
		this.subDate = subDate;
	}
	public Double getReward() {
		return reward;
	}
	public void setReward(Double reward) {
		this.reward = reward;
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
	public Double getCheckMoney() {
		return checkMoney;
	}
	public void setCheckMoney(Double checkMoney) {
		this.checkMoney = checkMoney;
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
	public List<String> getLabList() {
		return labList;
	}
	public void setLabList(List<String> labList) {
		this.labList = labList;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getIsOver() {
		return isOver;
	}
	public void setIsOver(int isOver) {
		this.isOver = isOver;
	}
	public int getIsAnswer() {
		return isAnswer;
	}
	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}
	public Long getTimeKey() {
		return timeKey;
	}
	public void setTimeKey(Long timeKey) {
		this.timeKey = timeKey;
	}
	public Long getPostKey() {
		return postKey;
	}
	public void setPostKey(Long postKey) {
		this.postKey = postKey;
	}
	public Long getrTimeKey() {
		return rTimeKey;
	}
	public void setrTimeKey(Long rTimeKey) {
		this.rTimeKey = rTimeKey;
	}
	public Long getUserKey() {
		return userKey;
	}
	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}
	public Long getrUserKey() {
		return rUserKey;
	}
	public void setrUserKey(Long rUserKey) {
		this.rUserKey = rUserKey;
	}
	
	
}

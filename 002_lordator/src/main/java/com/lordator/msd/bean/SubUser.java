/*
 * Flat holder for a user's key, name, level, prestige and three balances, with getters and setters
 * over public fields.
 */
package com.lordator.msd.bean;

public class SubUser {
	public Double riceMoney;
	public Double mouseMoney;
	public Double checkMoney;
	public Long userKey;
	/**
	 * prestige is a Double here, while SubAnswer stores prestige as a Long.
	 */
	public Double prestige;
	public String userName;
	/**
	 * level is a String here, unlike the int level in SubAnswer, so converting between the two
	 * needs parsing.
	 */
	public String level;
	/**
	 * totalPro is a primitive int and defaults to 0, whereas the boxed fields default to null.
	 */
	public int totalPro;
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	public int getTotalPro() {
		return totalPro;
	}

	public void setTotalPro(int totalPro) {
		this.totalPro = totalPro;
	}
	public Double getPrestige() {
		return prestige;
	}

	public void setPrestige(Double prestige) {
		this.prestige = prestige;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}
	
}

/*
 * Carries a bank's settings as a TreeData node: a text description, four start and end times kept
 * as plain strings, and Double limits and rates for exchange, recharge and energy. Nothing here
 * validates or relates the values, so min and max bounds and time order are whatever the sender
 * supplied.
 */
package com.lordator.msd.bean;

import com.lordator.vos.TreeData;

public class Bank extends TreeData{
	/**
	 * Fixed for Java serialization; changing it makes earlier serialized Bank objects unreadable.
	 */
	private static final long serialVersionUID = 7310056619636083099L;
	
	public String content;//银行简介
	/**
	 * The times are stored unparsed, so any format check belongs to the code that reads them.
	 */
	public String aMStartDate;//上午起始时间
	public String aMEndDate;//上午结束时间
	public String pMStartDate;//下午起始时间
	public String pMEndDate;//下午结束时间
	/**
	 * Limits and rates are boxed Doubles and may be null; unboxing a null one into a double throws
	 * NullPointerException.
	 */
	public Double maxExchange;//最大兑换米币
	public Double minExchange;//最小兑换米币
	public Double maxRecharge;//最大充值米币
	public Double minRecharge;//最小充值米币
	public Double exchangeRate;//米币兑换费率
	public Double rechargeRate;//米币充值费率
	public Double energyRate;//消耗能量费率
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getaMStartDate() {
		return aMStartDate;
	}
	public void setaMStartDate(String aMStartDate) {
		this.aMStartDate = aMStartDate;
	}
	public String getaMEndDate() {
		return aMEndDate;
	}
	public void setaMEndDate(String aMEndDate) {
		this.aMEndDate = aMEndDate;
	}
	public String getpMStartDate() {
		return pMStartDate;
	}
	public void setpMStartDate(String pMStartDate) {
		this.pMStartDate = pMStartDate;
	}
	public String getpMEndDate() {
		return pMEndDate;
	}
	public void setpMEndDate(String pMEndDate) {
		this.pMEndDate = pMEndDate;
	}
	public Double getMaxExchange() {
		return maxExchange;
	}
	public void setMaxExchange(Double maxExchange) {
		this.maxExchange = maxExchange;
	}
	public Double getMinExchange() {
		return minExchange;
	}
	public void setMinExchange(Double minExchange) {
		this.minExchange = minExchange;
	}
	public Double getMaxRecharge() {
		return maxRecharge;
	}
	public void setMaxRecharge(Double maxRecharge) {
		this.maxRecharge = maxRecharge;
	}
	public Double getMinRecharge() {
		return minRecharge;
	}
	public void setMinRecharge(Double minRecharge) {
		this.minRecharge = minRecharge;
	}
	public Double getExchangeRate() {
		return exchangeRate;
	}
	public void setExchangeRate(Double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}
	public Double getRechargeRate() {
		return rechargeRate;
	}
	public void setRechargeRate(Double rechargeRate) {
		this.rechargeRate = rechargeRate;
	}
	public Double getEnergyRate() {
		return energyRate;
	}
	public void setEnergyRate(Double energyRate) {
		this.energyRate = energyRate;
	}
	

}

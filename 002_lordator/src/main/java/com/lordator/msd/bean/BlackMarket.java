/*
 * Holds a TreeData node's description plus boxed Double exchange limits and exchange and recharge
 * rates, with plain accessors and no validation.
 */
package com.lordator.msd.bean;

import com.lordator.vos.TreeData;

public class BlackMarket extends TreeData{
	/**
	 * Changing this breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = 9136443347714067921L;
	
	public String content;//黑市简介
	/**
	 * Each Double may be null, so callers must check before unboxing.
	 */
	public Double maxExchange;//最大兑换米币
	public Double minExchange;//最小兑换米币
	public Double exchangeRate;//米币兑换费率
	public Double rechargeRate;//米币充值费率
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	
	

}

/*
 * Describes one sign-in reward as a TreeData node: its numeric amount, a type code meant to match
 * one of the four constants, an image string and a dayNum.
 */
package com.lordator.msd.bean;

import com.lordator.vos.TreeData;

public class SignGoods extends TreeData{
	public static final int TYPE_MIBI = 0; //米币奖励
	public static final int TYPE_ENERGY = 1; //能量奖励
	public static final int TYPE_EXPERIENCE = 2; //经验奖励
	public static final int TYPE_GOODS = 3; //商品	
	private static final long serialVersionUID = 1253208096144314176L;
	public Integer numerical;//奖励商品的数值
	/**
	 * Boxed and nullable; comparing a null type to the int constants with == unboxes it and throws
	 * NullPointerException.
	 */
	public Integer type;//奖励商品的类型
	public String image;//奖励商品的图片
	public Integer dayNum;//第几天签到
	
	public Integer getNumerical() {
		return numerical;
	}
	public void setNumerical(Integer numerical) {
		this.numerical = numerical;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public Integer getDayNum() {
		return dayNum;
	}
	public void setDayNum(Integer dayNum) {
		this.dayNum = dayNum;
	}
	
	
}

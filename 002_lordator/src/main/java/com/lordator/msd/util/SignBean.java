package com.lordator.msd.util;

import com.lordator.msd.bean.SignGoods;
import com.lordator.msd.vo.CheckIn;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for check-in data, its goods list and a text string.
 */
public class SignBean implements Serializable{
	private static final long serialVersionUID = -4995363827277272795L;
	public CheckIn checkIn;
	public List<SignGoods> goods;
	public String checkStr;
}

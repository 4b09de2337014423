package com.lordator.msd.util;

import com.lordator.msd.bean.Bank;
import com.lordator.msd.bean.BlackMarket;
import com.lordator.msd.vo.MsdUserExtend;

import java.io.Serializable;

/**
 * Serializable holder grouping a Bank, a BlackMarket and an MsdUserExtend so they can travel
 * together, for example in an Intent extra.
 */
public class BankBean implements Serializable{
	private static final long serialVersionUID = -8769495948456110456L;
	
	public Bank bank;
	public BlackMarket market;
	public MsdUserExtend userExtend;
	
}

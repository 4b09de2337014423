package com.lordator.pay.config;

public class PayConfig {
	/** 明细列表每页条数 */
	public static final int PAGE_SIZE = 20;
}

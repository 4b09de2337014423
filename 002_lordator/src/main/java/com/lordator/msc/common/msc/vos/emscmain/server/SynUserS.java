/*
 * Extends UserS with owning company and user keys, both defaulting to 0, and turns the inherited
 * sex code into display text.
 */
package com.lordator.msc.common.msc.vos.emscmain.server;

import com.lordator.msc.common.msc.vos.UserS;

/**
 * 用于从业务对象同步过来的用户对象
 * 
 * 
 */
public class SynUserS extends UserS {

	private static final long serialVersionUID21 = -4168841456312574242L;

	/** 所拥有的公司主键 */
	public Long corpKey = 0L;

	/** 人员主键 */
	public Long userKey = 0L;
	/** 获取性别的字符串 */
	public String getSex() {
		// Code 0 maps to male, 1 to female, and any other value to undisclosed.
		if (sex == 0) {
			return "男";
		} else if (sex == 1) {
			return "女";
		} else {
			return "保密";
		}
	}
}

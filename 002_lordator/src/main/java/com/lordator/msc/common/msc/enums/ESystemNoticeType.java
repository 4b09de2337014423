/*
 * Maps the 0 and 1 notice codes to the disabled and enabled states, and toString shows their
 * description.
 */
package com.lordator.msc.common.msc.enums;

/**
 * 系统通知类型
 */
public enum ESystemNoticeType {

	IS_STOP(0, "禁用"), IS_START(1, "启用");
	Integer code;
	String desc;

	ESystemNoticeType(Integer code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public Integer getCode() {
		return code;
	}

	/**
	 * Overloads the generated valueOf(String). The code must be non-null because code.equals is
	 * called on it, and an unmatched code gives null.
	 */
	public static ESystemNoticeType valueOf(Integer code) {
		ESystemNoticeType[] types = values();
		for (ESystemNoticeType type : types) {
			if (code.equals(type.code)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return this.desc;
	}

}

/*
 * Maps group membership codes to the user, manager and creator roles; toString returns the role
 * description.
 */
package com.lordator.msc.common.msc.enums;

/**
 * 成员身份
 */
public enum GroupRole {

	MANAGER(1, "群管理员"), CREATER(2, "群创建者"), USER(0, "群成员");

	int code = -1;

	String desc;

	GroupRole(int code, String desc) {
		this.desc = desc;
		this.code = code;

	}

	/**
	 * The codes here do not follow declaration order, and any unmatched code returns USER rather
	 * than null.
	 */
	public static GroupRole valueOf(int code) {
		GroupRole[] genders = GroupRole.values();
		for (GroupRole g : genders) {
			if (g.code == code) {
				return g;
			}
		}
		return GroupRole.USER;
	}

	public int getCode() {
		return code;
	}

	public String toString() {
		return this.desc;
	}

}

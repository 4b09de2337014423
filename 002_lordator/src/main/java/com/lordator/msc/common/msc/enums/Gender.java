/*
 * Maps gender codes and description text to constants. toString switches the stored description
 * between Chinese and English to match LanguageType.
 */
package com.lordator.msc.common.msc.enums;

import com.lordator.resource.string.LanguageType;

public enum Gender {

	NULL(0, "保密"), MAN(1, "男"), WOM(2, "女");

	int code = -1;

	String desc;

	Gender(int code, String desc) {
		this.desc = desc;
		this.code = code;

	}

	public static Gender getGender(int code) {
		Gender[] genders = Gender.values();
		for (Gender g : genders) {
			if (g.code == code) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Compares with the current desc, which toString may already have rewritten into the other
	 * language.
	 */
	public static Gender getGender(String desc) {
		Gender[] genders = Gender.values();
		for (Gender g : genders) {
			if (g.desc.equals(desc)) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Decides only from LanguageType.isEnglish(). It overwrites desc on the shared constant, for
	 * example MAN goes from "男" to "Male", and returns null when desc already fits the language.
	 */
	private String localizeDesc(boolean isEnglish) {
		if (LanguageType.isEnglish()) {
			if (this.desc.equals("男")) {
				return this.desc = "Male";
			} else if (this.desc.equals("女")) {
				return this.desc = "Female";
			} else if (this.desc.equals("保密")) {
				return this.desc = "A secret";
			}
		} else {
			if (this.desc.equals("Male")) {
				return this.desc = "男";
			} else if (this.desc.equals("Female")) {
				return this.desc = "女";
			} else if (this.desc.equals("A secret")) {
				return this.desc = "保密";
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	public String toString() {
		String localize = localizeDesc(LanguageType.isEnglish());
		if (localize != null) {
			this.desc = localize;
		}
		return this.desc;
	}
}

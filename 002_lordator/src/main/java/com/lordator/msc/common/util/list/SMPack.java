/*
 * A message record stored as keyed fields in an MPack, with typed getters and setters for phone,
 * target name, sent time, text and a display time string.
 */
package com.lordator.msc.common.util.list;

import com.lordator.common.net.pack.MPack;

/**
 * 消息的数据包<br>
 */
public class SMPack extends MPack {

	/**
	 * Field keys OR a low code into 0x75880000, so SM_PHONE is 0x75885001.
	 */
	public static final int SM_TRANS_HEAD = 0x75880000;
	public static final int SM_PHONE = SM_TRANS_HEAD | 0x5001;
	public static final int SM_TARGET_USER_NAME = SM_TRANS_HEAD | 0x5002;
	public static final int SM_SENT_TIME = SM_TRANS_HEAD | 0x5003;
	public static final int SM_MESSAGES = SM_TRANS_HEAD | 0x5004;
	public static final int SM_SHOW_TIME = SM_TRANS_HEAD | 0x5005;

	public String getMessages() {
		return getString(SM_MESSAGES);
	}

	public String getPhone() {
		return getString(SM_PHONE);
	}

	public Long getSentTime() {
		return getLong(SM_SENT_TIME);
	}

	public String getShowSMTime() {
		return getString(SM_SHOW_TIME);
	}

	public String getTargetName() {
		return getString(SM_TARGET_USER_NAME);
	}

	/**
	 * Builds the name, the phone in parentheses, two spaces, then the string read under the
	 * sent-time key. For example, A, 123 and T give "A(123)  T".
	 */
	public String getTitle() {

		String s = getString(SM_TARGET_USER_NAME);
		s = s + "(" + getString(SM_PHONE) + ")";
		s = s + "  " + getString(SM_SENT_TIME);
		return s;
	}

	/**
	 * Runs a substring test on the message text through indexOf, so an empty key matches any
	 * message.
	 */
	public boolean isHaveText(String key) {
		return getMessages().indexOf(key) >= 0;
	}

	public void setMessages(String messages) {
		putString(SM_MESSAGES, messages);
	}

	public void setPhone(String phone) {
		putString(SM_PHONE, phone);
	}

	public void setSentTime(Long sentTime) {
		putLong(SM_SENT_TIME, sentTime);
	}

	public void setShowSMTime(String iconTime) {
		putString(SM_SHOW_TIME, iconTime);
	}

	public void setTargetName(String targetName) {
		putString(SM_TARGET_USER_NAME, targetName);
	}
}

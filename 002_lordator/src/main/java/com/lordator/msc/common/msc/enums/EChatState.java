/*
 * Enumerates the chat modes by integer code, turns a code back into a mode and gives each mode a
 * description that toString also returns.
 */
package com.lordator.msc.common.msc.enums;

import com.lordator.utils.system.L;

/**
 * 0=消息状态，1=音频状态，2=视频状态，3=桌面共享状态，4=文件传输，5=远程协助状态
 */
public enum EChatState {
	MESSAGE(0),
	AUDIO(1),
	VEDIO(2),
	DESK_SHARE(3),
	FILE(4),
	REMOTE(5);
	
	int code = 0;
	/**
	 * Indexed directly by code in getDesc, so the codes must stay 0 to 5 in this order.
	 */
	String[] descriptions = { "消息状态", "音频状态", "视频状态", "桌面共享状态","文件传输","远程协助状态" };

	EChatState(int code) {
		this.code = code;
	}

	/**
	 * Unknown codes such as 9 fall back to MESSAGE instead of returning null.
	 */
	public static EChatState getState(int code) {
		EChatState[] states = values();
		EChatState format = MESSAGE;
		for (int i = 0; i < states.length; i++) {
			if (code == states[i].code) {
				format = states[i];
				break;
			}
		}
		return format;
	}

	public static void main(String[] args) {

		L.info(DESK_SHARE.code);
		L.info(DESK_SHARE);
	}

	public String getDesc() {
		return descriptions[code];
	}

	public Integer getState() {
		return code;
	}
	
	public String toString(){
		return getDesc();
	}
}

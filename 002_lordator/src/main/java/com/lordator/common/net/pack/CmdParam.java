/*
 * Holds command parameters as keyed entries of the inherited data pack: the command parameter
 * string under key 3, the language type under key 2 and the skin color under key 1. A non-empty
 * string given to the constructor is Base64-decoded and loaded with setJSON. toCmdParamString goes
 * the other way, Base64-encoding toJSONString, so the two are meant to round-trip.
 */
package com.lordator.common.net.pack;

import com.lordator.p2pcommon.net.base64.Base64;

/**
 * 接口参数
 */
public class CmdParam extends AbstractDataPack {
	/** 参数 */
	private static final int KEY_CMD_PARAM = 3;

	/** 语言	客户端 */
	private static final int KEY_LANGUAGE_TYPE = 2;

	/** 皮肤	客户端 */
	private static final int KEY_SKIN_COLOR = 1;

	/**
	 * 业务接口参数初始化
	 */
	public CmdParam() {
		this(null);
	}

	/**
	 * 业务接口参数初始化
	 * 
	 * @param param
	 *            接口参数
	 */
	public CmdParam(String param) {
		super();
		clear();
		// A null or empty param skips decoding, so the pack stays as clear left it.
		if (param != null && param.length() > 0) {
			setJSON(new Base64().decode(param));
		}
	}

	/**
	 * 获取参数
	 * 
	 * @return 参数
	 */
	public String getCmdParam() {
		return getString(KEY_CMD_PARAM);
	}

	/**
	 * 获取客户端语言选择
	 * 
	 * @return 语言选择
	 */
	public int getLanguageType() {
		return getInt(KEY_LANGUAGE_TYPE);
	}

	/**
	 * 获取皮肤
	 * 
	 * @return 皮肤
	 */
	public int getSkinColor() {
		return getInt(KEY_SKIN_COLOR);
	}

	/**
	 * 设置参数
	 * 
	 * @param cmdParam
	 *            参数
	 */
	public void setCmdParam(String cmdParam) {
		// Null or empty input is ignored, so any value already stored under key 3 stays.
		if (cmdParam != null && cmdParam.length() > 0) {
			putString(KEY_CMD_PARAM, cmdParam);
		}
	}

	/**
	 * 设置客户端语言选择
	 * 
	 * @param languageType
	 *            客户端语言选择
	 */
	public void setLanguageType(int languageType) {
		putInt(KEY_LANGUAGE_TYPE, languageType);
	}

	/**
	 * 设置皮肤
	 * 
	 * @param skinColor
	 *            皮肤
	 */
	public void setSkinColor(int skinColor) {
		putInt(KEY_SKIN_COLOR, skinColor);
	}

	public String toCmdParamString() {
		String json = toJSONString();
		return new Base64().encode(json);
	}
}

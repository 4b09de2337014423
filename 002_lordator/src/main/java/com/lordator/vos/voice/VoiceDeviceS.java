/*
 * Describes one voice device by name, GUID and index. Name and GUID start as null and index as -1,
 * and toString prints these values as they are.
 */
package com.lordator.vos.voice;

import com.lordator.common.db.VData;

/**
 * 语音设备
 */
public final class VoiceDeviceS extends VData {
	private static final long serialVersionUID65 = -8245315265916698902L;
	/**
	 * 设备名称
	 */
	public String devName = null;
	/**
	 * 设备GUID
	 */
	public String devGUID = null;
	/**
	 * 设备索引
	 */
	public int devIndex = -1;

	@Override
	public String toString() {
		return "VoiceDeviceS [devGUID=" + devGUID + ", devIndex=" + devIndex
				+ ", devName=" + devName + "]";
	}
}

/*
 * Holds a device type and an operating system type, both filled from OS when the object is built,
 * plus two text descriptions that stay null until set; toString prints all four fields.
 */
package com.lordator.vos;

import com.java.system.OS;
import com.lordator.common.db.VData;

/**
 * 设备类型类
 */
public final class DeviceTypeS extends VData {


	/** 设备类型 */
	public static final int[] DEVICE_TYPE_ARRAY = {1, 2, 3 };

	private static final long serialVersionUID = 5975619874113662056L;
	/** 设备类型 */
	public int nType = OS.getOSDevice();
	/** 设备类型描述 */
	public String strTypeInfo = null;
	/** 操作系统类型 */
	public int osType = OS.getOSType();
	/** 操作系统类型描述 */
	public String strOsTypeInfo = null;

	@Override
	public String toString() {
		return "DeviceTypeS [nType=" + nType + ", osType=" + osType
				+ ", strOsTypeInfo=" + strOsTypeInfo + ", strTypeInfo="
				+ strTypeInfo + "]";
	}

}

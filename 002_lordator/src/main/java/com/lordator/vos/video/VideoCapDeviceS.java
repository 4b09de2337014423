/*
 * Describes one video capture device by name, GUID, capture ID and index, and lets callers check
 * that the name and GUID are filled in.
 */
package com.lordator.vos.video;

import com.lordator.common.db.VData;

/**
 * 视频采集设备
 */
public final class VideoCapDeviceS extends VData {
	private static final long serialVersionUID64 = 3191891096852333206L;
	/**
	 * 设备名称
	 */
	public String devName = null;
	/**
	 * 设备GUID
	 */
	public String devGUID = null;
	/**
	 * 设备ID
	 */
	public int devCapID = -1;
	/**
	 * 设备索引
	 */
	public int devIndex = -1;

	/**
	 * Returns false when the name or GUID is null, empty or only whitespace, such as "  ", which
	 * trims to length 0; capture ID and index are not checked, so their default of -1 still
	 * passes.
	 */
	public boolean check() {
		if (devName == null || devName.trim().length() <= 0) {
			return false;
		}
		if (devGUID == null || devGUID.trim().length() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "VideoCapDeviceS [devCapID=" + devCapID + ", devGUID=" + devGUID
				+ ", devIndex=" + devIndex + ", devName=" + devName + "]";
	}
}

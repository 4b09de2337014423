package com.java.system;

/**
 * 采集设备事件回调
 */
public interface IVideoCaptureObserver {

	void onBrightnessAlarm(int nCaptureId, int nBrightness);

	void onCapturedFrameRate(int nCaptureId, int nFrameRate);

	void onNoPictureAlarm(int nCaptureId, int nDeviceType);
}

package com.java.system;

/**
 * 录音数据回调: 开始录音时调用 onStart, 每采到一段数据调用 onData
 */
public interface DeviceDataHandle {

	void onData(byte[] data);

	void onStart();
}

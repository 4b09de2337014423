package com.java.system;

/**
 * 录音设备错误回调, 由 JAudio.StartRecor 注册; 回调方法由本地库决定, 树中没有。
 */
public interface DeviceErrorHandle {
}

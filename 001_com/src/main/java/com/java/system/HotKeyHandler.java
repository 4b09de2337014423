package com.java.system;

/**
 * 系统热键回调: 按下 JSystem.createHotKey 注册的热键时, 以其 id 调用
 */
public interface HotKeyHandler {

	void onHotKey(int id);
}

package com.java.system;

/**
 * Windows 任务栏回调, 由 JSystem.startWindowTaskbarHandle 注册; 回调方法由本地库决定, 树中没有。
 */
public interface WindowTaskbarHandle {
}

package com.java.system;

/**
 * 解码事件回调, 由 JVideoEngine.registerDecoderObserver 注册; 回调方法由本地库决定, 树中没有。
 */
public interface IVideoDecodeObserver {
}

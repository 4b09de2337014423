package com.lordator.video.codes;

/**
 * 视频接收类的基类（INetWork 按类取用）
 */
public abstract class VideoRecver {
}

package com.lordator.video.codes;

/**
 * 视频发送类的基类（INetWork 按类取用）
 */
public abstract class VideoSender {
}

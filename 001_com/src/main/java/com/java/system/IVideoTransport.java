package com.java.system;

/**
 * 视频通道的外部传输: 引擎把要发送的 RTP/RTCP 包交给此回调, 返回 0 表示成功。
 */
public interface IVideoTransport {

	int doSendPacket(int videoChannel, byte[] data, int length);

	int doSendRTCPPacket(int videoChannel, byte[] data, int length);
}

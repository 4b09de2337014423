package com.java.system;

/**
 * 语音通道的外部传输(自定义数据传输通道): 引擎把要发送的 RTP/RTCP 包交给此回调, 返回 0 表示成功。
 * 收到的数据用 JVoiceEngine.doReceivedRTPPacket / doReceivedRTCPPacket 送回引擎。
 */
public interface IVoiceTransport {

	int doSendPacket(int voiceChannel, byte[] data, int length);

	int doSendRTCPPacket(int voiceChannel, byte[] data, int length);
}

package com.lordator.p2pcommon.net.newnio.ack;

/**
 * UDP 服务端接收线程收到的 ACK
 */
public final class UUdpACK {
	private static final UUdpACK INSTANCE = new UUdpACK();

	public static UUdpACK getInstance() {
		return INSTANCE;
	}

	public boolean confirmAck(Long packSeq) {
		return AckManager.getInstance().onAck(packSeq);
	}
}

package com.lordator.p2pcommon.net.newnio.ack;

import com.lordator.p2pcommon.net.newnio.resend.ResendCache;

/**
 * 收到对方的 ACK（标志 0 + 包序列号）时确认该包，使其不再重发
 */
public class AckManager {
	private static final AckManager INSTANCE = new AckManager();

	public static AckManager getInstance() {
		return INSTANCE;
	}

	public boolean onAck(Long packSeq) {
		return packSeq != null && ResendCache.getInstance().remove(packSeq);
	}

	/** NIO 通道收到的 ACK */
	public boolean buildAck(Long packSeq) {
		return onAck(packSeq);
	}
}

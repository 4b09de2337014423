/*
 * Frames and decodes packets from a raw byte stream using a StreamPackParser and a pluggable
 * codec, which defaults to an HttpTcpCodec built with null. Each fully parsed frame that decodes
 * to a packet is passed to onFullMPack. Writes go through the codec with the local-model flag and
 * the maximum pack size.
 */
package com.lordator.common.net.io.tcp;

import com.lordator.common.net.io.DataIO;
import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.codec.HttpTcpCodec;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.thread.IOPipe;
import com.lordator.p2pcommon.net.net.StreamPackParser;

public class BufferedDataIO extends DataIO {
	/** 缓存 */
	private StreamPackParser	frameCache		= null;
	/** 最大写包大小 */
	private int					maxPackSize		= AbstractDataPack.MAX_TCP_PACK_SIZE;

	private boolean				localModel		= false;

	private ITcpHandler			tcpHandler		= new HttpTcpCodec(null);

	public BufferedDataIO(IByteIO tcpIO, ITcpHandler tcpHandler) {
		super(tcpIO);
		if (tcpHandler != null)
			this.tcpHandler = tcpHandler;
		this.frameCache = new StreamPackParser();
	}

	/**
	 * Ignored unless the codec implements ISecuritySettable.
	 */
	@Override
	public void initSecurityConfig(IOSecurity security) {
		if (security != null)
			if (this.tcpHandler instanceof ISecuritySettable) {
				((ISecuritySettable) this.tcpHandler).setSecurity(security);
			}
	}

	@Override
	public void onRecvTimeOut() {
	}

	@Override
	protected void onSendHeartbeat() {
	}

	public final boolean isLocalModel() {
		return this.localModel;
	}

	/**
	 * 解析数据包，可能有粘包，拆包<br/>
	 */
	@Override
	protected void parsePack(IByteIO tcpIO, byte[] bytes, IOPipe<AbstractDataPack> outPipe) {
		if (bytes == null || bytes.length <= 0)
			return;
		// While parseStream() returns true, a whole packet is ready to poll; leftover partial
		// bytes stay in the parser for the next call. Frames the codec cannot decode are skipped.
		this.frameCache.appendBytes(bytes);
		while (this.frameCache.parseStream()) {
			byte[] fullBytes = this.frameCache.pollPacket();

			AbstractDataPack mPack = tcpHandler.decode(fullBytes);
			if (mPack == null) {
				continue;
			}
			onFullMPack(mPack);
		}
	}

	/**
	 * Returns -1 for a missing or closed connection, 0 for a null pack, and otherwise the codec's
	 * result.
	 */
	@Override
	protected int writePack(IByteIO tcpIO, AbstractDataPack pack) {
		if (tcpIO == null || tcpIO.isClosed()) {
			return -1;
		}
		if (pack == null) {
			return 0;
		}
		return tcpHandler.write(tcpIO, pack, localModel, maxPackSize);
	}

	public final void setMaxPackSize(int maxPackSize) {
		this.maxPackSize = maxPackSize;
	}

	public final void setLocalModel(boolean localModel) {
		this.localModel = localModel;
	}

}

/*
 * Reads a raw byte stream into packets and writes packets out through a pluggable ITcpHandler,
 * which defaults to TcpCodec. Incoming bytes collect in an IOByteCache, and every complete frame
 * that decodes to a packet is handed to onFullMPack. Heartbeats go out as MPack objects whose
 * packet ID is -2.
 */
package com.lordator.common.net.io.tcp;

import com.lordator.common.net.io.DataIO;
import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.codec.TcpCodec;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.IOPipe;
import com.lordator.p2pcommon.net.net.IOByteCache;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

public class TcpDataIO extends DataIO {
	/** 缓存 */
	private IOByteCache byteCache = null;
	/** 最大写包大小 */
	private int maxPackSize = AbstractDataPack.MAX_TCP_PACK_SIZE;

	private boolean localModel = false;

	private ITcpHandler tcpHandler = new TcpCodec();

	/**
	 * A null handler keeps TcpCodec; the cache must exist before doConnectedFinish().
	 */
	public TcpDataIO(IByteIO tcpIO, ITcpHandler tcpHandler) {
		super(tcpIO);
		if (tcpHandler != null)
			this.tcpHandler = tcpHandler;
		this.byteCache = new IOByteCache();
		doConnectedFinish();
	}

	/**
	 * The security settings reach the codec only if it implements ISecuritySettable.
	 */
	@Override
	public void initSecurityConfig(IOSecurity security) {
		if (security != null)
			if (this.tcpHandler instanceof ISecuritySettable) {
				((ISecuritySettable) this.tcpHandler).setSecurity(security);
			}
	}

	public final boolean isLocalModel() {
		return this.localModel;
	}

	@Override
	public void onRecvTimeOut() {
	}

	/**
	 * Packet ID -2 marks the heartbeat, which is sent through writeData rather than straight
	 * through writePack.
	 */
	@Override
	protected void onSendHeartbeat() {
		MPack hPack = new MPack();
		hPack.setPackID(-2);// 心跳包
		writeData(hPack);
	}

	/**
	 * 解析数据包，可能有粘包，拆包<br/>
	 */
	@Override
	protected void parsePack(IByteIO tcpIO, byte[] bytes, IOPipe<AbstractDataPack> outPipe) {
		if (bytes == null || bytes.length <= 0)
			return;

		// Bytes may split or merge frames. The loop drains each complete frame and keeps any
		// partial tail in the cache for the next call.
		byteCache.putCache(bytes);
		while (this.byteCache.hasNext()) {
			byte[] fullBytes = this.byteCache.next();
			if (IOUtils.isTest) {
				L.info(":========== fullbytes len = " + fullBytes.length);
			}
			AbstractDataPack mPack = tcpHandler.decode(fullBytes);
			if (mPack == null) {
				continue;
			}
			if (mPack == null) {
				continue;
			}
			onFullMPack(mPack);
		}
	}

	/**
	 * Returns -1 for a missing or closed connection, 0 for a null pack, and otherwise the codec's
	 * result, with localModel passed as its mode flag.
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

/*
 * Turns the raw byte stream of an IByteIO into packets and writes packets back through a pluggable
 * ITcpHandler, which defaults to TcpCodec. Incoming bytes collect in an IOByteCache until whole
 * frames are available. Each decoded packet either wakes the SynLock waiting on its lock ID or
 * goes into the output pipe. Writes pass the response-mode flag and the maximum pack size to the
 * handler.
 */
package com.lordator.common.net.io.socket;

import com.lordator.common.net.io.DataIO;
import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.codec.TcpCodec;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.IOPipe;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.net.net.IOByteCache;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

/***
 * 带有缓存的TcpIO<br/>
 */
public class CachedSocketDataIO extends DataIO {
	/** 缓存 */
	private IOByteCache			byteCache		= null;
	/** 最大写包大小 */
	private int					maxPackSize		= AbstractDataPack.MAX_TCP_PACK_SIZE;

	private boolean				responseMode	= false;

	private ITcpHandler			tcpHandler		= new TcpCodec();

	public CachedSocketDataIO(IByteIO tcpIO, ITcpHandler tcpHandler) {
		super(tcpIO);
		if (tcpHandler != null)
			this.tcpHandler = tcpHandler;
		this.byteCache = new IOByteCache();
		doConnectedFinish();
	}

	/**
	 * The security settings reach the codec only when it implements ISecuritySettable; otherwise
	 * the call has no effect.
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

	/**
	 * Sends nothing, so this class emits no heartbeat packets.
	 */
	@Override
	protected void onSendHeartbeat() {
	}

	@Override
	protected void parsePack(IByteIO tcpIO, byte[] bytes, IOPipe<AbstractDataPack> outPipe) {
		if (bytes == null || bytes.length <= 0)
			return;

		// One chunk may hold part of a frame or several frames. The loop drains every complete
		// frame now in the cache and leaves any partial tail for later calls.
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
			String natAddress = mPack.getNatAddress();
			// A packet that carries a NAT address records it against this connection through
			// IOUtils.
			if (!StringUtils.isEmpty(natAddress)) {
				IOUtils.setNatAddress(this, natAddress);
			}

			SynLock syLock = null;
			Long syLockID = mPack.getSynLockID();
			if (syLockID != null && syLockID > 0) {
				syLock = polSynLock(syLockID);
			}

			// 有等待中的同步锁则直接唤醒，否则放入管道
			if (syLock != null) {
				// The waiting thread receives a copy in a fresh MPack, not the decoded object
				// itself.
				MPack pack = new MPack();
				mPack.cloneData(pack);
				syLock.notifyLock(pack);
			} else {
				// Packets with neither a positive packet ID nor a positive lock ID, for example
				// packet ID 0 or -2 with no lock ID, are dropped here.
				if (outPipe != null && (mPack.getPackID() > 0 || (syLockID != null && syLockID > 0))) {
					outPipe.push(mPack);
				}
			}
		}
	}

	@Override
	protected int writePack(IByteIO tcpIO, AbstractDataPack pack) {
		// Returns -1 for a missing or closed connection, 0 for a null pack, and otherwise whatever
		// the handler's write returns.
		if (tcpIO == null || tcpIO.isClosed()) {
			return -1;
		}
		if (pack == null) {
			return 0;
		}
		return tcpHandler.write(tcpIO, pack, responseMode, maxPackSize);
	}

	public final void setMaxPackSize(int maxPackSize) {
		this.maxPackSize = maxPackSize;
	}

	public final void setResponseMode(boolean responseMode) {
		this.responseMode = responseMode;
	}

	public final boolean isResponseMode() {
		return responseMode;
	}

}

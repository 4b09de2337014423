/*
 * Wraps an IDataIO so that reading, closing, address, UUID and handler setup all go straight to
 * the wrapped channel, while every write is diverted to the INetConfer as a broadcast aimed only
 * at the uid given at construction. NetConferSession builds one for each receive channel, so data
 * written on such a channel travels over the session's main connection rather than over the
 * wrapped one.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.session;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IDataIOHandler;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.nat.p2pnetconfer.interfaces.INetConfer;
import com.lordator.protocol.netConfer.INetConferCMD;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.io.IOAddressS;

/**
 * 对 IDataIO 接口的封装,写入的数据会通过广播发送给指定的UID.
 * 
 */
public final class BroadcastDataIO implements IDataIO, INetConferCMD {

	private IDataIO channel = null;
	private INetConfer netConfer = null;
	private String uid = null;

	/***
	 * 初始化 BroadcastDataIO.
	 * 
	 * @param channel
	 *            被封装的数据IO流
	 * @param uid
	 *            接收广播数据的目标UID
	 */
	public BroadcastDataIO(IDataIO channel, String uid, INetConfer netConfer) {
		super();
		this.channel = channel;
		this.uid = uid;
		this.netConfer = netConfer;
	}

	@Override
	public boolean close() {
		return channel.close();
	}

	@Override
	public IOAddressS getAddress() {
		return channel.getAddress();
	}

	@Override
	public Long getUUID() {
		return channel.getUUID();
	}

	@Override
	public boolean isClosed() {
		return channel.isClosed();
	}

	@Override
	public boolean readData(AbstractDataPack pack) {
		return channel.readData(pack);
	}

	@Override
	public boolean readData(AbstractDataPack pack, long timeOutMillisecond) {
		return channel.readData(pack, timeOutMillisecond);
	}

	@Override
	public void setDataIOHandle(IDataIOHandler handle) {
		channel.setDataIOHandle(handle);
	}

	@Override
	public boolean writeData(AbstractDataPack pack) {
		// The pack is never written to the wrapped channel; it goes to doBroadCastDataPack with a
		// one-element list holding uid, the result is that call's success flag, and the pack's own
		// ID is rewritten there.
		L.info(":========== doBroadCastDataPack uid = " + this.uid);
		return netConfer.doBroadCastDataPack(pack, ListUtils
				.makeStringList(new String[] { uid }));
	}
}

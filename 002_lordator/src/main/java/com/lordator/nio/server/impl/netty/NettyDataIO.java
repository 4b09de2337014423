package com.lordator.nio.server.impl.netty;

import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.IDataIOHandler;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.codec.TcpCodec;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.p2pcommon.net.newnio.interfaces.INIODataIO;
import com.lordator.utils.net.AddressUtils;
import com.lordator.vos.io.IOAddressS;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.net.InetSocketAddress;

/**
 * 服务器端的一条 Netty 连接：帧为 4 字节长度加 TcpCodec 编码的包体（与 TcpDataIO 相同）。
 * 收包由 pushCacheData 推给 IDataIOHandler，readData 不可用。
 */
public class NettyDataIO implements INIODataIO {

	private final Channel channel;
	private final Long uuid = System.nanoTime();
	private final IOAddressS address = new IOAddressS();
	private final ITcpHandler tcpHandler = new TcpCodec();
	private volatile IDataIOHandler dataIOHandle = null;
	private volatile long lastRecvTime = System.currentTimeMillis();

	public NettyDataIO(Channel channel) {
		this.channel = channel;
		address.localAddress = AddressUtils.getInetAddressString((InetSocketAddress) channel.localAddress());
		address.remoteAddress = AddressUtils.getInetAddressString((InetSocketAddress) channel.remoteAddress());
	}

	@Override
	public boolean close() {
		channel.close();
		return true;
	}

	@Override
	public IOAddressS getAddress() {
		return address;
	}

	@Override
	public Long getUUID() {
		return uuid;
	}

	@Override
	public boolean isClosed() {
		return !channel.isActive();
	}

	@Override
	public long getLastRecvDataTime() {
		return lastRecvTime;
	}

	@Override
	public boolean isRecverTimeOver() {
		return isRecverTimeOver(60000L);
	}

	@Override
	public boolean isRecverTimeOver(Long timeOver) {
		return System.currentTimeMillis() - lastRecvTime >= timeOver;
	}

	@Override
	public void initSecurityConfig(IOSecurity config) {
		if (config != null && tcpHandler instanceof ISecuritySettable) {
			synchronized (this) {
				((ISecuritySettable) tcpHandler).setSecurity(config);
			}
		}
	}

	/**
	 * 收到一帧（不含长度头）：解码后交给处理器；分片包在收齐前不回调
	 */
	@Override
	public void pushCacheData(byte[] frame) {
		lastRecvTime = System.currentTimeMillis();
		AbstractDataPack dataPack;
		synchronized (this) {
			dataPack = tcpHandler.decode(frame);
		}
		IDataIOHandler handle = dataIOHandle;
		if (dataPack != null && handle != null) {
			MPack pack = new MPack();
			dataPack.cloneData(pack);
			handle.onTask(this, pack);
		}
	}

	@Override
	public void setDataIOHandle(IDataIOHandler dataIOHandle) {
		this.dataIOHandle = dataIOHandle;
	}

	@Override
	public boolean readData(AbstractDataPack pack) {
		return false;
	}

	@Override
	public boolean readData(AbstractDataPack pack, long msec) {
		return false;
	}

	@Override
	public int readByte(byte[] byteData) {
		return 0;
	}

	@Override
	public int readByte(byte[] byteData, int offset, int length) {
		return 0;
	}

	@Override
	public boolean writeData(AbstractDataPack pack) {
		return pack != null && !isClosed() && writePack(this, pack) > 0;
	}

	@Override
	public synchronized int writePack(IByteIO io, AbstractDataPack pack) {
		if (io == null || io.isClosed()) {
			return -1;
		}
		if (tcpHandler.isSendNatAddress()) {
			pack.setNatAddress(address.remoteAddress);
		}
		return tcpHandler.write(io, pack, true, AbstractDataPack.MAX_TCP_PACK_SIZE);
	}

	@Override
	public int writeByte(byte[] byteData) {
		return writeByte(byteData, 0, byteData.length);
	}

	@Override
	public int writeByte(byte[] byteData, int offset, int length) {
		if (isClosed()) {
			return -1;
		}
		channel.writeAndFlush(Unpooled.copiedBuffer(byteData, offset, length));
		return length;
	}
}

/*
 * Contract every network endpoint in this package fulfils, combining byte input and output with
 * lifecycle (tryStart, close, isClosed), addressing, handler wiring and session joining. Client
 * ports take a ClientNetPortHandler and server ports a NetPortHandler. Implementations may ignore
 * the one that does not apply, as TcpServerNetPort does.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.io.ByteInput;
import com.lordator.p2pcommon.net.io.ByteOutput;
import com.lordator.p2pcommon.net.queue.NetQueue;

import java.net.InetSocketAddress;

/**
 * 网络连接单元<br>
 * =================================================<br>
 * 网络连接器  -- 通过该接口定义一系列需实现或定义的规则或方法
 */
public interface NetPort extends ByteOutput, ByteInput {
	/**
	 * getProtocol() returns one of these three values.
	 */
	public static int NET_PROTOCOL_TCP = 17;
	public static int NET_PROTOCOL_UDP = 22;
	public static int NET_PROTOCOL_UNKNOW = -1;

	boolean close();

	int getBufferSize();

	IOByteCache getCaChe();

	String getLocalAddress();

	NetBuffer getNetBuffer();

	long getNetID();

	int getProtocol();

	boolean isClosed();

	boolean sendNPack(NPack nPack);

	void setBufferSize(int bufferSize);

	void setClientNetPortHandler(ClientNetPortHandler handler);

	NetQueue<byte[]> setDataQueue(NetQueue<byte[]> dataQueue);

	void setDestAddress(InetSocketAddress destAddress);

	void setDestAddress(String destAddress);

	void setDestAddress(String destAddress, int destPort);

	void setServerNetPortHandler(NetPortHandler handler);

	boolean tryStart();

	NetPort unitNetPort(long sessionKey);

	NetPort unitNetPort(NetPort destNetPort);
}

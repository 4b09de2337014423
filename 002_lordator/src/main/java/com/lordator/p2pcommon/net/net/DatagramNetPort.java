/*
 * UDP port with its own receive loop. Each handle() pass waits up to the 5-second socket timeout
 * for one datagram, copies it to an array of exact length and tries to parse it with
 * ByteUtils.BytesToUNPack. Bytes that do not parse go to the client handler or, if it declines
 * them, to dataQueue for the read overloads. Parsed NPack objects are stamped with their sender
 * and go to the handler or into netBuffer. Sending flows from sendNPack to write and always
 * targets destAddress, which sendNPack overwrites with the packet's own destination when it has
 * one.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.AppLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

public class DatagramNetPort extends JavaThread implements NetPort {

	/** 数据包缓存区 */
	private NetBuffer netBuffer = null;
	/** 套接字 */
	private DatagramSocket socket = null;
	/** 缓冲区大小 */
	private int bufferSize = 0;
	/** 客户端事件回调接口 */
	private ClientNetPortHandler handler = null;
	/** 目标地址 */
	private InetSocketAddress destAddress = null;

	/** 数据队列 */
	private NetQueue<byte[]> dataQueue = null;

	/**
	 * When true, every parsed packet takes the handler path even if it is already flagged as
	 * in-cache.
	 */
	public boolean cacheBypass = false;

	/**
	 * Starts as the creation time in nanoseconds; either unitNetPort overload can replace it.
	 */
	private long netId = 0;

	/**
	 * Binds an anonymous port picked by the system. The 5000 ms SO_TIMEOUT makes receive() return
	 * regularly with SocketTimeoutException, so the loop can notice a close.
	 */
	protected DatagramNetPort() throws Exception {

		/** 默认使用匿名端口 */
		socket = new DatagramSocket();
		socket.setSoTimeout(5000);

		netBuffer = new NetBuffer();

		// 65535 bytes covers the largest possible UDP datagram, so this constructor never
		// truncates incoming data.
		bufferSize = 65535;

		dataQueue = new NetQueue<byte[]>();

		netId = System.nanoTime();
	}

	/**
	 * 创建固定本地IP地址端口
	 */
	protected DatagramNetPort(String address) throws Exception {

		// AddressUtils splits the string into the ip at [0] and the port at [1]; a non-numeric
		// port throws NumberFormatException out of the constructor.
		String[] strings = AddressUtils.getInetAddressString(address);
		String ip = strings[0];
		int port = Integer.parseInt(strings[1].trim());

		AppLogger.info("socket bind address " + new InetSocketAddress(ip, port));

		/** 根据固定地址绑定 */
		socket = new DatagramSocket(new InetSocketAddress(ip, port));
		socket.setSoTimeout(5000);

		netBuffer = new NetBuffer();

		// With 8192 bytes, receive() truncates any larger datagram to its first 8192 bytes.
		bufferSize = 1024 * 8;

		dataQueue = new NetQueue<byte[]>();

		netId = System.nanoTime();
	}

	/**
	 * Stops the worker, then closes and nulls the socket. Afterwards isClosed() is true, handle()
	 * returns false and write() returns 0.
	 */
	@Override
	public synchronized boolean close() {

		tryStop();

		if (socket != null) {
			socket.close();
			socket = null;
		}

		return true;
	}

	@Override
	public int getBufferSize() {
		return bufferSize;
	}

	@Override
	public IOByteCache getCaChe() {
		return null;
	}

	@Override
	public String getLocalAddress() {

		if (socket == null) {

			return "0.0.0.0/-1";

		} else {

			// Reports NetHolder.LOCALHOST_IP together with the socket's local port, not the
			// address the socket is actually bound to.
			return new StringBuilder(String.valueOf(NetHolder.LOCALHOST_IP)).append("/").append(socket.getLocalPort())
					.toString();
		}
	}

	@Override
	public NetBuffer getNetBuffer() {
		return netBuffer;
	}

	@Override
	public final long getNetID() {
		return netId;
	}

	@Override
	public int getProtocol() {
		return 0x16;
	}

	@Override
	protected boolean handle() throws Exception {

		// A null socket (after close) returns false without receiving.
		if (socket != null) {

			byte[] buff = new byte[bufferSize];

			DatagramPacket datagramPacket = new DatagramPacket(buff, buff.length);

			try {
				socket.receive(datagramPacket);

				byte[] dataBuffer = datagramPacket.getData();

				int dataLen = datagramPacket.getLength();

				InetAddress srcAddress = datagramPacket.getAddress();

				int srcPort = datagramPacket.getPort();

				// getData() returns the whole backing buffer, so only getLength() bytes are
				// copied; a 120-byte datagram in a 65535 buffer yields a 120-byte array.
				byte[] datas = new byte[dataLen];

				System.arraycopy(dataBuffer, 0, datas, 0, datas.length);

				NPack pk = ByteUtils.BytesToUNPack(datas);

				if (pk == null) {

					// Raw bytes are offered to the handler first; they are queued for read() only
					// when there is no handler or onReadable returns false.
					if (handler == null || !handler.onReadable(this, datas)) {

						dataQueue.push(datas);
					}

				} else {

					// Records the sender on the packet, so whoever takes it from netBuffer or the
					// handler can see where it came from.
					pk.srcAddress = new InetSocketAddress(srcAddress, srcPort);

					// Packets not yet flagged as in-cache, or all packets when cacheBypass is set,
					// go through the handler path. A packet with no handler, or one the handler
					// declines, is flagged and buffered; both inner branches end with it in
					// netBuffer.
					if (cacheBypass || !pk.isPkInCaChe()) {

						if (handler == null) {

							pk.setPkInCaChe(true);

							netBuffer.push(pk);

						} else {

							if (!handler.onReadable(this, pk)) {

								if (pk.isPkInCaChe()) {

									netBuffer.push(pk);

								} else {
									pk.setPkInCaChe(true);

									netBuffer.push(pk);
								}
							}

						}

					} else {
						// Packets that arrive already flagged skip the handler entirely.
						netBuffer.push(pk);
					}
				}

			} catch (Exception e) {

				// The receive timeout is normal idling and gives true. Any other IOException gives
				// false. Remaining exceptions, such as a parse failure, drop only that datagram
				// and give true.
				if (e instanceof SocketTimeoutException) {
					return true;
				}

				if (e instanceof IOException) {
					return false;
				}

			}

			return true;
		}

		return false;
	}

	@Override
	public boolean isClosed() {
		// Only close() nulls the socket, so this turns true exactly when the port has been closed.
		return socket == null;
	}

	@Override
	public int read(byte[] buff) {
		if (buff == null || buff.length == 0) {
			return 0;
		}

		return read(buff, 0, buff.length);
	}

	@Override
	public int read(byte[] buff, int timeout) {
		if (buff == null || buff.length == 0) {
			return 0;
		}

		return read(buff, 0, buff.length, timeout);
	}

	@Override
	public int read(byte[] buff, int offset, int len) {

		int length = 0;

		if (dataQueue == null) {

			length = -1;

		} else if (buff == null || buff.length == 0) {

			length = 0;

		} else {

			// Copies from at most one queued array, min(len, array length) bytes at offset.
			// Returns -1 when the queue was set to null through setDataQueue, and 0 when no array
			// was obtained.
			byte[] datas = dataQueue.taskForQueue();

			if (datas != null) {

				if (len > datas.length) {
					System.arraycopy(datas, 0, buff, offset, datas.length);
					length = datas.length;
				} else {
					System.arraycopy(datas, 0, buff, offset, len);
					length = len;
				}
			} else {

				length = 0;

			}
		}

		return length;
	}

	@Override
	public int read(byte[] buff, int offset, int len, int timeout) {

		int length = 0;

		if (dataQueue == null) {

			length = -1;

		} else if (buff == null || buff.length == 0) {

			length = 0;

		} else {

			// Same as above, but the array comes from waitForQueue with the given timeout.
			byte[] datas = dataQueue.waitForQueue(timeout);

			if (datas != null) {

				if (len > datas.length) {
					System.arraycopy(datas, 0, buff, offset, datas.length);
					length = datas.length;
				} else {
					System.arraycopy(datas, 0, buff, offset, len);
					length = len;
				}
			} else {
				length = 0;
			}
		}

		return length;
	}

	@Override
	public synchronized boolean sendNPack(NPack pack) {

		boolean bool = false;

		// A destination is required, either on the packet or already on the port.
		if (pack == null || (pack.destAddress == null && this.destAddress == null)) {
			return false;
		}

		byte[] datas = pack.toBytes();

		if (datas == null) {
			return false;
		}

		// The packet's destination is stored on the port, so later plain write() calls also go
		// there.
		if (pack.destAddress != null) {
			destAddress = pack.destAddress;
		}

		// The serialized bytes go through ByteUtils.UNPackToBytes before sending; success means
		// write() reported more than zero bytes.
		datas = ByteUtils.UNPackToBytes(datas);

		if (datas != null) {

			int len = write(datas);

			if (len > 0) {
				bool = true;
			}
		}

		return bool;
	}

	@Override
	public void setBufferSize(int size) {
		bufferSize = size;
	}

	@Override
	public void setClientNetPortHandler(ClientNetPortHandler handler) {
		this.handler = handler;
	}

	public void onData(byte[] datas) {

	}

	@Override
	public NetQueue<byte[]> setDataQueue(NetQueue<byte[]> dataQueue) {

		// Swaps the queue that read() drains and that unparsed datagrams fill, and hands back the
		// previous one; passing null makes read() return -1.
		NetQueue<byte[]> old = this.dataQueue;

		this.dataQueue = dataQueue;

		return old;
	}

	@Override
	public void setDestAddress(String address) {

		// Expects the same ip/port string format as the address constructor.
		String[] strings = AddressUtils.getInetAddressString(address);

		setDestAddress(strings[0], Integer.parseInt(strings[1].trim()));
	}

	@Override
	public void setDestAddress(String ip, int port) {
		destAddress = new InetSocketAddress(ip, port);
	}

	@Override
	public void setDestAddress(InetSocketAddress address) {
		destAddress = address;
	}

	@Override
	public void setServerNetPortHandler(NetPortHandler netPortHandler) {

	}

	@Override
	public NetPort unitNetPort(long netID) {

		this.netId = netID;

		return this;
	}

	@Override
	public final NetPort unitNetPort(NetPort port) {

		// A null port returns null and leaves netId unchanged; otherwise this port takes the other
		// port's id.
		if (port == null) {
			return null;
		} else {
			netId = port.getNetID();
			return this;
		}
	}

	@Override
	public synchronized int write(byte[] buff) {
		if (isClosed() || buff == null || buff.length <= 0) {
			return 0;
		}

		return write(buff, 0, buff.length);
	}

	/**
	 * Returns -1 when no destination is set, 0 when the port is closed or given nothing to send,
	 * and otherwise length. offset and length go straight into DatagramPacket, so they must lie
	 * within buff.
	 */
	@Override
	public synchronized int write(byte[] buff, int offset, int length) {

		int len = 0;

		if (isClosed()) {

			len = 0;

		} else if (destAddress == null) {

			len = -1;

		} else if (length == 0) {

			len = 0;

		} else if (buff == null) {

			len = 0;

		} else if (buff.length <= 0) {

			len = 0;

		} else {

			try {

				DatagramPacket datagramPacket = new DatagramPacket(buff, offset, length, destAddress);

				socket.send(datagramPacket);

				len = length;

			} catch (IOException e) {

				// A send failure closes the whole port before logging, so every later write
				// returns 0.
				close();

				AppLogger.error(e);

				len = 0;

			}
		}

		return len;
	}
}

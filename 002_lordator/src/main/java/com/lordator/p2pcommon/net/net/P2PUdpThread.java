/*
 * UDP endpoint for peer-to-peer traffic. A constructor opens a socket, resolves the NAT server
 * from natInfo, sets a 30 s receive timeout, starts the thread and asks the server for this
 * endpoint's public address. handle() receives datagrams. Framed packs are decoded into
 * recvBuffer, where requestNatAddress waits for its reply; any other datagram goes whole into
 * recvQueue for readBytes. sendPack sends to each pack's own destAddress, and sendBytes sends to
 * peerAddress.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.buffer.ByteFifo;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.net.AddressUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public final class P2PUdpThread extends JavaThread {

	protected DatagramSocket socket = null;
	private InetSocketAddress peerAddress = null;
	private InetSocketAddress serverAddress = null;
	protected byte[] sendKey = null;
	protected byte[] recvKey = null;
	private ByteFifo protocol = null;
	private String localAddressText = null;
	private String natAddress = null;

	private P2PNatInfo natInfo = null;
	private boolean running = false;
	private int bufferSize = 0;

	private DatagramPacket receivePacket = null;
	private NetBuffer recvBuffer = null;
	private NetQueue<byte[]> recvQueue = null;

	private P2PUdpThread() {
		// Every datagram is received into a buffer of this size.
		this.bufferSize = 8196;
		this.recvBuffer = new NetBuffer();
		this.recvQueue = new NetQueue<byte[]>();
		this.protocol = new ByteFifo();
		this.sendKey = new byte[] { 0x10, 0x20, 0x30, 0x40 };
		this.recvKey = new byte[] { 0x40, 0x30, 0x20, 0x10 };
		this.running = false;
	}

	/**
	 * P2PUdpThread的构造方法
	 * 
	 * @param natInfo
	 *            natInfo P2P服务器
	 * @throws Exception
	 *             异常
	 */
	public P2PUdpThread(P2PNatInfo natInfo) throws Exception {
		// Order matters: the socket must exist before setTimeout and tryStart, and the thread must
		// be receiving before requestNatAddress, because the server's reply reaches recvBuffer
		// only through handle().
		this();
		this.natInfo = natInfo;
		createSocket();
		resolveServerAddress();
		setTimeout(30 * 1000);
		tryStart();
		requestNatAddress();
	}

	public P2PUdpThread(P2PNatInfo natInfo, String localAddress)
			throws Exception {
		this();
		this.natInfo = natInfo;
		// Same sequence, except the socket is bound to the host and port that AddressUtils splits
		// out of localAddress.
		bindAddress(localAddress);
		resolveServerAddress();
		setTimeout(30 * 1000);
		tryStart();
		requestNatAddress();
	}

	/**
	 * 绑定socket
	 * 
	 * @param host
	 *            主机ip
	 * @param port
	 *            端口
	 * @throws Exception
	 */
	private void bindSocket(String host, int port) throws Exception {

		// Stored as "host/port", the form getLocalAddress returns.
		this.localAddressText = host + "/" + port;
		this.socket = new DatagramSocket(new InetSocketAddress(host, port));
	}

	/**
	 * 解析服务器地址
	 */
	private void resolveServerAddress() {
		// 获取服务器ip和端口
		String[] addrInfo = AddressUtils
				.getInetAddressString(this.natInfo.serveraddress);
		String host = addrInfo[0];
		// The port text is trimmed before parsing; a non-numeric port throws NumberFormatException
		// out of the constructor.
		int port = Integer.parseInt(addrInfo[1].trim());
		this.serverAddress = new InetSocketAddress(host, port);
	}

	private void bindAddress(String localAddress) throws Exception {

		String[] addr = AddressUtils.getInetAddressString(localAddress);
		bindSocket(addr[0], Integer.parseInt(addr[1].trim()));
	}

	/**
	 * 创建一个无地址无端口的Socket，系统随机选择一个端口
	 */
	private void createSocket() throws Exception {

		this.socket = new DatagramSocket();
		// The socket is unbound to a specific address, so the text pairs NetHolder.LOCALHOST_IP
		// with the port the system picked.
		this.localAddressText = NetHolder.LOCALHOST_IP + "/"
				+ this.socket.getLocalPort();
	}

	private synchronized boolean requestNatAddress() throws Exception {

		boolean ok = false;
		NPack pack = new NPack();
		pack.setPkCmd(-2147482629);
		pack.destAddress = this.serverAddress;

		sendPack(pack);

		NPack recvPack = null;

		// Up to 10 waits of 30 s each, resending after every miss: at most 11 sends and about 300
		// s of blocking inside the constructor.
		for (int i = 0; i < 10; i++) {
			recvPack = this.recvBuffer
					.getWaitTimeout(-2147482628, 30000);
			if (recvPack != null) {
				break;
			} else {
				// 未收到响应,重发请求
				sendPack(pack);
			}
		}

		if (recvPack != null) {
			// Without a reply natAddress stays null, which getNatAddress and toString then show.
			this.natAddress = recvPack.getString(1879049196);
		}

		if (recvPack != null) {
			ok = true;
		}

		return ok;
	}

	public synchronized boolean connectTo(int type, String peer) {

		boolean ok = false;
		// Delegates, with the arguments swapped to select the other overload, only when natInfo
		// exists and its NAT type is not -1.
		if ((this.natInfo != null) && (this.natInfo.getP2PNatType() != -1)) {
			ok = connectTo(peer, type);
		}

		return ok;
	}

	/**
	 * 连接peer
	 */
	public synchronized boolean connectTo(String peerName, int type) {
		return false;
	}

	public synchronized boolean isPeerReachable(int timeOut) {
		return false;
	}

	private synchronized void setTimeout(int timeoutMillis) {

		if (this.socket != null) {
			try {
				// After this timeout, receive throws SocketTimeoutException, which handle()
				// catches so the loop simply runs again.
				this.socket.setSoTimeout(timeoutMillis);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}

	/** JavaThread方法* */

	@Override
	protected boolean handle() throws Exception {

		// A fresh packet on every call means a setBufferSize change takes effect on the next
		// receive; DatagramSocket discards any part of a datagram beyond this size.
		this.receivePacket = new DatagramPacket(new byte[this.bufferSize],
				this.bufferSize);

		try {
			this.socket.receive(this.receivePacket);

			byte[] received = null;
			int len = this.receivePacket.getLength();
			byte[] recvData = this.receivePacket.getData();
			// Copies only the received length, since the backing array is bufferSize long.
			received = new byte[len];
			System.arraycopy(recvData, 0, received, 0, len);
			this.protocol.append(received);

			// protocol is cleared after every datagram, so a framed pack must arrive within a
			// single datagram; nothing carries over to the next one.
			byte[] packBytes = this.protocol.extractBetween(this.sendKey, this.recvKey);

			if (packBytes != null) {

				NPack pack = ByteUtils.BytesToUNPack(packBytes);
				if (pack != null) {
					this.recvBuffer.push(pack);
				}
			} else {
				// Datagrams that hold no framed pack are queued unchanged for readBytes.
				this.recvQueue.push(received);
			}
			this.protocol.clear();

		} catch (SocketTimeoutException e) {
			// 接收超时,继续下一轮
		}
		this.receivePacket = null;

		// Always true, including after a timeout, so the thread keeps receiving.
		return true;
	}

	public synchronized String getNatAddress() {
		return this.natAddress;
	}

	public synchronized String getLocalAddress() {
		return this.localAddressText;
	}

	public int readBytes(byte[] buffer) {

		// A null or empty buffer returns 0 without taking anything from the queue.
		if ((buffer == null) || (buffer.length == 0)) {
			return 0;
		} else {

			return readBytes(buffer, 0, buffer.length);
		}
	}

	public int readBytes(byte[] buffer, int offset, int count) {

		int nRet = 0;
		if ((buffer != null) && (buffer.length != 0)) {

			// Takes one whole datagram per call; null means nothing is queued, and the method
			// returns 0.
			byte[] bytes = this.recvQueue.taskForQueue();
			if (bytes != null) {
				// Copies min(count, datagram length), and the rest of the datagram is lost. For
				// example, a 100-byte datagram read with count 40 returns 40 and drops 60 bytes.
				// offset + count must fit in buffer, or arraycopy throws.
				if (count > bytes.length) {
					count = bytes.length;
					System.arraycopy(bytes, 0, buffer, offset, count);
				} else {
					System.arraycopy(bytes, 0, buffer, offset, count);
				}
				nRet = count;
			}
		}

		return nRet;
	}

	public int readBytesTimeout(byte[] buffer, int offset, int count,
			int duration) {

		int nRet = 0;
		if ((buffer != null) && (buffer.length != 0)) {

			// Same as readBytes, but waits up to duration for a datagram to arrive.
			byte[] bytes = this.recvQueue.waitForQueue(duration);
			if (bytes != null) {
				if (count > bytes.length) {
					count = bytes.length;
					System.arraycopy(bytes, 0, buffer, offset, count);
				} else {
					System.arraycopy(bytes, 0, buffer, offset, count);
				}
				nRet = count;
			}
		}

		return nRet;
	}

	public int sendBytes(byte[] buffer) {

		int nRet = 0;
		if (buffer != null) {
			nRet = sendBytes(buffer, 0, buffer.length);
		}
		return nRet;
	}

	public int sendBytes(byte[] buffer, int duration) {

		int nRet = 0;
		// Unlike sendBytes(byte[]), an empty buffer sends nothing here and returns 0.
		if ((buffer != null) && (buffer.length != 0)) {
			nRet = sendBytes(buffer, 0, buffer.length);
		}

		return nRet;
	}

	public int sendBytes(byte[] buffer, int offset, int count) {

		// Returns count after a send, -1 when the socket is gone or the send throws, and 0 for a
		// null buffer.
		int nRet = 0;
		if (buffer != null) {
			if (this.socket != null) {
				DatagramPacket packet;
				try {
					packet = new DatagramPacket(buffer, offset, count);
					// The target is always peerAddress, not a per-call address.
					packet.setAddress(this.peerAddress.getAddress());
					packet.setPort(this.peerAddress.getPort());
					this.socket.send(packet);
					nRet = count;
				} catch (Exception e) {
					e.printStackTrace();
					nRet = -1;
				}

			} else {
				nRet = -1;
			}
		}
		return nRet;
	}

	public synchronized void setSendKey(byte[] key) {
		if ((key != null) && (key.length > 0)) {
			this.sendKey = null;
			// The key is copied, so later changes to the caller's array do not change the framing
			// used in handle(); a null or empty key keeps the old one.
			this.sendKey = new byte[key.length];
			System.arraycopy(key, 0, this.sendKey, 0, this.sendKey.length);
		}
	}

	public synchronized void setRecvKey(byte[] key) {
		if ((key != null) && (key.length > 0)) {
			this.recvKey = null;
			this.recvKey = new byte[key.length];
			System.arraycopy(key, 0, this.recvKey, 0, this.recvKey.length);
		}
	}

	public boolean sendPack(NPack pack) {

		// false only for a null pack; an exception from send is printed and not returned.
		boolean ok = true;
		if (pack == null) {
			ok = false;
		} else {

			byte[] sendBuf = pack.toBytes();
			try {
				DatagramPacket packet = new DatagramPacket(sendBuf,
						sendBuf.length, pack.destAddress);
				this.socket.send(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ok;
	}

	public synchronized void setBufferSize(int size) {
		this.bufferSize = size;
	}

	public synchronized int getBufferSize() {
		return this.bufferSize;
	}

	public synchronized boolean isUsable() {
		return this.running;
	}

	public synchronized void release() {

		// Closing the socket also sets running false, which isUsable reports.
		if (this.socket != null) {
			this.socket.close();
			this.running = false;
			this.socket = null;
		}

		if (this.protocol != null) {
			this.protocol.clear();
			this.protocol.reset();
			this.protocol = null;
		}
		if (this.protocol != null) {
			this.protocol.clear();
			this.protocol.reset();
			this.protocol = null;
		}

		// The buffers are emptied and disposed and their fields set to null, so the object is not
		// reusable afterwards.
		if (this.recvBuffer != null) {
			this.recvBuffer.clear();
			this.recvBuffer.dispose();
			this.recvBuffer = null;
		}
		if (this.recvQueue != null) {
			this.recvQueue.clear();
			this.recvQueue.dispose();
			this.recvQueue = null;
		}
	}

	@Override
	public synchronized String toString() {

		StringBuffer info = new StringBuffer();
		info.append("\n");
		info.append("local address" + " = " + getLocalAddress());
		info.append("\n");
		info.append("nat address" + " = " + getNatAddress());

		return info.toString();
	}
}

/*
 * Wraps one TCP connection, either a java.net Socket (created unconnected and then connected, or
 * passed in already connected) or a SocketChannel. Outgoing bytes are pushed onto sendQueue by
 * write and sent by WriteThread to the channel or the output stream. ReadThread reads from the
 * input stream into the IOByteCache and parses each chunk it yields into an NPack for the client
 * handler or the NetBuffer, sending unparsable bytes to dataQueue, which the read methods drain.
 * Threads run only after tryStart, which connect calls for client sockets; read needs setDataQueue
 * first. close runs once, guarded by closed, and both threads call it on end of stream or
 * IOException.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.config.NetworkConfig;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

/**
 * socket、 socketchannel 连接的父类 <br>
 * 1、支持 client 连接<br>
 * 2、支持 server endpoint 连接
 * 
 */
public class SocketNetPort implements NetPort {

	/**
	 * Every constructor chains here: an unconnected Socket, a per-read size of 8 * 1024 = 8192
	 * bytes, an empty cache, send queue and NetBuffer, and an id taken from System.nanoTime().
	 * dataQueue stays null, so reads return -1 until setDataQueue is called.
	 */
	protected SocketNetPort() throws Exception {
		// 客户端连接
		this.socket = new Socket();
		this.bufferSize = 8 * 1024;
		this.cache = new IOByteCache();
		this.sendQueue = new NetQueue<byte[]>();
		this.netBuffer = new NetBuffer();
		this.netBuffer = new NetBuffer();
		// The id can later be replaced by either unitNetPort overload.
		this.netId = System.nanoTime();
	}

	/**
	 * @param config 连接配置
	 */
	protected SocketNetPort(NetworkConfig config) throws Exception {
		this();
		this.config = config;
	}
	
	/**
	 * client socket 连接
	 * @param socket
	 */
	protected SocketNetPort(Socket socket) throws Exception {
		this();
		// Replaces the unconnected Socket made by this() with the caller's connected one, and
		// takes its streams at once so tryStart can run without connect.
		this.socket = socket;
		// 获取输入流和输出流
		this.inputStream = this.socket.getInputStream();
		this.outputStream = this.socket.getOutputStream();
	}

	/**
	 * server endpoint socketChannel 连接
	 * 
	 * @param channel
	 * @throws Exception
	 */
	protected SocketNetPort(SocketChannel channel) throws Exception {
		this();
		// With socket null, the address getters and close use only the channel branch, and
		// WriteThread sends through the channel.
		this.socket = null;
		this.channel = channel;
	}
	
	/**
	 * These field initializers run before any constructor body despite appearing below them, so
	 * they do not wipe out the values set in the constructors.
	 */
	private NetworkConfig config = null;
	private int bufferSize = 0;
	/**
	 * 设置输入流缓存
	 */
	private IOByteCache cache = null;
	/**
	 * Receives received bytes that could not be parsed as an NPack; it is supplied from outside
	 * through setDataQueue and drained by the read methods.
	 */
	private NetQueue<byte[]> dataQueue = null;
	/** 上次读取未读完的数据 */
	private byte[] rest = null;
	/**
	 * Filled by write and emptied by WriteThread; a push failure makes write return 0.
	 */
	private NetQueue<byte[]> sendQueue = null;
	/**
	 * Holds parsed packs that the client handler did not consume, or every pack when no client
	 * handler is set.
	 */
	private NetBuffer netBuffer = null;
	private Object userObject = null;
	private SocketChannel channel = null;
	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private ClientNetPortHandler clientHandler = null;
	private NetPortHandler serverHandler = null;
	/**
	 * Set only by close and never reset; write and both threads check it before doing anything.
	 */
	private boolean closed = false;
	/**
	 * 线程收发代理
	 */
	private ReadThread readThread = null;
	private WriteThread writeThread = null;
	private long netId = 0L;

	/**
	 * 关闭连接并释放资源，总是返回true
	 * @see com.lordator.p2pcommon.net.net.NetPort#close()
	 */
	@Override
	public boolean close() {
		// The flag makes close idempotent, which matters because ReadThread and WriteThread each
		// call it on errors; a second call does nothing and still returns true.
		if (!closed) {
			closed = true;
			System.out.println("_________________________ close step 9");
			// Both threads are stopped and their references dropped before any stream or socket is
			// closed.
			if (readThread != null) {
				readThread.tryStop();
				readThread = null;
			}
			if (writeThread != null) {
				writeThread.tryStop();
				writeThread = null;
			}
			System.out.println("_________________________ close step 10");
			if (channel != null) {
				try {
					System.out.println("_________________________ close step 11");
					channel.close();
					System.out.println("_________________________ close step 12");
				} catch (IOException e) {
					e.printStackTrace();
				}
				channel = null;
			}
			System.out.println("_________________________ close step 13");
			if (inputStream != null) {
				try {
					System.out.println("_________________________ close step 14");
					inputStream.close();
					System.out.println("_________________________ close step 15");
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}
			System.out.println("_________________________ close step 16");
			if (outputStream != null) {
				try {
					System.out.println("_________________________ close step 17");
					outputStream.close();
					System.out.println("_________________________ close step 18");
				} catch (IOException e) {
					e.printStackTrace();
				}
				outputStream = null;
			}
			System.out.println("_________________________ close step 19");
			if (socket != null) {
				try {
					System.out.println("_________________________ close step 20");
					socket.close();
					System.out.println("_________________________ close step 21");
				} catch (IOException e) {
					e.printStackTrace();
				}
				socket = null;
			}
			System.out.println("_________________________ close step 22");
			if (cache != null) {
				System.out.println("_________________________ close step 23");
				cache.close();
				System.out.println("_________________________ close step 24");
				cache = null;
			}
			bufferSize = 0;
			System.out.println("_________________________ close step 25");
			if (config != null) {
				System.out.println("_________________________ close step 26");
				config.clearFields();
				System.out.println("_________________________ close step 27");
				config = null;
			}
			System.out.println("_________________________ close step 28");
			if (netBuffer != null) {
				System.out.println("_________________________ close step 29");
				netBuffer.clear();
				System.out.println("_________________________ close step 30");
				netBuffer.dispose();
				System.out.println("_________________________ close step 31");
				netBuffer = null;
			}
			System.out.println("_________________________ close step 32");
			if (clientHandler != null) {
				System.out.println("_________________________ close step 33");
				clientHandler.onClose(this);
				System.out.println("_________________________ close step 34");
				clientHandler = null;
			}
			System.out.println("_________________________ close step 35");
			if (serverHandler != null) {
				System.out.println("_________________________ close step 36");
				serverHandler.onClose(this);
				System.out.println("_________________________ close step 37");
				serverHandler = null;
			}
			// The send queue goes last, so anything queued but not yet written is discarded; write
			// after close returns 0 at its isClosed check before reaching the null queue.
			if (sendQueue != null) {
				sendQueue.clear();
				sendQueue.dispose();
				sendQueue = null;
			}
			System.out.println("_________________________ close step 38");
		}
		return true;
	}
	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#getBufferSize()
	 */
	@Override
	public int getBufferSize() {
		return bufferSize;
	}
	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#getCaChe()
	 */
	@Override
	public IOByteCache getCaChe() {
		return cache;
	}
	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#getLocalAddress()
	 */
	@Override
	public String getLocalAddress() {
		// Result format is host name, "/", port, for example "localhost/5000";
		// InetSocketAddress.getHostName may do a reverse name lookup.
		String result = "0.0.0.0/-1";
		if (channel != null) {
			Socket tempSocket = channel.socket();
			if (tempSocket == null) {
				return result;
			}
			InetSocketAddress local = (InetSocketAddress) tempSocket
					.getLocalSocketAddress();
			if (local == null) {
				return result;
			}
			result = local.getHostName() + "/" + local.getPort();
		} else if (socket != null) {
			InetSocketAddress local = (InetSocketAddress) this.socket
					.getLocalSocketAddress();
			if (local == null) {
				return result;
			}
			result = local.getHostName() + "/" + local.getPort();
		}
		return result;
	}
	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#getNetBuffer()
	 */
	@Override
	public NetBuffer getNetBuffer() {
		return netBuffer;
	}
	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#getNetID()
	 */
	@Override
	public final long getNetID() {
		return netId;
	}
	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#getProtocol()
	 */
	@Override
	public int getProtocol() {
		return 17;
	}
	/**
	 * 使用配置中的地址连接服务器
	 * @param timeOut 连接超时时间
	 */
	protected boolean connectByConfig(int timeOut)throws Exception{
		// Needs a port built with the NetworkConfig constructor; without one, or after close,
		// config is null and this call throws outside the try in connect.
		return connect(config.primaryHost, config.primaryPort, timeOut);
	}

	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#isClosed()
	 */
	@Override
	public boolean isClosed() {
		return closed;
	}
	/**
	 * 返回当前的用户对象，参数不使用
	 */
	public Object getUserObject(Object userObject) {
		return this.userObject;
	}
	/**
	 * 参数不为空时替换用户对象，返回之前的用户对象
	 */
	public Object swapUserObject(Object userObject) {
		// A null argument leaves the stored object unchanged, so this cannot clear it: swap(a)
		// returns null, then swap(b) returns a and keeps b.
		if (userObject == null) {
			return this.userObject;
		}
		Object oldobject = this.userObject;
		this.userObject = userObject;
		return oldobject;
	}

	/**
	 * 连接服务器
	 * 
	 * @param host
	 *            服务器地址
	 * @param port
	 *            服务器端口
	 * @param timeout
	 *            连接超时时间
	 * @return 连接成功返回true
	 */
	protected boolean connect(String host, int port, int timeout)throws Exception {
		try {
			// Socket.connect blocks for up to timeout milliseconds, with 0 meaning no limit; a
			// timeout is reported through onConnectTimeOut, other failures are only printed, and
			// both return false.
			socket.connect(new InetSocketAddress(host, port), timeout);
			
			L.info("socket send buffsize = " + socket.getSendBufferSize());
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			// The threads are started before onConnected, so data the handler writes in that
			// callback is picked up by a running WriteThread.
			tryStart();
			if (clientHandler != null) {
				clientHandler.onConnected();
			}
			return true;
		} catch (SocketTimeoutException e) {
			if (clientHandler != null) {
				clientHandler.onConnectTimeOut();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取接收数据
	 * 
	 * @see com.lordator.p2pcommon.net.net.NetPort#read(byte[])
	 */
	@Override
	public int read(byte[] buffer) {
		// A null or empty buffer returns 0 without taking anything from the queue.
		if (buffer == null || buffer.length == 0) {
			return 0;
		}
		return read(buffer, 0, buffer.length);
	}

	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#read(byte[], int)
	 */
	@Override
	public int read(byte[] buffer, int offset) {
		// The second argument is passed on as the readType of the blocking read, and copying
		// always starts at index 0 of buffer.
		if (buffer == null || buffer.length == 0) {
			return 0;
		}
		return read(buffer, 0, buffer.length, offset);
	}

	/**
	 * 读取接收数据
	 * 
	 * @see com.lordator.p2pcommon.net.net.NetPort#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) {
		// Returns -1 until setDataQueue has been called, and 0 when the queue is empty and nothing
		// is left from the last read, so no read ever blocks on an empty queue.
		if (dataQueue == null) {
			return -1;
		}
		if (dataQueue.isEmpty() && rest == null) {
			return 0;
		}
		if (buffer == null || buffer.length == 0) {
			return 0;
		}
		int readLen = length;
		// One queued message is taken per call; the part of it that does not fit in buffer is
		// kept and handed out by the next read before the queue.
		byte[] datas = rest != null ? rest : dataQueue.taskForQueue();
		rest = null;
		if (datas != null) {
			// Example with a 10-byte message: length 16 copies 10 and returns 10; length 10 copies
			// all and leaves rest null; length 4 copies 4, keeps bytes 4 to 9 as a 6-byte rest and
			// returns 4. offset plus the copied length must fit in buffer, or arraycopy throws.
			if (length > datas.length) {
				System.arraycopy(datas, 0, buffer, offset, datas.length);
				readLen = datas.length;
			} else {
				System.arraycopy(datas, 0, buffer, offset, readLen);
				if (length < datas.length) {
					rest = Arrays.copyOfRange(datas, length, datas.length);
				}
			}
		} else {
			readLen = 0;
		}
		return readLen;
	}

	/**
	 * 支持堵塞方式读取
	 * 
	 * @see com.lordator.p2pcommon.net.net.NetPort#read(byte[], int, int, int)
	 */
	@Override
	public int read(byte[] buffer, int offset, int length, int readType) {
		if (dataQueue == null) {
			return -1;
		}
		if (dataQueue.isEmpty() && rest == null) {
			return 0;
		}
		if (buffer == null || buffer.length == 0) {
			return 0;
		}
		int readLen = length;
		// Same splitting as the non-blocking read, but a fresh message comes from
		// waitForQueue(readType); the checks above still return 0 when the queue is empty and no
		// rest is held, and a null from the queue returns 0.
		byte[] datas = rest != null ? rest : dataQueue.waitForQueue(readType);
		rest = null;
		if (datas != null) {
			if (length > datas.length) {
				System.arraycopy(datas, 0, buffer, offset, datas.length);
				readLen = datas.length;
			} else {
				System.arraycopy(datas, 0, buffer, offset, readLen);
				if (length < datas.length) {
					rest = Arrays.copyOfRange(datas, length, datas.length);
				}
			}
		} else {
			readLen = 0;
		}
		return readLen;
	}

	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#sendNPack(com.lordator.p2pcommon.net.net.NPack)
	 */
	@Override
	public boolean sendNPack(NPack pack) {
		if (pack != null) {
			// true means the serialized pack was queued for WriteThread, not that it reached the
			// network.
			byte[] buffer = ByteUtils.TNPackToBytes(pack);
			if (buffer != null) {

				int writeLen = write(buffer);
				if (writeLen > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#setBufferSize(int)
	 */
	@Override
	public void setBufferSize(int buffSize) {
		// Takes effect on the next ReadThread read, which allocates a new buffer of this size each
		// time; close sets it to 0.
		bufferSize = buffSize;
	}
	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#setClientNetPortHandler(com.lordator.p2pcommon.net.callback.ClientNetPortHandler)
	 */
	@Override
	public void setClientNetPortHandler(
			ClientNetPortHandler clientPortHandler) {
		clientHandler = clientPortHandler;
		L.info(":============= setClientNetPortHandler " + clientHandler);
	}

	/**
	 * 设置数据队列，返回之前的队列
	 * @see com.lordator.p2pcommon.net.net.NetPort#setDataQueue(com.lordator.p2pcommon.net.queue.NetQueue)
	 */
	@Override
	public NetQueue<byte[]> setDataQueue(NetQueue<byte[]> queues) {
		// The old queue is returned as is, not drained, and any held rest survives the swap, so
		// the next read returns that leftover before using the new queue.
		NetQueue<byte[]> oldQueue = dataQueue;
		dataQueue = queues;
		return oldQueue;
	}

	/**
	 * 默认不可用
	 * @see com.lordator.p2pcommon.net.net.NetPort#setDestAddress(java.lang.String)
	 */
	@Override
	public void setDestAddress(String ipAddress) {
		// AddressUtils splits the text, element 1 is parsed as the port after trimming, and
		// Integer.parseInt throws NumberFormatException if it is not numeric.
		String[] ipArr = AddressUtils.getInetAddressString(ipAddress);
		setDestAddress(ipArr[0], Integer.parseInt(ipArr[1].trim()));
	}

	@Override
	public void setDestAddress(InetSocketAddress inetAddress) {
		
	}
	
	@Override
	public void setDestAddress(String hostName, int port) {

	}
	@Override
	public void setServerNetPortHandler(NetPortHandler serverPortHandler) {
		serverHandler = serverPortHandler;
	}
	
	@Override
	public String toString() {
		// The whole text is upper-cased at the end, including the user object's toString output.
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append("\n\n");
		sbuffer.append("closed           =  " + isClosed());
		sbuffer.append("\n");
		sbuffer.append("Local_addr       =  " + getLocalAddress());
		sbuffer.append("\n");
		sbuffer.append("Remote_ip        =  " + getRemoteIp());
		sbuffer.append("\n");
		sbuffer.append("Remote_port      =  " + getRemotePort());
		sbuffer.append("\n");
		if (netBuffer != null) {
			sbuffer.append("packbuffer size  =  " + netBuffer.length());
		} else {
			sbuffer.append("packbuffer size  =  0 ");
		}
		sbuffer.append("\n");
		sbuffer.append("buffer size      =  " + bufferSize);
		sbuffer.append("\n");
		sbuffer.append("userobject       =  " + userObject);
		sbuffer.append("\n");
		sbuffer.append("\n");
		return sbuffer.toString().toUpperCase();
	}
	/* (non-Javadoc)
	 * @see com.lordator.p2pcommon.net.net.NetPort#tryStart()
	 */
	@Override
	public boolean tryStart() {
		// A thread is only created when its field is null, so repeated calls make no duplicates,
		// but true comes back only when both threads were created and started in this call.
		boolean readStart = false;
		if (readThread == null) {
			readThread = new ReadThread();
			readStart = readThread.tryStart();
		}
		boolean writeStart = false;
		if (writeThread == null) {
			writeThread = new WriteThread();
			writeStart = writeThread.tryStart();
		}
		if (readStart && writeStart) {
			return true;
		}
		return false;
	}
	@Override
	public NetPort unitNetPort(long netID) {
		// The NetPort overload copies another port's id so both share it; given null it returns
		// null and leaves netId unchanged.
		netId = netID;
		return this;
	}
	@Override
	public final NetPort unitNetPort(NetPort netport) {
		if (netport == null) {
			return null;
		}
		netId = netport.getNetID();
		return this;
	}
	/**
	 * socketchannel 数据写入
	 */
	@Override
	public int write(byte[] buffer) {

		// After close, or for a null or empty array, nothing is queued and 0 is returned.
		if (isClosed() || buffer == null || buffer.length <= 0) {
			return 0;
		}
		return write(buffer, 0, buffer.length);
	}
	
	/**
	 * socketchannel 数据写入
	 */
	@Override
	public int write(byte[] buffer, int offset, int length) {

		if (isClosed()) {
			return 0;
		}
		if (length == 0) {
			return 0;
		}
		if (buffer == null) {
			return 0;
		}
		if (buffer.length <= 0) {
			return 0;
		}
		byte[] data = buffer;
		// A copy is made only for a sub-range; a whole-array write queues the caller's own array,
		// so the caller must not change it until WriteThread has sent it.
		if (offset != 0 || length != buffer.length) {
			data = new byte[length];
			System.arraycopy(buffer, offset, data, 0, length);
		}
		if (!sendQueue.push(data)) {
			return 0;
		}
		// Only the bytes from offset to offset + length are queued, and length is returned.
		return length;
	}
	/** 
	 * @return 远端端口，无连接时返回-1
	 */
	public int getRemotePort(){
		int isPort = -1;
		// The channel takes precedence over the socket; -1 is returned when neither is set, as
		// after close.
		if (channel != null) {
			Socket socket = channel.socket();
			if (socket != null) {
				isPort = socket.getPort();
			}
		} else if (socket != null) {
			isPort = socket.getPort();
		}
		return isPort;
	}
	/** 
	 * @return 远端IP，无连接时返回0.0.0.0
	 */
	public String getRemoteIp(){
		String ip = "0.0.0.0";
		if (channel != null) {
			Socket socket = channel.socket();
			if (socket != null) {
				InetAddress inetAddress = socket.getInetAddress();
				if (inetAddress == null) {
					return ip;
				}
				ip = inetAddress.getHostAddress();
			}
		} else if (socket != null) {
			InetAddress inetAddress = socket.getInetAddress();
			if (inetAddress == null) {
				return ip;
			}
			ip = inetAddress.getHostAddress();
		}
		return ip;
	}
	/**
	 * 
	 * @description 读线程
	 *
	 */
	private class ReadThread extends JavaThread {

		/**
		 * Override:
		 * @see com.lordator.common.thread.JavaThread#handle()
		 */
		@Override
		protected boolean handle() throws Throwable {
			// Each handle call performs one blocking read of up to bufferSize bytes from
			// inputStream, which is set only for Socket-based ports.
			if (isClosed()) {
				return false;
			}
			byte[] buffer = new byte[bufferSize];
			int recLen = inputStream.read(buffer);
			if (recLen < 0) {

				// End of stream closes the whole port, releasing streams and queues and telling
				// the handlers.
				SocketNetPort.this.close();
				return false;
			} else if (recLen == 0) {
				return true;
			} else if (recLen > 0) {
				// Only the bytes actually received are passed on, for example 300 of an 8192-byte
				// buffer become a 300-byte array put into the cache.
				byte[] needData = new byte[recLen];
				System.arraycopy(buffer, 0, needData, 0, recLen);
				cache.putCache(needData);
				// Each chunk the cache yields from the bytes put so far is parsed into an NPack;
				// bytes not yet yielded stay in the cache for the next read.
				while (cache.hasNext()) {
					NPack needPack = ByteUtils.BytesToTNPack(cache.next());
					if (needPack != null) {
						// The client handler gets the first chance at a pack; if it returns false
						// the pack is marked as cached and pushed to netBuffer, and without a
						// handler every pack is pushed there marked the same way.
						if (clientHandler != null) {
							boolean isDeal = clientHandler.onReadable(
									SocketNetPort.this, needPack);
							if (!isDeal) {
								if (needPack.isPkInCaChe()) {
									netBuffer.push(needPack);
								} else {
									needPack.setPkInCaChe(true);
									netBuffer.push(needPack);
								}
							}
						} else {
							needPack.setPkInCaChe(true);
							netBuffer.push(needPack);
						}
					} else {
						L.info("____________ System.exit(0) is Error NetPack..... ");

						// For an unparsable chunk, needData, which holds the whole read rather
						// than the chunk, is offered to the handler and then to dataQueue if the
						// handler declines; with no client handler nothing reaches dataQueue.
						if (clientHandler != null) {
							boolean isDeal = clientHandler.onReadable(
									SocketNetPort.this, needData);
							if (!isDeal) {
								if (dataQueue != null) {
									dataQueue.push(needData);
								}
							}
						}
					}
					needData = null;
				}
				return true;
			}
			return true;
		}
		/**
		 * Override:
		 * @see com.lordator.common.thread.JavaThread#onErrorProcess(java.lang.Throwable)
		 */
		@Override
		protected boolean onErrorProcess(Throwable e) throws Throwable {
			// An IOException closes the whole port and returns false; any other Throwable is left
			// to the JavaThread default.
			if (e instanceof IOException) {
				e.printStackTrace();
				SocketNetPort.this.close();
				return false;
			}
			return super.onErrorProcess(e);
		}
	}

	/**
	 * 
	 * @description 写线程
	 * 
	 */
	private class WriteThread extends JavaThread {

		/**
		 * Override:
		 * @see com.lordator.common.thread.JavaThread#handle()
		 */
		@Override
		protected boolean handle() throws Throwable {
			if (isClosed()) {
				return false;
			}
			// One queued message is taken per call; a null or empty one returns true with nothing
			// sent.
			byte[] buffer = sendQueue.removeForQueue();
			// 没有数据发送

			if (buffer == null) {
				return true;
			}
			if (buffer.length <= 0) {
				return true;
			}
			int lengths = 0;
			// SocketChannel.write may send fewer bytes than remain, so the unsent tail is
			// rewrapped and retried after a 10 ms pause; for example 20000 bytes with 8192 written
			// first leaves needLen 11808 at offset 8192.
			if (channel != null) {
				int needLen = buffer.length;
				int offset = 0;
				int len = 0;
				L.info("1. start send data len = " + buffer.length + ", offset = " + offset + ".............");
				while (needLen != 0) {
					ByteBuffer towByte = ByteBuffer.allocate(needLen);
					towByte.put(buffer, offset, needLen);
					((Buffer) towByte).flip();
					len = channel.write(towByte);
					needLen = needLen - len;
					offset = offset + len;
					L.info("2. write data len = " + len + ", needlen = " + needLen );
					if (needLen > 0) {
						// 等待 10 ms 后继续写入剩余数据
						L.pauseTime(10L);
					}
				}
				
				L.info("3. end send data len = " + buffer.length + ", offset = " + offset + ".............");
				
			} else if (outputStream != null) {
				// The stream path hands the whole array to OutputStream.write in a single call.
				outputStream.write(buffer);
				lengths += buffer.length;
			}
			return true;
		}

		/**
		 * Override:
		 * @see com.lordator.common.thread.JavaThread#onErrorProcess(java.lang.Throwable)
		 */
		@Override
		protected boolean onErrorProcess(Throwable e) throws Throwable {
			// As in ReadThread, an IOException closes the port and returns false; any other
			// Throwable goes to the JavaThread default.
			if (e instanceof IOException) {
				e.printStackTrace();
				SocketNetPort.this.close();
				return false;
			}
			return super.onErrorProcess(e);
		}
	}
}

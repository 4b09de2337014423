/*
 * Provides a selector-driven network endpoint that runs on a thread, dispatches ready keys and
 * hands received byte arrays to callers through a queue. The constructor opens the selector and
 * queue, while subclasses set channel, register it through enableRead or enableWrite, and fill in
 * handleReadable, onAccepted and handleError. Each handle pass waits on select and passes each
 * valid selected key to dispatchKey, which holds lock while it accepts and reads. The read methods
 * drain dataQueue and keep an unread tail in rest. close releases channel, selector, config and
 * queue, after which every read returns -1.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.config.NetworkConfig;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.system.AppLogger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public abstract class BaseNetPort extends JavaThread implements NetPort {

	/** 通道类 */
	protected AbstractSelectableChannel channel = null;
	/** 选择器 */
	protected Selector selector = null;

	/** 网络配置信息 */
	protected NetworkConfig config = null;

	/** 缓冲区大小 */
	protected int bufferSize = 0;
	/** 线程锁 */
	protected Object lock = null;
	/**
	 * Default four-byte header; setHeader replaces it only with a non-empty array.
	 */
	protected byte[] header = null;

	/**
	 * Source for all read methods; set to null by close, which makes reads return -1.
	 */
	protected NetQueue<byte[]> dataQueue = null;
	/** 上次读取未读完的数据 */
	protected byte[] rest = null;

	protected int timeout = 5000;

	public BaseNetPort() throws Exception {

		selector = Selector.open();

		// 10240 bytes; close resets it to 0.
		bufferSize = 1024 * 10;
		lock = new Object();

		header = new byte[] { 0x10, 0x20, 0x30, 0x40 };

		dataQueue = new NetQueue<byte[]>();
	}

	@Override
	public synchronized boolean close() {
		// dispatchKey also takes lock, so close cannot run while a key is being dispatched.
		synchronized (lock) {

			tryWaitStop(5000);

			try {
				// Runs while channel and selector are still open, so a subclass can still use them
				// during cleanup.
				beforeClose();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				channel = null;
			}

			if (selector != null) {
				try {
					selector.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				selector = null;
			}

			bufferSize = 0;

			if (config != null) {
				config.clearFields();
				config = null;
			}

			if (dataQueue != null) {
				dataQueue.clear();
				dataQueue.dispose();
				dataQueue = null;
			}

			lock.notify();

			return true;
		}
	}

	public Object decode(Object datas) {
		return null;
	}

	public Object encode(Object datas) {
		return null;
	}

	@Override
	public int getBufferSize() {
		return bufferSize;
	}

	@Override
	public String getLocalAddress() {

		String address = null;

		if (channel == null) {

			address = new StringBuilder("0.0.0.0").append("/").append(-1).toString();

		} else if (channel instanceof ServerSocketChannel) {

			ServerSocket socket = ((ServerSocketChannel) channel).socket();

			if (socket == null) {

				address = new StringBuilder("0.0.0.0").append("/").append(-1).toString();

			} else {

				InetSocketAddress socketAddress = (InetSocketAddress) socket.getLocalSocketAddress();

				if (socketAddress == null) {

					address = new StringBuilder("0.0.0.0").append("/").append(-1).toString();

				} else {

					// getHostName may perform a reverse name lookup, so this call can block.
					address = new StringBuilder(socketAddress.getHostName()).append("/").append(socketAddress.getPort())
							.toString();
				}
			}

		} else if (channel instanceof DatagramChannel) {

			DatagramSocket socket = ((DatagramChannel) channel).socket();

			if (socket == null) {

				address = new StringBuilder("0.0.0.0").append("/").append(-1).toString();

			} else {

				InetSocketAddress socketAddress = (InetSocketAddress) socket.getLocalSocketAddress();

				if (socketAddress == null) {

					address = new StringBuilder("0.0.0.0").append("/").append(-1).toString();

				} else {

					address = new StringBuilder(socketAddress.getHostName()).append("/").append(socketAddress.getPort())
							.toString();
				}
			}
		} else {
			address = "0.0.0.0";
		}

		return address;
	}

	public SocketPortMap<NetPort> getNetPort() {
		return null;
	}

	@Override
	protected boolean handle() throws Throwable {

		// The 5000 ms bound lets each pass return even when no traffic arrives.
		if (selector.select(5000) > 0) {

			Set<SelectionKey> keys = selector.selectedKeys();
			Iterator<SelectionKey> iterator = keys.iterator();

			while (iterator.hasNext()) {
				SelectionKey key = iterator.next();

				if (key == null || !key.isValid()) {
					continue;
				}

				// The selector never clears its selected set itself; without this removal the same
				// key would be dispatched again after the next select.
				iterator.remove();

				dispatchKey(key);
			}
		}

		return true;
	}

	public boolean isTextMode() {
		return false;
	}

	@Override
	public boolean isClosed() {
		if (channel == null) {
			return true;
		} else {
			return !channel.isOpen();
		}
	}

	protected void handleReadable(SelectionKey key) throws Exception {

	}

	public boolean connectTo(String host, int port, int timeout) {
		return false;
	}

	/**
	 * 处理通道
	 * 
	 * @param key
	 */
	public void dispatchKey(SelectionKey key) {

		synchronized (lock) {

			try {

				if (key.isAcceptable()) {

					// Assumes channel is a ServerSocketChannel whenever an accept event is
					// reported. The accepted channel must be made non-blocking before register,
					// which throws otherwise.
					AbstractSelectableChannel socket = ((ServerSocketChannel) channel).accept();
					socket.configureBlocking(false);

					socket.register(selector, SelectionKey.OP_READ);

					onAccepted(socket, key);
				}

				/** 接收到数据 */
				if (key.isReadable()) {
					handleReadable(key);
				}

			} catch (IOException e) {
				e.printStackTrace();

				// An IOException cancels the key so the selector stops reporting it, then
				// handleError lets the subclass clean up. Other exceptions are only printed and
				// the key stays registered.
				key.cancel();

				try {
					handleError(key);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			lock.notify();
		}
	}

	protected void handleError(SelectionKey key) throws Exception {

	}

	/**
	 * 处理新连接到来
	 * 
	 * @param socket
	 * @param key
	 * @throws Exception
	 */
	protected void onAccepted(AbstractSelectableChannel socket, SelectionKey key) throws Exception {

	}

	public boolean connectWithTimeout(String host, int port, long timeout) {
		return false;
	}

	public boolean bindHost(String host, int port, boolean reuseAddress) {
		// Building the InetSocketAddress resolves host here, before any bind.
		return bindWithReuse(new InetSocketAddress(host, port), reuseAddress);
	}

	public boolean connectAddress(SocketAddress address, int timeout) {
		return false;
	}

	public boolean bindWithReuse(SocketAddress address, boolean reuseAddress) {
		boolean bool = false;

		try {
			// For other channel types nothing is bound, yet the method still logs and returns
			// true.
			if (channel instanceof ServerSocketChannel) {

				ServerSocket socket = ((ServerSocketChannel) channel).socket();

				// Address reuse must be set before bind to take effect.
				socket.setReuseAddress(reuseAddress);

				socket.bind(address);

			} else if (channel instanceof DatagramChannel) {

				DatagramSocket socket = ((DatagramChannel) channel).socket();

				socket.setReuseAddress(reuseAddress);

				socket.bind(address);
			}

			AppLogger.trace("server bind address " + address + ", resuseAddress = " + reuseAddress);

			bool = true;

		} catch (Exception e) {
			e.printStackTrace();
			bool = false;
		}

		return bool;
	}

	@Override
	public int read(byte[] buff) {
		// Null or empty buffers return 0 without touching the queue or rest.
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

			// Does not wait: takes rest or whatever taskForQueue returns. Example: a queued
			// 100-byte message read with len 40 copies 40 bytes, returns 40 and keeps the last 60
			// in rest for the next read. If len exceeds the message, fewer bytes than len are
			// returned. offset plus the copied length must fit in buff, or arraycopy throws.
			byte[] datas = rest != null ? rest : dataQueue.taskForQueue();
			rest = null;

			if (datas != null) {

				if (len > datas.length) {
					System.arraycopy(datas, 0, buff, offset, datas.length);
					length = datas.length;
				} else {
					System.arraycopy(datas, 0, buff, offset, len);
					length = len;
					if (len < datas.length) {
						rest = Arrays.copyOfRange(datas, len, datas.length);
					}
				}
			} else {

				// Nothing was available, which is reported as 0 rather than -1.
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

			// Same splitting as the untimed read, but waits up to timeout for a message when rest
			// is empty.
			byte[] datas = rest != null ? rest : dataQueue.waitForQueue(timeout);
			rest = null;

			if (datas != null) {

				if (len > datas.length) {
					System.arraycopy(datas, 0, buff, offset, datas.length);
					length = datas.length;
				} else {
					System.arraycopy(datas, 0, buff, offset, len);
					length = len;
					if (len < datas.length) {
						rest = Arrays.copyOfRange(datas, len, datas.length);
					}
				}
			} else {
				length = 0;
			}
		}

		return length;
	}

	public boolean bindRandomPort(boolean resuseAddress) {

		if (channel instanceof DatagramChannel) {

			try {
				((DatagramChannel) channel).socket().setReuseAddress(resuseAddress);
			} catch (Exception e) {

			}

			while (true) {

				try {
					// Tries ports 0 to 14999 from a freshly seeded Random and retries on any
					// failure, so it only returns once a bind succeeds. Port 0 lets the system
					// choose any free port.
					int port = new Random(System.nanoTime()).nextInt(15000);

					((DatagramChannel) channel).socket().bind(new InetSocketAddress("0.0.0.0", port));

					return true;

				} catch (Exception e) {

				}
			}

		} else {
			// Non-datagram channels are left unbound and still report success.
			return true;
		}
	}

	@Override
	public boolean sendNPack(NPack pack) {
		return false;
	}

	@Override
	public void setBufferSize(int size) {
		this.bufferSize = size;
	}

	public void setHeader(byte[] datas) {
		if (datas != null && datas.length > 0) {
			this.header = datas;
		}
	}

	@Override
	public void setServerNetPortHandler(NetPortHandler netPortHandler) {

	}

	@Override
	public synchronized String toString() {

		StringBuffer buff = new StringBuffer();

		buff.append("\n\n")//
				.append("closed        =  " + isClosed()).append("\n")//
				.append("Local_addr    =  " + getLocalAddress()).append("\n")//
				.append("\n\n");

		// Upper-casing also applies to the host name from getLocalAddress.
		return buff.toString().toUpperCase();
	}

	/**
	 * 只监听读事件
	 */
	protected synchronized void enableRead() {

		if (channel == null || selector == null) {
			return;
		}

		try {

			// Registering a channel that is already registered with this selector replaces its
			// interest set. The channel must be non-blocking, or register throws.
			channel.register(selector, SelectionKey.OP_READ);

		} catch (ClosedChannelException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 只监听连接接入事件
	 */
	protected synchronized void enableWrite() {

		if (channel == null || selector == null) {
			return;
		}

		try {

			// Accept interest is valid only for a ServerSocketChannel; register throws
			// IllegalArgumentException for other channels.
			channel.register(selector, SelectionKey.OP_ACCEPT);

		} catch (ClosedChannelException e) {
			e.printStackTrace();
		}
	}

	protected void beforeClose() throws Exception {

	}

	public boolean supports(int option) {
		return false;
	}

}

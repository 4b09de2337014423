/*
 * Emulates connections over UDP. A non-blocking channel on the server address takes first contact,
 * and each client gets its own channel on an ephemeral port of the same local IP. AcceptThread
 * reads server datagrams and, when the first byte is 1, creates or reuses a per-client UdpChannel
 * keyed by remote address. handleAccept then runs on the pool and queues that channel with a
 * ChannelSelector picked by consistent hashing, which a SelectReadThread serves. Call a factory,
 * then setListener and setSelectorCount, then start.
 */
package com.lordator.p2pcommon.net.newnio.udp.nioserver;

import com.lordator.common.thread.PubThreadPool;
import com.lordator.memcache.hash.ConsistentHash;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOUdpServerListener;
import com.lordator.p2pcommon.net.newnio.nodes.UdpNodeManager;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.Object.CompositeUdpServerListener;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.channel.UdpChannel;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.selector.ChannelSelector;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.thread.UNIOAccept;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.NBox;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;

public final class UdpNioServer {

	/**
	 * Maps a channel's local address string to one ChannelSelector; start adds one entry per read
	 * thread.
	 */
	private ConsistentHash<ChannelSelector> nodeRouter = null;

	private Selector selector = null;
	private DatagramChannel datagramChannel = null;
	private InetSocketAddress localAddress = null;

	protected CompositeUdpServerListener serverListener = null;
	private UdpNodeManager clientNodes = null;
	/**
	 * Number of selector and read-thread pairs that start creates; default 5, and changes made
	 * after start have no effect.
	 */
	private int selectorCount = 5;

	private AcceptThread acceptThread = null;
	private SelectReadThread[] selectReadThreads = null;

	/**
	 * Loop flag for every thread; start sets it under the monitor, so a second start returns true
	 * without making more threads.
	 */
	private boolean running = false;

	/**
	 * Maps a remote address to the uuid of the node made for it. The entry lasts until
	 * handleAccept or releaseUuid removes it, so repeated first-byte-1 datagrams before acceptance
	 * reuse one node.
	 */
	private NBox<String, Long> uuidByAddress = null;

	private boolean reuseAddress = false;

	private UdpNioServer(int port) {
		localAddress = new InetSocketAddress(port);
	}

	private UdpNioServer(String host) {
		localAddress = AddressUtils.getInetAddress(host);
	}

	/**
	 * Each per-client channel has its own ephemeral port, so its key differs and clients spread
	 * across selectors. A given channel keeps mapping to the same selector while the set is
	 * unchanged.
	 */
	private ChannelSelector getNodeByChannel(DatagramChannel channel) {
		ChannelSelector selector = null;
		if (channel == null) {
			selector = null;
		} else {
			String key = channel.socket().getLocalSocketAddress().toString();
			selector = nodeRouter.getPrimary(key);
		}
		return selector;
	}

	public static UdpNioServer createOnPort(int port) {
		UdpNioServer nioNet = null;
		// Negative ports return null, and port 0 lets the system choose. A failed bind also yields
		// null, so callers must check the result.
		if (port >= 0) {
			nioNet = new UdpNioServer(port);
			if (!nioNet.bind()) {
				nioNet = null;
			}
		}
		return nioNet;
	}

	public static UdpNioServer createOnAddress(String address,
			boolean reuseAddress) {
		UdpNioServer nioNet = null;
		if (!StringUtils.isEmpty(address)) {
			nioNet = new UdpNioServer(address);
			// Set before bind, because the reuse option only takes effect when set before the
			// socket binds.
			nioNet.reuseAddress = reuseAddress;
			if (!nioNet.bind()) {
				nioNet = null;
			}
		}
		return nioNet;
	}

	private boolean bind() {
		boolean result = true;
		try {
			datagramChannel = DatagramChannel.open();
			datagramChannel.configureBlocking(false);
			DatagramSocket socket = datagramChannel.socket();
			socket.setReuseAddress(reuseAddress);
			socket.bind(localAddress);
			L.info(":=========== init udp addr = " + localAddress
					+ ",  succ  =  " + result);
			// These helpers exist only after a successful bind; setListener and start depend on
			// them.
			clientNodes = new UdpNodeManager(localAddress);
			serverListener = new CompositeUdpServerListener();
			nodeRouter = new ConsistentHash<>();
			uuidByAddress = new NBox<>();
		} catch (Throwable th) {
			th.printStackTrace();
			L.info(":=========== init udp addr = " + localAddress
					+ ",  succ  =  false");
			result = false;
		}
		return result;
	}

	public InetSocketAddress getLocalAddress() {
		return localAddress;
	}

	/**
	 * Joins the host IP and port with a slash, so port 5100 gives "<ip>/5100"; a fixed placeholder
	 * is returned when no address is set.
	 */
	public String describeAddress() {
		return localAddress == null ? "0.0.0.0/-1" : new StringBuffer()
				.append(localAddress.getAddress().getHostAddress()).append("/")
				.append(localAddress.getPort()).toString();
	}

	public void setListener(INIOUdpServerListener listener) {
		if (listener != null) {
			serverListener.addListener(listener);
		}
	}

	public void handleAccept(UNIOAccept accept) {
		// accept.newNode is filled only for datagrams whose first byte was 1, and this path uses
		// it once the listeners return true.
		if (serverListener.onAccept(accept.servNode, accept)) {
			// 检查UUID--Address影射
			uuidByAddress.removeItemByValue(accept.uuid);

			UdpChannel node = accept.newNode;
			serverListener.onNIOListener(node);
			// 按通道分配选择器并唤醒
			ChannelSelector channelSelector = getNodeByChannel(node.getDatagramChannel());
			// The hook is set before the registration is queued, so the node later wakes the
			// selector that owns its key.
			node.setNodeWaskUp(channelSelector);
			channelSelector.enqueueRegistration(node.getDatagramChannel(), node);
		}
	}

	/**
	 * Ignores null and non-positive ids; otherwise it drops any address entry that points at that
	 * uuid.
	 */
	public void releaseUuid(Long uuid) {
		if (uuid != null && uuid > 0) {
			uuidByAddress.removeItemByValue(uuid);
		}
	}

	public void setSelectorCount(int selectorCount) {
		this.selectorCount = selectorCount;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Threads are not interrupted: each sees running turn false after its current select returns,
	 * at most 5 seconds later.
	 */
	public synchronized final void stop() {
		running = false;
		acceptThread = null;
		selectReadThreads = null;
		if (clientNodes != null) {
			clientNodes.stop();
		}
		if (datagramChannel != null) {
			try {
				datagramChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		datagramChannel = null;
		if (selector != null) {
			try {
				selector.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		selector = null;
	}

	public boolean start() {
		boolean result = true;
		synchronized (this) {
			if (running) {
				return result;
			}
			running = true;
		}
		try {
			L.info(":========= cpu num = "
					+ Runtime.getRuntime().availableProcessors());
			acceptThread = new AcceptThread();
			// The accept task opens its own selector inside run, so selector stays null until that
			// task starts.
			PubThreadPool.getInstance().executeToMultiThreadPool(acceptThread);
			L.info(":========= create selecot count = "
					+ selectorCount);
			selectReadThreads = new SelectReadThread[selectorCount];
			for (int i = 0; i < selectorCount; ++i) {
				ChannelSelector channelSelector = new ChannelSelector();
				SelectReadThread selectReadThread = new SelectReadThread();
				selectReadThread.router = channelSelector;
				selectReadThreads[i] = selectReadThread;
				// Each selector joins the hash ring before its thread is submitted, so accepts
				// routed right away find it.
				nodeRouter.addNode(channelSelector);
				PubThreadPool.getInstance().executeToMultiThreadPool(
						selectReadThread);
			}
			// clientNodes also runs as a pool task; stop calls its stop method.
			PubThreadPool.getInstance().executeToMultiThreadPool(clientNodes);
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Selects on one ChannelSelector and hands each read-ready key to a pool task. Between selects
	 * it registers the channels that handleAccept queued.
	 */
	private class SelectReadThread implements Runnable {
		private static final int bufferSize = 1024;
		private ChannelSelector router = null;

		private void readChannel(SelectionKey key) {
			UdpChannel node = (UdpChannel) key.attachment();
			// Reads up to 1024*10 = 10240 bytes. A result of zero or more calls notifyWakeUp; a
			// negative one leaves the key with no interest.
			int readSize = node.read(bufferSize * 10); // 10k
			if (readSize >= 0) {
				node.notifyWakeUp();
			}
		}

		@Override
		public void run() {
			PubThreadPool.setThreadName("UNIOServer_InnerSelectReadThread");
			while (running) {
				try {
					if (router.select(5000) > 0) {
						Set<SelectionKey> selectedKeys = router.selectedKeys();
						Iterator<SelectionKey> it = selectedKeys.iterator();
						while (it.hasNext()) {
							final SelectionKey key = it.next();
							it.remove();
							if (key.isValid()
									&& ((key.readyOps() & SelectionKey.OP_READ) == SelectionKey.OP_READ)) {
								// 设置选择其处理标示，屏蔽后续的本SelectionKey触发
								((UdpChannel) key.attachment())
										.setSelectionKey(key);
								// Clearing interest before the hand-off stops this selector from
								// firing again for the key while the pool task reads.
								key.interestOps(0);
								Runnable read = new Runnable() {
									@Override
									public void run() {
										readChannel(key);
									}
								};
								PubThreadPool.getInstance()
										.executeToMultiThreadPool(read);
							}
						}
					}
					// Checked after every select, including the 5-second timeouts.
					if (router.hasPending()) {
						router.registerPending();
					}
				} catch (Throwable e) {
					e.printStackTrace();
					// Only an InterruptedException ends the loop early; other errors are printed
					// and the loop goes on while running.
					if (e instanceof InterruptedException) {
						break;
					}
				}
			}
			PubThreadPool.resetThreadName();
			L.info(":============= UNIOServer InnerSelectReadThread is Exit "
					+ localAddress);
		}
	}

	private class AcceptThread implements Runnable {
		private void dispatchAccept(UNIOAccept accept) {
			handleAccept(accept);
		}

		@Override
		public void run() {
			try {
				PubThreadPool.setThreadName("UNIOServer_InnerAcceptThread");
				// The selector and the registration of the server channel happen on this thread,
				// so datagrams are watched only once the task runs.
				selector = Selector.open();
				datagramChannel.register(selector, SelectionKey.OP_READ);
				while (running) {
					try {
						if (selector.select(5000) > 0) {
							// 获得有效的Accept成功KEY
							Set<SelectionKey> selectedKeys = selector
									.selectedKeys();
							Iterator<SelectionKey> it = selectedKeys.iterator();
							while (it.hasNext()) {
								SelectionKey key = it.next();
								it.remove();
								if (key.isValid()
										&& ((key.readyOps() & SelectionKey.OP_READ) == SelectionKey.OP_READ)) {
									// 设置选择其处理标示，屏蔽后续的本SelectionKey触发
									key.interestOps(0);

									DatagramChannel readChannel = (DatagramChannel) key
											.channel();
									final UdpChannel servChannel = new UdpChannel(
											readChannel);
									InetSocketAddress servLocal = (InetSocketAddress) readChannel
											.socket().getLocalSocketAddress();
									// Receives up to 8*1024 = 8192 bytes; an empty or null result
									// restores read interest and skips the key.
									byte[] datas = servChannel.receive(8 * 1024);
									if (datas == null || datas.length == 0) {
										key.interestOps(SelectionKey.OP_READ);
										continue;
									}
									final UNIOAccept accept = new UNIOAccept();
									accept.servNode = servChannel;
									accept.data = datas;

									// A first byte of 1 marks a new-client datagram; any other
									// datagram is dispatched with only servNode and data set.
									if (datas[0] == 1) {
										Long uuid = uuidByAddress
												.getItemByKey(servChannel
														.getAddress().remoteAddress);
										// No node exists for this remote address yet. A
										// non-blocking channel is opened on the same local IP with
										// port 0, so the system picks a free port, then it is
										// registered with clientNodes and its uuid is remembered.
										if (uuid == null) {
											DatagramChannel nodeChannel = DatagramChannel
													.open();
											nodeChannel
													.configureBlocking(false);
											nodeChannel
													.socket()
													.bind(
															new InetSocketAddress(
																	servLocal
																			.getAddress(),
																	0));

											UdpChannel node = new UdpChannel(
													nodeChannel);
											uuid = node.getUUID();
											clientNodes.addNode(node);
											uuidByAddress.putItem(servChannel
													.getAddress().remoteAddress,
													uuid);
										}
										accept.uuid = uuid;
										// Looked up again from clientNodes, so a reused uuid
										// returns the node made by the earlier datagram.
										accept.newNode = (UdpChannel) clientNodes
												.getNode(uuid.longValue());
									}
									// Dispatch runs on the pool so listener work does not hold up
									// this loop; read interest comes back right after the task is
									// submitted, not after it is handled.
									Runnable task = new Runnable() {
										@Override
										public void run() {
											dispatchAccept(accept);
										}
									};
									PubThreadPool.getInstance()
											.executeToMultiThreadPool(task);
									// 开放Accept权限
									key.interestOps(SelectionKey.OP_READ);
								}
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
						if (e instanceof InterruptedException) {
							break;
						}
					}
				}
				PubThreadPool.resetThreadName();
			} catch (Throwable th) {
				th.printStackTrace();
			}
			L.info(":============= UNIOServer InnerAcceptThread is Exit "
					+ localAddress);
		}
	}
}

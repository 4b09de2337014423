/*
 * Keeps one dedicated connection alive on its own thread and funnels every outgoing pack through a
 * queue that the thread drains. Each handle() pass does one of three things: it waits out an
 * unreachable network, it reconnects through the subclass's getDataIO(), or, once connected, it
 * runs the one-time load and ready callbacks and writes one queued pack. stateVer holds the
 * STATE_* bits so that each callback fires once per connection, and currentState records the
 * latest phase. Callers queue requests with writeData() and receive replies through a SynLock.
 */
package com.lordator.common.net.iokeeper;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IDataIOHandler;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.JavaThread;
import com.lordator.nio.server.interfaces.IRPCClient;
import com.lordator.nio.server.rpc.RPCProxy;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.synVer.SynVer;
import com.lordator.publics.interfaces.IP2PClient;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.utils.system.T;
import com.lordator.vos.address.AddrConfigS;
import com.lordator.vos.io.IOAddressS;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 必备完全独立的一条连接类，不要和其它的任何类享用连接管道
 *
 */
public abstract class IOKeeper extends JavaThread implements IRPCClient,IDataIO, IDataIOHandler {

	/**
	 * Underlying connection. handle() replaces it whenever it is null or closed.
	 */
	private IDataIO dataIO = null;
	/**
	 * Outgoing packs. writeData() adds copies, and handle() removes at most one per pass, putting
	 * it back if the write fails.
	 */
	private LinkedBlockingQueue<AbstractDataPack> packQueue = null;
	private AddrConfigS addrConfig = null;
	/**
	 * True while there is no usable connection. isClosed() reports this flag.
	 */
	private boolean closed = false;
	/**
	 * Set once by close(), so repeated calls return without stopping the thread again.
	 */
	private boolean closing = false;
	/**
	 * Bit set of STATE_* flags. The constructor's value 2 means only STATE_UNREADY is set.
	 */
	private int stateVer = -1;
	private int currentState = -1;
	private IP2PClient p2pClient = null;
	/**
	 * Set by handle() after the first connected pass and polled by waitInitedFinish(). Nothing
	 * shown resets it.
	 */
	private boolean initFinished = false;

	public IOKeeper(IDataIO dataIO) {
		packQueue = new LinkedBlockingQueue<>();
		addrConfig = new AddrConfigS();
		stateVer = 2;
		currentState = 2;
		this.dataIO = dataIO;
	}

	@Override
	public boolean close() {
		synchronized (this) {
			if(closing){
				return true;
			}
			closing = true;
		}
		// The synchronized check-and-set above means only the first caller stops the thread and
		// closes the p2p client.
		tryWaitStop();
		if (p2pClient != null) {
			p2pClient.doClose();
		}
		return true;
	}

	protected IP2PClient createP2PClient(IDataIO io) {

		return null;
	}

	@Override
	public <Proxy> Proxy createRPCService(Class<?> c) {
		// The default proxy lifetime is 60 000 ms.
		return createRPCService(c, 60 * 1000l);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <Proxy> Proxy createRPCService(Class<?> c, Long aliveTime) {
		if (c == null) {
			return null;
		}

		// Passes this keeper to the proxy as its IRPCClient.
		return (Proxy) new RPCProxy(c, this, aliveTime).getProxy();
	}

	public SynLock createSynLock() {
		// A null lock is only logged, together with the connection's closed state, and is then
		// returned to the caller.
		SynLock lock = IOUtils.createSynLock(dataIO);
		if(lock==null){
			L.info(":========{============== IOKeeper.createSynLock lock="+lock+", io.isClosed="+dataIO.isClosed());
		}
		return lock;
	}

	/**
	 * 创建数据包，无dataIO时绑定同步锁
	 */
	protected MPack doCreateMPack(IDataIO dataIO, SynLock synLock) {
		MPack pack ;
		// Both branches build an empty MPack. The lock is attached only when there is no dataIO,
		// which matches doSynPack(): in that case it waits on the lock instead of reading.
		if (dataIO == null && synLock == null) {
			pack = new MPack();
		} else {
			pack = new MPack();
			if (dataIO == null) {
				pack.setSynLock(synLock);
			}
		}

		return pack;
	}

	/**
	 * 从远程得到一个Key
	 */
	public Long doCreateTimeKey() {
		// Requests a single key. The result -1 means the request failed or the reply was empty.
		List<Long> list = doCreateTimeKeyList(1);
		if(list!=null&&!list.isEmpty()){
			return list.get(0);
		}
		return -1l;
	}

	public List<Long> doCreateTimeKeyList(int num) {
		List<Long> ret = null;
		
		// A non-positive count returns an empty list without contacting the remote side.
		if(num<=0){
			return new ArrayList<Long>();
		}
		
		try {
			// The lock travels inside the pack. The reply is taken from lock.getValue() once
			// waitLock() returns true.
			SynLock lock = createSynLock();
			MPack pack = new MPack();
			pack.setPackID(10071028);
			pack.putInt(10071031, num);
			pack.setSynLock(lock);

			// writeData() only queues the request, so true here means queued, not sent. The
			// waitLock() below covers the round trip.
			if (!writeData(pack)) {
				return new ArrayList<Long>();
			} else if (!lock.waitLock()) {
				return new ArrayList<Long>();
			} else {
				MPack rpack = (MPack) lock.getValue();
				if (rpack == null || !rpack.getSuccess()) {
					return new ArrayList<Long>();
				} else {
					ret = rpack.getLongList(10071030);
					if(ret==null||ret.isEmpty()){
						ret = new ArrayList<Long>();
					}
				}
			}
		} catch (Throwable err) {
			// Any failure, including a null lock, ends in an empty list, so this method never
			// returns null.
			err.printStackTrace();
			ret = new ArrayList<Long>();
		}

		return ret;
	}

	protected boolean doSynPack(IDataIO dataIO, SynLock synLock, MPack pack) {
		return doSynPack(dataIO, synLock, pack, 60000);
	}

	/**
	 * With a dataIO, the pack is read directly from it. Otherwise the reply arrives through the
	 * lock and is passed through cloneData with pack. The method returns false on timeout or when
	 * both sources are null.
	 */
	protected boolean doSynPack(IDataIO dataIO, SynLock synLock, MPack pack, long time) {
		boolean ret = false;
		if ((dataIO == null && synLock == null) || pack == null) {
			return false;
		}

		if (dataIO != null) {
			ret = dataIO.readData(pack, time);
		} else {
			if (synLock.waitLock(time)) {
				MPack _pack = (MPack) synLock.getValue();
				_pack.cloneData(pack);
				ret = true;
			}
		}

		return ret;
	}

	protected abstract void fillPacket(AbstractDataPack pack);

	public AddrConfigS getAddrConfigS() {
		return addrConfig;
	}

	@Override
	public IOAddressS getAddress() {
		return dataIO == null ? null : dataIO.getAddress();
	}

	public int getCurrentState() {
		return currentState;
	}

	protected abstract IDataIO getDataIO();

	public IP2PClient getP2PClient() {
		return p2pClient;
	}

	@Override
	public Long getUUID() {
		return dataIO == null ? null : dataIO.getUUID();
	}

	@Override
	protected boolean handle() throws Throwable {
		// The network check and the reconnect run under the keeper's monitor, which tryStart() and
		// close() also lock.
		synchronized (this) {
			// On an unreachable network, the first pass clears the other phase bits, closes the
			// live connection and p2p client, and calls onNoReady(). Later passes only sleep for 5
			// s, so onNoReady() fires once per outage.
			if (!isNetWorkCan()) {
				if (!SynVer.hasVer(stateVer, STATE_UNREADY)) {
					stateVer = SynVer.putVer(stateVer, STATE_UNREADY);
					stateVer = SynVer.removeVer(stateVer, STATE_CONNECTING);
					stateVer = SynVer.removeVer(stateVer, STATE_LOADDATA);
					stateVer = SynVer.removeVer(stateVer, STATE_READY);
					currentState = STATE_UNREADY;
					if (dataIO != null && !dataIO.isClosed()) {
						dataIO.close();
						if (p2pClient != null) {
							p2pClient.doClose();
						}
					}
					onNoReady();
				}
				closed = true;
				L.pauseTime(5000);
				return true;
			}
			stateVer = SynVer.removeVer(stateVer, STATE_UNREADY);
			boolean reconnect = (dataIO == null || dataIO.isClosed());
			if (reconnect) {
				// Coming from a connected state, stateVer is cleared so that the connecting, load
				// and ready callbacks fire again for the next connection.
				if (!closed) {
					stateVer = 0;// 之前在就绪状态，重置状态
					closed = reconnect;
				}

				if (!SynVer.hasVer(stateVer, STATE_CONNECTING)) {
					stateVer = SynVer.putVer(stateVer, STATE_CONNECTING);
					currentState = STATE_CONNECTING;
					onConnection();
				}
				// Attempts are paced. A failed getDataIO() that took 1 200 ms is followed by a 3
				// 800 ms pause, so a new attempt starts at most once every 5 s.
				T watch = new T();
				watch.start();
				IDataIO newDataIO = getDataIO();
				long time = watch.stop();
				closed = (newDataIO == null || newDataIO.isClosed());
				if (closed) {
					L.pauseTime(Math.max(5000-time, 0));
				} 

				if (!closed) {
					// The connection, address config and p2p client are swapped together. The pass
					// then returns, so load and ready run on the next pass.
					dataIO = newDataIO;
					this.addrConfig = AddrConfigS.getAddrConfigS(dataIO);
					p2pClient = createP2PClient(dataIO);
					if (p2pClient != null) {
						p2pClient.tryStart();
					}
				}
				return true;
			}
		}
		// Outside the monitor, load and then ready run once per connection, in that order.
		if (!SynVer.hasVer(stateVer, STATE_LOADDATA)) {
			stateVer = SynVer.putVer(stateVer, STATE_LOADDATA);
			currentState = STATE_LOADDATA;
			onLoadData(dataIO);
		}

		if (!SynVer.hasVer(stateVer, STATE_READY)) {
			stateVer = SynVer.putVer(stateVer, STATE_READY);
			currentState = STATE_READY;
			onReady();
		}
		dataIO.setDataIOHandle(this);
		initFinished = true;
		// Waits up to 10 s for work, so the thread regularly returns to re-check the network.
		AbstractDataPack pack = packQueue.poll(10, TimeUnit.SECONDS);
		if (pack != null) {
			fillPacket(pack);
			if (dataIO.writeData(pack)) {
				return true;
			}
			// A failed pack goes back at the tail, behind packs queued since, so the original
			// order is not kept on retry.
			packQueue.put(pack);
		}
		return true;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	/**
	 * 是否网络可达
	 */
	protected abstract boolean isNetWorkCan();

	@Override
	public abstract void onClosed(IDataIO dataIO);

	protected abstract void onConnection();

	@Override
	protected boolean onInitThread() throws Throwable {
		super.onInitThread();
		if (!isNetWorkCan()) {
			closed = true;
			stateVer = 0;
		} else {
			closed = dataIO == null || dataIO.isClosed();
			if (!closed) {
				stateVer = SynVer.removeVer(stateVer, STATE_UNREADY);
				this.addrConfig = AddrConfigS.getAddrConfigS(dataIO);
			} else {
				onNoReady();
			}
		}
		return true;
	}

	protected abstract void onLoadData(IDataIO dataIO);

	protected abstract void onNoReady();

	protected abstract void onReady();

	@Override
	protected void onReleaseThread() throws Throwable {
		super.onReleaseThread();
		L.info(":====================== IOKeeper.onReleaseThread");
		if (dataIO != null) {
			dataIO.close();
		}
	}

	@Override
	public void onTask(IDataIO dataIO, MPack pack) {
		if (p2pClient != null) {
			p2pClient.onTask(dataIO, pack);
		}
	}

	@Override
	public boolean readData(AbstractDataPack pack) {
		// The keeper only writes. Reads go through doSynPack(), using either a SynLock or a
		// connection.
		throw new RuntimeException(":=========== readData Error");
	}

	@Override
	public boolean readData(AbstractDataPack pack, long timeout) {
		throw new RuntimeException(":=========== readData Error");
	}

	@Override
	public void setDataIOHandle(IDataIOHandler handle) {
		// 忽略外部处理器

	}

	@Override
	public synchronized boolean tryStart() {
		if (p2pClient != null) {
			p2pClient.tryStart();
		}
		return super.tryStart();
	}

	public void waitInitedFinish() {
		waitInitedFinish(Long.MAX_VALUE);
	}

	/**
	 * Polls every 100 ms and returns without any signal on timeout, so callers cannot tell a
	 * timeout from a finished initialisation.
	 */
	public void waitInitedFinish(long timeout) {
		int time = 0;
		while (time < timeout) {
			if (initFinished) {
				return;
			}
			L.pauseTime(100);
			time += 100;
		}
	}

	@Override
	public boolean writeData(AbstractDataPack pack) {
		boolean ret = false;
		if (pack != null) {
			try {
				MPack _pack = new MPack();
				_pack.setBytes(pack.toBytes());
				packQueue.put(_pack);
				ret = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Each state is a single bit, so several can be combined in stateVer.
	 */
	public final static int STATE_READY = 1;
	public final static int STATE_UNREADY = 2;
	public final static int STATE_CONNECTING = 4;
	public final static int STATE_LOADDATA = 8;

	/**
	 * Manual run: starts an anonymous keeper, waits for the first connected pass, then blocks on a
	 * lock.
	 */
	public static void main(String[] args) {
		IOKeeper ioKeeper = new IOKeeper(null) {

			@Override
			protected boolean isNetWorkCan() {
				return true;
			}

			@Override
			protected void onConnection() {
				L.info(":====== onConnection  =  " + getCurrentState());
			}

			@Override
			protected void onNoReady() {
				L.info(":====== onNoReady  =  " + getCurrentState());
			}

			@Override
			protected void onLoadData(IDataIO dataIO) {
				L.info(":====== onLoadData  =  " + getCurrentState());
			}

			@Override
			protected void onReady() {
				L.info(":====== onReady  =  " + getCurrentState());
			}

			@Override
			protected void fillPacket(AbstractDataPack pack) {
			}

			@Override
			public void onTask(IDataIO dataIO, MPack pack) {
			}

			@Override
			public void onClosed(IDataIO dataIO) {
			}

			@Override
			protected IDataIO getDataIO() {
				return IOUtils.getDataIO("www.server.example/9998");
			}

		};
		ioKeeper.tryStart();
		ioKeeper.waitInitedFinish();

		SynLock lock = ioKeeper.createSynLock();
		lock.waitLock();
	}
}

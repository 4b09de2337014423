/*
 * Gives send and receive of NPacks by command over a replaceable NetPort. isCanUse, meaning a port
 * is present and open, gates every operation. lock guards swapping netPort and handler, and each
 * swap calls notify so that one thread waiting on lock wakes. state and error are plain values set
 * by callers; error starts at Integer.MIN_VALUE until setError.
 */
package com.lordator.p2pcommon.net.net;

public class  UTNetTran implements INetTran,ITranState {
	
	protected INetTranHandler handler = null;
	private NetPort netPort = null;
	private java.lang.Object lock = null;
	private int state = 0;
	private int error = Integer.MIN_VALUE;
	
	public UTNetTran(NetPort np) {
		if (np != null) {
			this.netPort = np;
			lock = new java.lang.Object();
		} else
			throw new RuntimeException("NetPort is null !!!!");
	}
	
	/**
	 * Without a port, isCanUse stays false and every send or receive fails until setNetPort
	 * supplies one.
	 */
	public UTNetTran() {
		lock = new java.lang.Object();
	}
	
	@Override
	public  boolean close() {
		if (netPort == null)
			return false;
		synchronized (lock) {
			netPort = null;
			handler = null;
		}
		
		return true;
	}
	
	@Override
	public int getError() {
		return error;
	}
	
	public  int getProtocol() {
		return (netPort == null) ? -1: netPort.getProtocol();
	}
	
	@Override
	public int getState() {
		return state;
	}
	
	@Override
	public boolean isCanUse() {
		return (netPort != null && !netPort.isClosed());
	}
	
	@Override
	public NPack recvNPack(int pkCmd) {
		NPack np = null;
		if (!isCanUse())
			return null;
		synchronized (lock) {
			NetBuffer nb = netPort.getNetBuffer();
			if (nb != null)
				np = nb.getForOnce(pkCmd);
		}
		return np;
	}
	
	@Override
	public NPack recvNPack(int pkCmd, int timeOut) {
		NPack np = null;
		if (!isCanUse())
			return null;

		NetBuffer nb = netPort.getNetBuffer();
		if (nb != null)
			np = nb.getWaitTimeout(pkCmd, timeOut);

		return np;
	}
	
	@Override
	public  boolean sendNPack(NPack np) {
		if (!isCanUse() || np == null)
			return false;
		return netPort.sendNPack(np);
	}
	
	public void setError(int error) {
		this.error = error;
	}
	
	@Override
	public INetTranHandler setHandler(INetTranHandler hander) {
		// The previous handler is returned, read before the lock is taken.
		INetTranHandler ith = handler;
		synchronized (lock) {
			handler = hander;
			lock.notify();
		}
		return ith;
	}
	
	@Override
	public NetPort setNetPort(NetPort ns) {
		NetPort np_back= this.netPort;
		synchronized (lock) {
			netPort = ns;
			lock.notify();
		}
		return np_back;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	@Override
	public boolean startTran() {
		return isCanUse();
	}
	
}

/*
 * Contract for a packet transfer over a NetPort: attach a port and a progress handler, start, send
 * or receive NPack packets with timeouts, read state and error codes, then close.
 */
package com.lordator.p2pcommon.net.net;

public interface INetTran {

	public abstract NetPort setNetPort(NetPort netPort);

	public abstract boolean sendNPack(NPack pack);

	public abstract NPack recvNPack(int timeOut);

	public abstract NPack recvNPack(int signed, int timeOut);

	public abstract INetTranHandler setHandler(INetTranHandler handler);

	public abstract boolean startTran();

	public abstract boolean close();

	public abstract boolean isCanUse();

	public abstract int getState();

	public abstract int getError();

}

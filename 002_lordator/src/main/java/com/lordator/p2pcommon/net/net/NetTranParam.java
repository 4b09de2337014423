/*
 * Holds the port and session ID a relay initiator needs. isVaildate accepts it only when the port
 * is set and open and the session ID is nonzero, and setNetPort returns the port it replaced.
 */
package com.lordator.p2pcommon.net.net;

/**
 * 网络中继传输参数（发起中继的一方所必须参数）</br>
 */
public class NetTranParam
{
	private NetPort netPort = null;	
	private long sessionID = 0;
	
	public void dispose()
	{
		this.netPort = null;	
		this.sessionID = 0;
	}
	
	public NetPort getNetPort()
	{
		return netPort;
	}
	
	public long getSessionID()
	{
		return sessionID;
	}
	
	public boolean isVaildate()
	{
		if( this.netPort == null || this.netPort.isClosed() || this.sessionID == 0 ){
			return false;
		}
		return true;
	}
	
	public NetPort setNetPort( NetPort netPort )
	{
		NetPort temp = this.netPort;
		this.netPort = netPort;
		return temp;
	}
	
	public void setSessionID( long sessionID )
	{
		this.sessionID = sessionID;
	}
}

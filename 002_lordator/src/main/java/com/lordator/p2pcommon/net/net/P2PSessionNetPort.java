/*
 * Wraps a UDP client NetPort from NetHolder and ties it to a remote address and a session ID. Most
 * NetPort methods pass through to that inner port and return a fallback (-1, null, or closed) once
 * close() has set it to null. sendNPack wraps each outgoing pack in a relay pack that carries the
 * session ID, the original command and, when set, peerSessionId. requestRelayChannel and
 * refreshRemoteAddress each run a request and reply with the remote side and update the session
 * state from the reply, then confirm with a follow-up pack. close() sends a notice to the remote
 * side before it shuts the port.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;

// ------------------------------------------------------------------------
/**
 *    简单的一端连接类，封装了内部UDP客户端端口的操作
 */
public final class P2PSessionNetPort implements NetPort
{
    /**
     * Starts at 0 unless a constructor sets it, and requestRelayChannel replaces it on success.
     * Any value of 0 or more makes close() notify the remote side first.
     */
    private long        sessionId   = 0;
    /**
     * Set from the server reply in requestRelayChannel and refreshRemoteAddress; in this class
     * only toString reads it.
     */
    private int  roomCount   = 0;
    /**
     * Set once by the constructor and set to null by close(), which is why nearly every method
     * checks it for null.
     */
    private NetPort               netPort     = null;
    /**
     * The destination of every pack this class sends. It is replaced by the ip and port the server
     * returns.
     */
    private InetSocketAddress remoteAddress = null;

    /**
     * Written by callers. When it is not 0, sendNPack adds it to each relayed pack.
     */
    public long peerSessionId = 0;
    /**
     * 使用指定会话ID初始化
     *
     * @param sessionId
     * @param addr
     */
    protected P2PSessionNetPort(long sessionId, String addr)
        throws Exception
    {
        // The chained constructor has already started the inner port with session 0, so sessionId
        // is only overwritten afterwards.
        this(addr);
        this.sessionId = sessionId;
    }

    /**
     * 使用默认会话ID(0)初始化
     *
     * @param addr
     */
    protected P2PSessionNetPort(String addr)
        throws Exception
    {
        this(addr, 0L);
    }

    /**
     * 解析远端地址，创建并启动内部UDP端口
     *
     * @param addr
     * @param sessionID
     * @throws Exception
     */
    protected P2PSessionNetPort(String addr, long sessionID)
        throws Exception
    {
        sessionId = sessionID;
        // Expects the host at index 0 and the port at index 1. A port that is not a number makes
        // parseInt throw NumberFormatException, and construction fails.
        String[] adds = AddressUtils.getInetAddressString(addr);
        String ip = adds[0];
        int port = Integer.parseInt(adds[1].trim());
        remoteAddress = new InetSocketAddress(ip, port);

        // Calls NetHolder again until it returns a non-null UDP client.
        while (netPort == null)
        {
        	netPort = NetHolder.createUdpClient(null);
        }
        // Started at once, so the exchange methods can send and wait for replies on it.
        netPort.tryStart();
    }

    public synchronized void clearNetBuffer()
    {
        if (netPort != null)
        {
            netPort.getNetBuffer().clear();
            L.info("netbuff   len = " + netPort.getNetBuffer().length());
        }
    }


    public synchronized boolean close()
    {
        if (netPort != null)
        {
            if (sessionId >= 0)
            {
                // Runs while netPort is still set, because the notify loop stops as soon as
                // netPort is null or closed.
                this.notifyRemoteClose();
            }

            netPort.close();

            // With the port set to null, the getters return their fallbacks and a second close()
            // returns true without doing anything.
            netPort = null;
        }
        return true;
    }

    /**
     * 获得内部netport的缓存大小
     */
    public int getBufferSize()
    {
        return netPort == null ? -1 : netPort.getBufferSize();
    }

    /**
     * @see com.lordator.p2pcommon.net.net.NetPort#getCaChe()
     */
    public IOByteCache getCaChe()
    {
        return netPort == null ? null : netPort.getCaChe();
    }

    /**
     * @see com.lordator.p2pcommon.net.net.NetPort#getLocalAddress()
     */
    public String getLocalAddress()
    {
        return netPort == null ? "0.0.0.0/-1" : netPort.getLocalAddress();
    }

    /**
     * @see com.lordator.p2pcommon.net.net.NetPort#getNetBuffer()
     */
    public NetBuffer getNetBuffer()
    {
        return netPort == null ? null : netPort.getNetBuffer();
    }

    public long getNetID()
    {
        return netPort.getNetID();
    }

    /**
     * @return 协议号，17 (UDP)
     * @see com.lordator.p2pcommon.net.net.NetPort#getProtocol()
     */
    public int getProtocol()
    {
        return 17;
    }

    /**
     * @see com.lordator.p2pcommon.net.net.NetPort#isClosed()
     */
    public boolean isClosed()
    {
        return netPort == null ? true : netPort.isClosed();
    }

    ////////////////////////////////////////////////////////////////////////////
    public NetPort getNetPort(){
    	return netPort;
    }

    public void bindNetPort(NetPort netport){

    }

    public NetBuffer peekNetBuffer()
    {
        return netPort == null ? null : netPort.getNetBuffer();
    }

    /**
     * Sends the request with the current sessionId and resends it after each timed-out wait until
     * a reply comes or the port is null or closed. It returns the reply's success flag, or false
     * if no reply came. On success it updates roomCount and remoteAddress but keeps sessionId.
     */
    public boolean refreshRemoteAddress()
    {
        boolean isok = false;
        NPack reqPack = new NPack();
        reqPack.setPkCmd(-2147482616);
        reqPack.putLong(1879049204, sessionId);
        reqPack.setPkInCaChe(true);
        reqPack.setDestAddress(remoteAddress);

        NPack back = null;
        while ( (back == null) && (netPort != null) && (!netPort.isClosed()))
        {
            netPort.sendNPack(reqPack);
            // A null result means nothing with the reply command arrived within the 30000 timeout,
            // so the loop sends again.
            back = netPort.getNetBuffer().getWaitTimeout( -2147482615, 30000);
        }
        if (back != null)
        {
            isok = back.isPkSuccess();
            if (isok)
            {
                roomCount = back.getInt(1879049210);

                String ip = back.getString(1879049216);
                int port = back.getInt(1879049217);
                remoteAddress = new InetSocketAddress(ip,port);

                // Built from the reply with cloneNotData, given a new command and sent to the
                // updated remoteAddress. This loop repeats until a pack with command -2147482626
                // arrives.
                NPack newSessionPack = NPack.cloneNotData(back);
                newSessionPack.setPkCmd(-2147482627);
                newSessionPack.setDestAddress(remoteAddress);
                NPack recv = null;
                while (recv == null)
                {
                    netPort.sendNPack(newSessionPack);
                    recv = netPort.getNetBuffer().getWaitTimeout( -2147482626, 30000);
                }
            }
        }
        return isok;
    }

    public int read(byte[] buff)
    {
        return netPort == null ? -1 : netPort.read(buff);
    }

    public int read(byte[] buff, int timeOut)
    {
        // When the port is null or closed, the method pauses 500 before it returns -1, so callers
        // that poll in a loop do not spin. A null buff also pauses, but returns 0.
        int len   = -1;
        if (netPort == null)
        {
            L.pauseTime(500);
        }
        else if (netPort.isClosed())
        {
            L.pauseTime(500);
        }
        else if (buff == null)
        {
            L.pauseTime(500);
            return 0;
        }
        else
        {
            len = netPort.read(buff, timeOut);
        }
        return len;
    }

    public int read(byte[] buff, int pos, int len)
    {
        return netPort == null ? -1 : netPort.read(buff, pos, len);
    }

    public int read(byte[] buff, int pos, int len, int timeOut)
    {
        // Unlike the two-argument form, this one does not check buff for null; it passes it on to
        // the inner port.
        int rlen  = -1;
        if (netPort == null)
        {
            L.pauseTime(500);
        }
        else if (netPort.isClosed())
        {
            L.pauseTime(500);
        }
        else
        {
            rlen = netPort.read(buff, pos, len, timeOut);
        }
        return rlen;
    }

    public int writeBytes(byte[] buff)
    {
        // Returns -1 when there is no open port and 0 for a null buffer; otherwise it writes the
        // whole array.
        if (netPort == null || netPort.isClosed())
        {
            return -1;
        }
        else if (buff == null)
        {
            return 0;
        }
        else
        {
            int sum = netPort.write(buff, 0, buff.length);
            return sum;
        }
    }

    public void reset()
    {}

    /**
     * 将pack包装为会话转发包后发送
     *
     * @param pack
     */
    @Override
	public boolean sendNPack(NPack pack){
    	boolean flag;
    	if (netPort == null)
    	{
    		flag = false;
    	}
    	else
    	{
    		// The caller's pack is left unchanged and only the clone is changed. For example, a
    		// pack with command 5 goes out as command -2147482622 with 5 stored under key
    		// 1879049199 and sessionId stored under key 1879049204.
    		NPack cPack = NPack.clone(pack);
    		int     pkCmd = pack.getPkCmd();
    		cPack.setPkCmd( -2147482622);
    		cPack.putLong(1879049204, sessionId);
    		cPack.putInt(1879049199, pkCmd);
    		cPack.setDestAddress(remoteAddress);
    		// A peerSessionId of 0 means no peer ID is set, so the key is left out.
    		if (peerSessionId != 0)
    		{
    			cPack.putLong(1879049219, peerSessionId);
    		}
    		flag = netPort.sendNPack(cPack);
    	}
		return  flag;
	}

    public void setBufferSize(int byteSize)
    {
        if (netPort != null)
        {
            netPort.setBufferSize(byteSize);
        }
    }

    public void setClientNetPortHandler(ClientNetPortHandler hand)
    {
        if (netPort != null)
        {
            netPort.setClientNetPortHandler(hand);
        }
    }

    public NetQueue<byte[]> setDataQueue(NetQueue<byte[]> dataQueue)
    {
        return netPort.setDataQueue(dataQueue);
    }

    public void setDestAddress(String address)
    {
        if (netPort != null)
        {
            netPort.setDestAddress(address);
        }
    }

    public void setDestAddress(String ip, int port)
    {
        if (netPort != null)
        {
            netPort.setDestAddress(ip, port);
        }
    }

    public void setDestAddress(InetSocketAddress dest)
    {
        if (netPort != null)
        {
            netPort.setDestAddress(dest);
        }
    }

    public void setServerNetPortHandler(NetPortHandler hand)
    {
        if (netPort != null)
        {
            netPort.setServerNetPortHandler(hand);
        }
    }

    public synchronized String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("P2PTranSessionID = ");
        sb.append(sessionId);
        sb.append(", roomcount  =  ");
        sb.append(roomCount);
        sb.append(", nid  =  ");
        if (netPort != null)
        {
            sb.append(netPort.getNetID());
        }
        else
        {
            sb.append(0);
        }
        sb.append(", netport    =  ");
        sb.append(netPort);
        return sb.toString();
    }

    public boolean tryStart()
    {
        return netPort == null ? false : netPort.tryStart();
    }

    @Override
	public NetPort unitNetPort(long nid) {
	  return null;
	}

    public NetPort unitNetPort(NetPort ch){
    	return netPort.unitNetPort(ch);
    }

	public int write(byte[] data)
    {
        return netPort == null ? -1 : netPort.write(data);
    }

    public int write(byte[] data, int pos, int len)
    {
        return netPort == null ? -1 : netPort.write(data, pos, len);
    }

    public int writeIfOpen(byte[] buff, int pos, int len)
    {
        // Returns -1 when the port is null or closed; otherwise it writes the range and returns
        // the inner write's result.
        if (netPort == null || netPort.isClosed())
        {
            return -1;
        }
        else
        {
            int i = netPort.write(buff, pos, len);
            return i;
        }
    }

    public String getRemoteAddressString()
    {
        // Produces host/port, the same slash form as the local-address fallback. getAddress()
        // returns null for an unresolved InetSocketAddress, so remoteAddress must be resolved
        // before this is called.
        StringBuilder sb = new StringBuilder(remoteAddress.getAddress().getHostAddress());
        sb.append("/");
        sb.append(remoteAddress.getPort());

        return sb.toString();
    }

    public void notifyRemoteClose()
    {
        // Sends the notice with sessionId and resends after each timed-out wait until a reply
        // comes or the port is null or closed. The reply is not inspected, and no result is
        // returned.
        NPack notifyPack = new NPack();
        notifyPack.setPkCmd( -2147482606);
        notifyPack.putLong(1879049204, sessionId);
        notifyPack.setPkInCaChe(true);
        notifyPack.setDestAddress(remoteAddress);

        NPack back = null;
        while ( (back == null) && (netPort != null) && (!netPort.isClosed()))
        {
            netPort.sendNPack(notifyPack);
            back = netPort.getNetBuffer().getWaitTimeout( -2147482605, 30000);
        }
    }

    /**
     * 请求服务器提供转发通道
     */
    public boolean requestRelayChannel()
    {
        // Works like refreshRemoteAddress but with a different request command, and the reply's
        // sessionId also replaces this.sessionId. Returns the reply's success flag, or false if
        // the port closed before any reply came.
        boolean isok = false;
        NPack pack = new NPack();
        pack.setPkInCaChe(true);
        pack.setPkCmd( -2147482618);
        pack.setDestAddress(remoteAddress);
        pack.putLong(1879049204, sessionId);

        NPack back = null;
        while ( (back == null) && (netPort != null) && (!netPort.isClosed()))
        {
            netPort.sendNPack(pack);
            back = netPort.getNetBuffer().getWaitTimeout( -2147482617, 30000);
        }
        if (back != null)
        {
            isok = back.isPkSuccess();
            if (back.isPkSuccess())
            {
                // From here on, sendNPack, close and refreshRemoteAddress all use the ID that came
                // from the server.
                sessionId = back.getLong(1879049204);
                roomCount = back.getInt(1879049210);
                String ip = back.getString(1879049216);
                int port = back.getInt(1879049217);
                remoteAddress = new InetSocketAddress(ip,port);

                NPack newSessionPack = NPack.cloneNotData(back);
                newSessionPack.setPkCmd( -2147482627);
                newSessionPack.setDestAddress(remoteAddress);

                NPack recv = null;
                while (recv == null)
                {
                    netPort.sendNPack(newSessionPack);
                    recv = netPort.getNetBuffer().getWaitTimeout( -2147482626, 30000);
                }
            }
        }
        return isok;
    }

    public long getSessionId()
    {
        return sessionId;
    }

    public void clearSession()
    {
        
    }

}

package com.lordator.p2pcommon.net.net;

import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;

/**
 * <ul>
 * 适用平台：android
 * <p/>
 * 描述：通过中转客户端实现的Socket类
 * 
 * </ul>
 */
public final class P2PTSocket implements NetPort
{
    /**
     * Relay session ID sent in the room packs and relay packs. A successful initCreateTranRoom
     * replaces it with the server's value, and close() leaves the room only while it is >= 0.
     */
    private long    tranSessionID = 0;

    /**
     * Null after close(), which is why most methods test it before using it.
     */
    private NetPort netPort       = null;

    /**
     * Filled from the server's reply on create or join. In the shown code only toString() reads
     * it.
     */
    private int     roomCount     = 0;

    /**
     * sendNPack adds it to relayed packs only when it is non-zero.
     */
    public long     userSessionID = 0;

    /**
     * Connects through the constructor chain with session 0, then overwrites the session ID with
     * the given one.
     */
    protected P2PTSocket(long tranSessionID, String bindAddress) throws Exception
    {
        this(bindAddress);
        this.tranSessionID = tranSessionID;
    }

    /**
     * Passes 0 as the session ID. The string is used as the server address to connect to, not as a
     * local bind address.
     */
    protected P2PTSocket(String bindAddress) throws Exception
    {
        this(bindAddress, 0);
    }

    protected P2PTSocket(String server, long tranSessionID) throws Exception
    {
        this.tranSessionID = tranSessionID;
        // Element 1 of the split address is the port. Integer.parseInt throws if it is not
        // numeric, and the constructor passes that exception on.
        String[] address = AddressUtils.getInetAddressString(server);
        String ip = address[0];
        int port = Integer.parseInt(address[1].trim());
        // Calls createTcpClient again, with a 30000 timeout each time, until it returns a client.
        // The constructor does not return until one is created.
        while (this.netPort == null)
        {
            this.netPort = NetHolder.createTcpClient(ip, port, null, 30000);
        }
        // Starting the client here means callers already have a running connection before any init
        // or request call.
        this.netPort.tryStart();
    }

    /**
     * Empties the client's receive buffer, which drops any replies not yet taken. The log then
     * shows the length after clearing.
     */
    public synchronized void clear()
    {
        if (this.netPort != null)
        {
            this.netPort.getNetBuffer().clear();
            L.info("netbuff   len = " + this.netPort.getNetBuffer().length());
        }
    }

    @Override
    public synchronized boolean close()
    {
        System.out.println("_________________________ close step 1");
        if (this.netPort != null)
        {
            System.out.println("_________________________ close step 2");
            // The default session ID 0 passes this test, so the room is left unless the ID is
            // negative. exitTranRoom needs the open port to send its request, so it must run
            // before the client is closed.
            if (this.tranSessionID >= 0)
            {
                System.out.println("_________________________ close step 3");
                System.out.println("_________________________ close step 4");
                this.exitTranRoom();
                System.out.println("_________________________ close step 5");
            }
            System.out.println("_________________________ close step 6");
            this.netPort.close();
            System.out.println("_________________________ close step 7");
            // With netPort null, every later delegate returns its closed-port default.
            this.netPort = null;
        }

        System.out.println("_________________________ close step 8");
        return true;
    }

    /**
     * 从服务器删除之前保存的登录文件
     * 
     * @return true 成功 false 失败
     */
    public synchronized boolean deleteSessionFileOnServer()
    {
        boolean ret = false;

        NPack tSendPack = new NPack();
        NPack tRecvPack = null;
        tSendPack.setPkCmd(-2147482600);
        tSendPack.setPkInCaChe(true);
        // Resends after each 30 s wait that gives no reply, since a null from getWaitTimeout
        // counts as no reply yet. If the port closes or is nulled, the loop ends and false is
        // returned.
        while ((tRecvPack == null) && (this.netPort != null) && (!this.netPort.isClosed()))
        {

            this.netPort.sendNPack(tSendPack);

            tRecvPack = this.netPort.getNetBuffer().getWaitTimeout(-2147482599, 30 * 1000);

        }

        if (tRecvPack != null)
        {
            ret = tRecvPack.getBoolean(1879049213);
        }
        return ret;
    }

    /**
     * 退出中转连接创建的房间
     */
    public void exitTranRoom()
    {
        L.trace(":================ step1 ");

        NPack tlReqPack = new NPack();
        NPack tlResPack = null;

        tlReqPack.setPkCmd(-2147482606);
        tlReqPack.putLong(1879049204, this.tranSessionID);
        tlReqPack.setPkInCaChe(true);

        L.trace(":================ step2 ");

        // Waits only 1 s per try, so while the port is open the request is resent about once a
        // second until the server answers. This method is not synchronized itself; close() calls
        // it while holding the object's lock.
        while ((tlResPack == null) && (this.netPort != null) && (!this.netPort.isClosed()))
        {
            this.netPort.sendNPack(tlReqPack);

            // 指定包含有类型命令的包
            tlResPack = this.netPort.getNetBuffer().getWaitTimeout(-2147482605, 1000);

            L.trace(":============== step 3 ");
        }
        L.trace(":================ step4 ");
    }

    public NetBuffer getBuffer()
    {
        return this.netPort == null ? null : this.netPort.getNetBuffer();
    }

    @Override
    public int getBufferSize()
    {
        return this.netPort == null ? -1 : this.netPort.getBufferSize();
    }

    @Override
    public IOByteCache getCaChe()
    {
        return this.netPort == null ? null : this.netPort.getCaChe();
    }

    /**
     * 获取服务器上保存的登录文件
     * 
     * @return 保存的登录文件的文件名数组
     */
    public synchronized String[] getFileListOnServer()
    {
        // If no reply arrives before the port closes, an empty array is returned, not null.
        String[] tStrArray = new String[0];
        NPack tSendPack = new NPack();
        NPack tRecvPack = null;
        tSendPack.setPkCmd(-2147482604);
        tSendPack.setPkInCaChe(true);
        while ((tRecvPack == null) && (this.netPort != null) && (!this.netPort.isClosed()))
        {

            this.netPort.sendNPack(tSendPack);

            tRecvPack = this.netPort.getNetBuffer().getWaitTimeout(-2147482603, 30 * 1000);

        }

        if (tRecvPack != null)
        {
            tStrArray = tRecvPack.getStringArray(1879049211);
        }
        return tStrArray;
    }

    @Override
    public String getLocalAddress()
    {
        return this.netPort == null ? "0.0.0.0" : this.netPort.getLocalAddress();
    }

    public String getLocalIP()
    {
        return this.netPort == null ? "0.0.0.0" + '/' + "-1" : this.netPort.getLocalAddress();
    }

    @Override
    public NetBuffer getNetBuffer()
    {
        return this.netPort == null ? null : this.netPort.getNetBuffer();
    }

    @Override
    public long getNetID()
    {
        // There is no null check here, so calling this after close() throws NullPointerException.
        return this.netPort.getNetID();
    }

    /**
     * <ul>
     * 描述：获取连接NetPort
     * 
     * </ul>
     * 
     * @return NetPort
     */
    public NetPort getNetPort()
    {
        return this.netPort;
    }

    @Override
    public int getProtocol()
    {
        return 17;
    }

    /**
     * <ul>
     * 描述：获取会话ID
     * 
     * </ul>
     * 
     * @return 会话ID
     */
    public long getSessionID()
    {
        return this.tranSessionID;
    }

    /**
     * 获取服务器上保存的会话ID列表
     * 
     * @return 登陆号数组
     */
    public synchronized long[] getSessionIDListOnServer()
    {
        // If no reply arrives before the port closes, an empty array is returned, not null.
        long[] tRetLongs = new long[0];
        NPack tSendPack = new NPack();
        NPack tRecvPack = null;
        tSendPack.setPkCmd(-2147482602);
        tSendPack.setPkInCaChe(true);
        while ((tRecvPack == null) && (this.netPort != null) && (!this.netPort.isClosed()))
        {

            this.netPort.sendNPack(tSendPack);

            tRecvPack = this.netPort.getNetBuffer().getWaitTimeout(-2147482601, 30 * 1000);

        }

        if (tRecvPack != null)
        {
            tRetLongs = tRecvPack.getLongArray(1879049212);
        }
        return tRetLongs;
    }

    /**
     * 和中转服务器登陆， 注册房间， 取得房间信息
     * 
     * @return true 成功 false 失败
     */
    public boolean initCreateTranRoom()
    {
        boolean bRet = false;

        NPack tlReqPack = new NPack();
        NPack tlResPack = null;

        tlReqPack.setPkInCaChe(true);
        tlReqPack.setPkCmd(-2147482618);
        // Sends the current session ID, and the server's reply may carry a different one.
        tlReqPack.putLong(1879049204, this.tranSessionID);

        L.info(":============ initCreateTranRoom step  1  ");

        while ((tlResPack == null) && (this.netPort != null) && (!this.netPort.isClosed()))
        {
            this.netPort.sendNPack(tlReqPack);

            tlResPack = this.netPort.getNetBuffer().getWaitTimeout(-2147482617, 30 * 1000);
        }

        L.info(":============ initCreateTranRoom step  2  ");

        if (tlResPack != null)
        {
            L.info(":============ initCreateTranRoom step  3  ");
            bRet = tlResPack.isPkSuccess();
            L.info(":============ initCreateTranRoom step  4  ");
            if (bRet)
            {
                L.info(":============ initCreateTranRoom step  5  ");
                // On success the server's session ID replaces the local one, so later relay packs
                // and exitTranRoom use the new value.
                this.tranSessionID = tlResPack.getLong(1879049204);

                L.info(":============ initCreateTranRoom step  6  ");
                this.roomCount = tlResPack.getInt(1879049210);

                L.info(":============ initCreateTranRoom step  7  ");

                // Binds the client to the net ID in the reply, so relay traffic on this connection
                // is joined to that ID.
                long tmpNetID = tlResPack.getLong(1879049218);
                L.info(":============ initCreateTranRoom step  8  ");
                this.netPort.unitNetPort(tmpNetID);
                L.info(":============ initCreateTranRoom step  9  ");
            }
        }

        L.info(":============ initCreateTranRoom step  10  ");

        return bRet;
    }

    /**
     * 和中转服务器登陆，加入房间，取得房间信息
     * 
     * @return true，false
     */
    public boolean initJoinTranRoom()
    {
        boolean bRet = false;

        NPack tlReqPack = new NPack();
        NPack tlResPack = null;

        tlReqPack.setPkCmd(-2147482616);

        tlReqPack.putLong(1879049204, this.tranSessionID);

        tlReqPack.setPkInCaChe(true);

        L.info(":================ initJoinTranRoom step 1 ");

        while ((tlResPack == null) && (this.netPort != null) && (!this.netPort.isClosed()))
        {
            this.netPort.sendNPack(tlReqPack);

            tlResPack = this.netPort.getNetBuffer().getWaitTimeout(-2147482615, 30 * 1000);
        }

        L.info(":================ initJoinTranRoom step 2 ");

        if (tlResPack != null)
        {
            bRet = tlResPack.isPkSuccess();

            // Unlike initCreateTranRoom, the session ID is kept as sent; only the room count and
            // the net ID are taken from the reply.
            if (bRet)
            {
                this.roomCount = tlResPack.getInt(1879049210);

                long tmpNetID = tlResPack.getLong(1879049218);

                this.netPort.unitNetPort(tmpNetID);
            }

        }
        return bRet;
    }

    @Override
    public boolean isClosed()
    {
        return this.netPort == null ? true : this.netPort.isClosed();
    }

    public void onClose(NetPort netPort)
    {

    }

    public void onConnectTimeOut()
    {
    }

    public void onConnected()
    {
    }

    @Override
    public int read(byte[] bs)
    {
        return this.netPort == null ? -1 : this.netPort.read(bs);
    }

    @Override
    public int read(byte[] bs, int index)
    {
        int tReadLen = -1;

        // With no port or a closed port the call sleeps 500 ms and returns -1, so a caller reading
        // in a loop does not spin. A null buffer also sleeps but returns 0.
        if (this.netPort == null)
        {
            L.pauseTime(500);
        }
        else if (this.netPort.isClosed())
        {
            L.pauseTime(500);
        }
        else if (bs == null)
        {
            L.pauseTime(500);
            tReadLen = 0;
        }
        else
        {
            tReadLen = this.netPort.read(bs, index);
        }

        return tReadLen;
    }

    @Override
    public int read(byte[] bs, int off, int l)
    {
        return this.netPort == null ? -1 : this.netPort.read(bs, off, l);
    }

    @Override
    public int read(byte[] bs, int offset, int len, int timeOut)
    {
        int tReadLen = -1;

        // Same pause as read(bs, index) when the port is missing or closed. The timeout is passed
        // on to the client unchanged.
        if (this.netPort == null)
        {
            L.pauseTime(500);
        }
        else if (this.netPort.isClosed())
        {
            L.pauseTime(500);
        }
        else
        {
            tReadLen = this.netPort.read(bs, offset, len, timeOut);
        }

        return tReadLen;
    }

    public int send(byte[] sendBuf)
    {
        // Returns -1 when there is no open port and 0 for a null buffer. Otherwise it returns
        // whatever write reports for the whole array.
        if ((this.netPort == null) || (this.netPort.isClosed()))
            return -1;

        if (sendBuf == null)
            return 0;
        return this.netPort.write(sendBuf, 0, sendBuf.length);
    }

    public int send(byte[] sendBuf, int offset, int len)
    {
        if ((this.netPort == null) || (this.netPort.isClosed()))
            return -1;

        // Unlike send(byte[]), there is no null check on sendBuf, so a null buffer goes straight
        // to write.
        return this.netPort.write(sendBuf, offset, len);
    }

    /**
     * 给另外一个用户发送NPACK 数据
     */
    @Override
    public boolean sendNPack(NPack targetPack)
    {

        if (this.netPort == null)
            return false;

        NPack tNewPack = NPack.clone(targetPack);
        // The original command is read from targetPack and stored under its own key so the
        // receiving side can recover it. For example, a pack with command C goes out carrying the
        // relay command, this session ID and C.
        int tOrgCmd = targetPack.getPkCmd();

        // 包装为中转包，原命令另存
        tNewPack.setPkCmd(-2147482622);
        tNewPack.putLong(1879049204, this.tranSessionID);
        tNewPack.putInt(1879049199, tOrgCmd);
        if (this.userSessionID != 0)
        {
            tNewPack.putLong(1879049219, this.userSessionID);
        }
        return this.netPort.sendNPack(tNewPack);
    }

    @Override
    public void setBufferSize(int bufferSize)
    {
        if (this.netPort != null)
            this.netPort.setBufferSize(bufferSize);
    }

    @Override
    public void setClientNetPortHandler(ClientNetPortHandler netPortHandler)
    {
        if (this.netPort != null)
            this.netPort.setClientNetPortHandler(netPortHandler);
    }

    @Override
    public NetQueue<byte[]> setDataQueue(NetQueue<byte[]> dataQueue)
    {
        // There is no null check here, so calling this after close() throws NullPointerException.
        return this.netPort.setDataQueue(dataQueue);
    }

    @Override
    public void setDestAddress(String host)
    {
        if (this.netPort != null)
            this.netPort.setDestAddress(host);
    }

    @Override
    public void setDestAddress(String host, int port)
    {
        if (this.netPort != null)
            this.netPort.setDestAddress(host, port);

    }

    @Override
    public void setDestAddress(InetSocketAddress dest)
    {
        if (this.netPort != null)
            this.netPort.setDestAddress(dest);
    }

    @Override
    public void setServerNetPortHandler(NetPortHandler netPortHandler)
    {
        if (this.netPort != null)
            this.netPort.setServerNetPortHandler(netPortHandler);
    }

    @Override
    public synchronized String toString()
    {
        StringBuffer tStrBuf = new StringBuffer();
        tStrBuf.append("P2PTranSessionID = ");
        tStrBuf.append(this.tranSessionID);

        tStrBuf.append(", roomcount  =  ");
        tStrBuf.append(this.roomCount);

        tStrBuf.append(", nid  =  ");
        if (this.netPort != null)
            tStrBuf.append(this.netPort.getNetID());
        else
            tStrBuf.append(0);

        tStrBuf.append(", netport    =  ");
        tStrBuf.append(this.netPort);

        return tStrBuf.toString();
    }

    @Override
    public boolean tryStart()
    {
        return this.netPort == null ? false : this.netPort.tryStart();
    }

    @Override
    public NetPort unitNetPort(long netPortTargetSessionID)
    {
        return null;
    }

    @Override
    public NetPort unitNetPort(NetPort targetNetPort)
    {
        return null;
    }

    /**
     * 联合会话
     * 
     * @param targetSessionID 目标会话ID
     * @return true 成功 false 失败
     */
    public boolean unitTranRoom(long targetSessionID)
    {
        boolean ret = false;
        // Asks the server to join this connection with targetSessionID, using the same
        // send-and-wait loop as the other requests. Only if the reply reports success is the
        // client also bound locally to that ID. With no port the method returns false at once.
        if (this.netPort != null)
        {
            NPack tUnitPack = new NPack();
            NPack tRecvPack = null;
            tUnitPack.setPkCmd(-2147482598);

            tUnitPack.putLong(1879049218, targetSessionID);

            tUnitPack.setPkInCaChe(true);

            while ((tRecvPack == null) && (this.netPort != null) && (!this.netPort.isClosed()))
            {
                this.netPort.sendNPack(tUnitPack);

                tRecvPack = this.netPort.getNetBuffer().getWaitTimeout(-2147482597, 30 * 1000);
            }

            if (tRecvPack != null)
            {
                ret = tRecvPack.isPkSuccess();
                if (ret)
                {
                    this.netPort.unitNetPort(targetSessionID);
                }
            }
        }
        return ret;
    }

    @Override
    public int write(byte[] buf)
    {
        return this.netPort == null ? -1 : this.netPort.write(buf);
    }

    @Override
    public int write(byte[] buf, int offset, int len)
    {
        return this.netPort == null ? -1 : this.netPort.write(buf, offset, len);
    }
}

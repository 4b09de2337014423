/*
 * Turns a node's received bytes into whole data packs and sends packs out through a TCP handler.
 * pushCacheData appends each received array to a StreamPackParser. readData asks the parser for
 * one complete packet, decodes it with the handler and copies the decoded fields into the caller's
 * pack. The handler is an HttpTcpCodec unless the constructor gets a non-null codec.
 * initSecurityConfig passes security settings to the handler only when it implements
 * ISecuritySettable.
 */
package com.lordator.p2pcommon.net.newnio.Object.channel;

import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.codec.HttpTcpCodec;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.net.net.StreamPackParser;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.io.BaseNodeDataIO;

public class CachedPackChannel extends BaseNodeDataIO
{
    private StreamPackParser  packCache  = null;
    
    private int               maxPackSize = AbstractDataPack.MAX_TCP_PACK_SIZE;
    private ITcpHandler       tcpHandler = new HttpTcpCodec(null);

    public CachedPackChannel(INIONode owner,ITcpHandler tcpCodec)
    {
        super(owner);
        if (tcpCodec != null)
        {
            tcpHandler = tcpCodec;
        }
        packCache = new StreamPackParser();
    }

    @Override
    public void initSecurityConfig(IOSecurity security)
    {
        if (security != null && tcpHandler instanceof ISecuritySettable)
        {
            ((ISecuritySettable) tcpHandler).setSecurity(security);
        }
    }

    @Override
    public void pushCacheData(byte[] data)
    {
        packCache.appendBytes(data);
    }

    @Override
    public boolean readData(AbstractDataPack msgpack)
    {
        return readData(msgpack, Long.MAX_VALUE);
    }

    @Override
    public boolean readData(AbstractDataPack msgpack, long timeOut)
    {
        boolean res = false;
        if (msgpack == null)
        {
            return res;
        }
        // True means a complete packet was ready. The result stays true even when decode returns
        // null, and in that case msgpack is left unchanged.
        res = packCache.parseStream();
        if (res)
        {
            byte[] rawData = packCache.pollPacket();
            AbstractDataPack readValue = tcpHandler.decode(rawData);
            if (readValue != null)
            {
                readValue.cloneData(msgpack);
            }
        }
        return res;
    }

    @Override
    public int writePack(IByteIO nioClient, AbstractDataPack msgpack)
    {
        // Returns -1 for a missing or closed client and 0 for a null pack. Otherwise it returns
        // the handler's write result, with maxPackSize as the size limit.
        int res = -1;
        if (nioClient == null || nioClient.isClosed())
        {
            return res;
        }
        if (msgpack == null)
        {
            return 0;
        }
        // The client's remote address is stamped on every pack before encoding, whatever codec is
        // in use.
        msgpack.setNatAddress(nioClient.getAddress().remoteAddress);

        res = tcpHandler.write(nioClient, msgpack, true, maxPackSize);
        return res;
    }

}

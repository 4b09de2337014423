/*
 * pushCacheData stores each received byte array in an IOByteCache. Each readData call takes the
 * next cached item, if there is one, decodes it with the codec and copies the result into the
 * caller's pack. A null codec argument keeps the default codec. Security settings reach the codec
 * only when it implements ISecuritySettable. Writes go through the same codec, capped at
 * maxPackSize.
 */
package com.lordator.p2pcommon.net.newnio.Object.channel;

import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.ITcpHandler;
import com.lordator.common.net.io.codec.TcpCodec;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.net.net.IOByteCache;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.io.BaseNodeDataIO;

/**
 * Channel that queues incoming bytes in an IOByteCache and decodes each cached pack with the TCP
 * codec, TcpCodec by default.
 */
public class IOByteCachePackChannel extends BaseNodeDataIO
{
    private IOByteCache  byteCache  = null;
    
    private int               maxPackSize = AbstractDataPack.MAX_TCP_PACK_SIZE;
    private ITcpHandler       tcpHandler = new TcpCodec();

    public IOByteCachePackChannel(INIONode owner,ITcpHandler tcpCodec)
    {
        super(owner);
        if (tcpCodec != null)
        {
            tcpHandler = tcpCodec;
        }
        byteCache = new IOByteCache();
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
    	byteCache.putCache(data);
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
        // When the cache has nothing, this returns false without touching msgpack. A true result
        // with a null decode also leaves msgpack unchanged.
        res = byteCache.hasNext();
        if (res)
        {
            byte[] rawData = byteCache.next();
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
        // -1 signals a missing or closed client and 0 signals a null pack. Any other value comes
        // from the codec's write.
        int res = -1;
        if (nioClient == null || nioClient.isClosed())
        {
            return res;
        }
        if (msgpack == null)
        {
            return 0;
        }
        // The remote address is copied onto the pack only when the codec asks for it. With any
        // other codec, the pack keeps whatever NAT address it already held.
        if (tcpHandler.isSendNatAddress())
        {
        	msgpack.setNatAddress(nioClient.getAddress().remoteAddress);
        }

        res = tcpHandler.write(nioClient, msgpack, true, maxPackSize);
        return res;
    }

}

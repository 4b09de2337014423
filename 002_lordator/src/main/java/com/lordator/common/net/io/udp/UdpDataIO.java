/*
 * Carries data packs over UDP, adding acknowledgements and duplicate suppression on top of DataIO.
 * parsePack hands each received datagram to PubThreadPool. There, handleRecvBytes reads a one-byte
 * type and an eight-byte id. Type 0 is an acknowledgement passed to AckManager. Any other type is
 * acknowledged back, dropped if its id was seen within about a minute, and otherwise decoded by
 * the handler and delivered through onFullMPack. Outgoing packs go through the same handler's
 * write, using the current encryption flag and maximum pack size.
 */
package com.lordator.common.net.io.udp;

import com.lordator.common.net.io.DataIO;
import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.IUdpHandler;
import com.lordator.common.net.io.ISecuritySettable;
import com.lordator.common.net.io.codec.UdpCodec;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.IOPipe;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.p2pcommon.net.newnio.ack.AckManager;
import com.lordator.vos.JBox;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 用于封装好类似tcp协议的udp数据
 */
public class UdpDataIO extends DataIO {

    /**
     * Records when an id was first accepted, so cleanExpired can forget ids after their window.
     */
    private class ReceivedItem {
        public Long id = null;
        public long timestamp = 0;

        public ReceivedItem(Long id) {
            this.id = id;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Ids already accepted, keyed by id; it is also the monitor that serializes duplicate checks
     * and cleanup.
     */
    private JBox<Long, ReceivedItem> received = null;

    private int maxPackSize = AbstractDataPack.MAX_UDP_PACK_SIZE;
    private boolean encrypted = false;

    /**
     * Default codec, replaced by the constructor only when a non-null handler is passed.
     */
    private IUdpHandler handler = new UdpCodec();

    private TimeOutHandle timeOut = null;

    public UdpDataIO(IByteIO byteIO, IUdpHandler handle) {
        super(byteIO);
        if (null != handle) {
            this.handler = handle;
        }
        received = new JBox<>();
        timeOut = new TimeOutHandle(60 * 1000L);
    }

    private void handleRecvBytes(final IByteIO byteIo, byte[] data, IOPipe<AbstractDataPack> pipe) {
        if (null != data && data.length > 0) {
            ByteBuffer buff = ByteBuffer.wrap(data);
            // ByteBuffer reads are big-endian by default; a datagram of 1 to 8 bytes makes getLong
            // throw BufferUnderflowException.
            byte type = buff.get();
            Long id = buff.getLong();
            if (type == 0) {
                // ack
                AckManager.getInstance().onAck(id);
            } else {
                // pack
                handler.writeACK(byteIo, id);
                synchronized (received) {
                    if (received.hasItem(id)) {
                        // 该包已接收过，不再处理
                        return;
                    }
                    received.putItem(id, new ReceivedItem(id));
                    // 如果时间到了，则触发清除过期的
                    if (timeOut.isTimeOver()) {
                        // Runs at most once per 60-second window and removes ids at least 60 s
                        // old: an id accepted at t=0 and swept at t=65 s is forgotten, so a copy
                        // arriving later is processed again.
                        cleanExpired(60 * 1000L);
                        timeOut.commit();
                    }
                }
                byte[] newdata = new byte[buff.remaining()];
                buff.get(newdata);

                AbstractDataPack pack = handler.decode(newdata);
                if (null != pack) {
                    onFullMPack(pack);
                }
            }
        }
    }

    /**
     * Called only while the received monitor is held. A null or non-positive timeout becomes 60000
     * ms, and Math.abs keeps a clock that moved backwards from producing a negative age.
     */
    private void cleanExpired(Long timeout) {
        if (null == timeout || timeout <= 0) {
            timeout = 60 * 1000L;
        }
        List<ReceivedItem> list = received.getItemsAll();
        if (null == list || list.isEmpty()) {
            return;
        }
        for (ReceivedItem item : list) {
            if (null != item) {
                long o = Math.abs(System.currentTimeMillis() - item.timestamp);
                if (o >= timeout) {
                    received.removeItem(item.id);
                }
            }
        }
    }

    public final boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public void initSecurityConfig(IOSecurity config) {
        if (config != null) {
            if (handler instanceof ISecuritySettable) {
                ISecuritySettable s = (ISecuritySettable) handler;
                s.setSecurity(config);
            }
        }
    }

    @Override
    public void onRecvTimeOut() {
        // 如果收包超时，则关闭
        this.close();
    }

    /**
     * 发送心跳包
     */
    @Override
    protected void onSendHeartbeat() {
        MPack pack = new MPack();
        // Heartbeats are an MPack with pack id -2, sent through the normal write path.
        pack.setPackID(-2);
        this.writeData(pack);
    }

    @Override
    protected void parsePack(final IByteIO source, final byte[] byteRead,
                             IOPipe<AbstractDataPack> recvPacks) {
        Runnable handletask = new Runnable() {
            @Override
            public void run() {
                handleRecvBytes(source, byteRead, recvPacks);
            }
        };
        // Decoding runs on the pool returned by PubThreadPool, not on the thread that read the
        // datagram.
        PubThreadPool.getInstance().executeToSingleThreadPool(handletask);
    }

    @Override
    protected final int writePack(IByteIO source, AbstractDataPack pack) {
        // Returns -1 when the source is null or closed, 0 for a null pack, and otherwise whatever
        // handler.write reports.
        int rev = -1;
        if (null == source || source.isClosed()) {
            return rev;
        }
        if (null == pack) {
            rev = 0;
        } else {
            rev = handler.write(source, pack, encrypted, maxPackSize);
        }
        return rev;
    }

    public final void setMaxPackSize(int maxPackSize) {
        this.maxPackSize = maxPackSize;
    }

    public final void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

}

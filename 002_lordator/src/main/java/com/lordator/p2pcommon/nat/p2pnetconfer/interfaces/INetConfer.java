/*
 * Defines the contract for a room-based conference endpoint: starting and closing it, sending
 * packs on its own sender channel or broadcasting to all or named members, and opening and
 * removing the sender channel and per-uid receiver channels. Received data is popped by pack id,
 * optionally with a timeout. Room events go to the notifier, and packet handlers are added to the
 * endpoint.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.interfaces;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;

import java.util.List;

public interface INetConfer {

    /**
     * Transport selector values, TCP as 0 and UDP as 1.
     */
    public final static int NET_CONFER_TCP = 0;
    public final static int NET_CONFER_UDP = 1;

    public boolean tryStart();
    public void doClose();
    public boolean isClosed();
    public boolean writerSenderDataPack(AbstractDataPack pack);
    public boolean doBroadCastDataPack(AbstractDataPack pack);
    public boolean doBroadCastDataPack(AbstractDataPack pack, List<String> otherNames);
    public IDataIO doCreateSenderChannel();
    public boolean doDeleteSenderChannel();
    public IDataIO doCreateRecverChannel(String uid);
    public boolean doDeleteRecviverChannel(String uid);
    public void    setNetConferNotiry(INetConferNotiry notiry);
    public void    addNetConferPacket(INetConferPack pack);
    public IDataIO popRecvDataIO(String packId, int timeout);
    public IDataIO popRecvDataIO(String packId);
    public List<String> getSenderList();
    public List<String> getOtherUserList();
    public String       getUID();
    public Long         getRoomID();

}

/*
 * Passes every call straight to the wrapped channel except writeData. A pack whose id is -1 is
 * written unchanged. Any other pack is rewritten in place before the delegate sends it: it gets
 * the room-member pack id, and the room id, this member's uid and the original pack id are stored
 * as fields.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.session;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IDataIOHandler;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.protocol.netConfer.INetConferCMD;
import com.lordator.vos.io.IOAddressS;

public final class PackIdDataIOWrapper implements IDataIO, INetConferCMD {

    private IDataIO delegate = null;
    private String uid = null;
    private Long roomId = null;

    public PackIdDataIOWrapper(IDataIO delegate, String uid, Long roomId) {
        this.delegate = delegate;
        this.uid = uid;
        this.roomId = roomId;
    }

    @Override
    public boolean close() {
        return this.delegate.close();
    }

    @Override
    public IOAddressS getAddress() {
        return this.delegate.getAddress();
    }

    @Override
    public Long getUUID() {
        return this.delegate.getUUID();
    }

    @Override
    public boolean isClosed() {
        return this.delegate.isClosed();
    }

    @Override
    public boolean readData(AbstractDataPack pack) {
        return this.delegate.readData(pack);
    }

    @Override
    public boolean readData(AbstractDataPack pack, long timeout) {
        return this.delegate.readData(pack, timeout);
    }

    @Override
    public void setDataIOHandle(IDataIOHandler dataIOHandle) {
        this.delegate.setDataIOHandle(dataIOHandle);
    }

    @Override
    public boolean writeData(AbstractDataPack pack) {
       int packId = pack.getPackID();
       boolean result = false;
       if(packId == -1) {
          result = this.delegate.writeData(pack);
       } else {
           // 包装成发往房间成员的包，原包 ID 另存
           pack.setPackID(2013010115);
           // roomId must be non-null for any pack other than -1. The caller's pack object is
           // changed here, so after the call it carries the new id and fields instead of the
           // original id.
           pack.putLong(2013010120, this.roomId.longValue());
           pack.putString(2013010126, this.uid);
           pack.putInt(2013010121, packId);
           result = this.delegate.writeData(pack);
       }
       return result;
    }
}

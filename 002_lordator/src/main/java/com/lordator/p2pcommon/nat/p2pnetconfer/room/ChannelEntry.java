package com.lordator.p2pcommon.nat.p2pnetconfer.room;

/**
 * Plain holder with public fields that ChannelRoom reads and writes directly.
 */
public final class ChannelEntry {

    // 成员的名字
    public String name = null;

    // 接收通道的 UUID
    public Long recvUUID = null;

    // 成员主通道的 UUID
    public Long uuid = null;
}

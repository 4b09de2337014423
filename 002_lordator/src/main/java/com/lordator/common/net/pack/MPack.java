/*
 * Typed accessors over an AbstractDataPack for message routing fields: sender id, receiver id or
 * ids, one target, a target list and a user list. Each field is stored under a fixed integer key
 * through the parent's putLong and putLongArray methods, and read back with getLong and
 * getLongArray. Object Long arrays are turned into primitive long arrays before storing, and back
 * into Long arrays on read.
 */
package com.lordator.common.net.pack;

import com.lordator.utils.array.ArrayUtils;

public class MPack extends AbstractDataPack {



    public static final int PRM_TARGET = 91331121;

    public static final int PRM_TARGET_LIST = 91331122;

   


    public static final int PRM_USER_LIST = 91331139;

    /**
     * Both receiver forms use this one key: setRecvId and getRecvId treat it as a single long, and
     * setRecvIds and getRecvIds treat it as an array.
     */
    public static final int PRM_RECV_ID = 91331140;


    public static final int PRM_FROM_ID = 91331136;

    public MPack() {

    }

    public MPack(int packId) {
        this();
        //设置包ID
        super.setPackID(packId);
    }

    public MPack(AbstractDataPack dataPack) {
        super(dataPack);
    }

    // null 元素按 0 处理
    private static long[] toPrimitiveLongs(Long[] values) {
        long[] ret = null;
        if (values != null) {
            ret = new long[values.length];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = values[i] == null ? 0L : values[i].longValue();
            }
        } else {
            ret = new long[0];
        }
        return ret;
    }

    public long getFromId() {
        return getLong(PRM_FROM_ID);
    }

    public long getRecvId() {
        return getLong(PRM_RECV_ID);
    }

    public long[] getRecvIds() {
        return getLongArray(PRM_RECV_ID);
    }

    public Long getTarget() {
        return getLong(PRM_TARGET);
    }

    public Long[] getTargetList() {
        return getTimekeys(PRM_TARGET_LIST);
    }

    public Long[] getTimekeys(int id) {
        return ArrayUtils.convert(getLongArray(id));
    }

    public long[] getUsers() {
        return getLongArray(PRM_USER_LIST);
    }

    public void putTimekeys(int id, Long[] oTimekey) {
        long[] timekey = toPrimitiveLongs(oTimekey);
        super.putLongArray(id, timekey);
    }

    public void setFromId(long fromId) {
        putLong(PRM_FROM_ID, fromId);
    }

    public void setRecvId(long recvId) {
        putLong(PRM_RECV_ID, recvId);
    }

    public void setRecvIds(Long[] recvUserId) {
        putLongArray(PRM_RECV_ID, ArrayUtils.convert(recvUserId));
    }

    public void setTarget(Long target) {
        // target must not be null, because unboxing a null Long throws NullPointerException.
        putLong(PRM_TARGET, target.longValue());
    }

    /**
     * Goes through putTimekeys, so a null array is stored as empty and null elements as 0.
     * setUsers and setRecvIds go through ArrayUtils.convert instead.
     */
    public void setTargetList(Long[] oCauses) {
        putTimekeys(PRM_TARGET_LIST, oCauses);
    }

    public void setUsers(Long[] users) {
        putLongArray(PRM_USER_LIST, ArrayUtils.convert(users));
    }

}

/*
 * Keeps partially reassembled UDP payloads, one SubDataPack per sequence id, in a single shared
 * cache that also runs as a background thread. getInstance creates and starts it on first use.
 * Callers then add, look up and remove packs by id, while handle(), run by the JavaThread base,
 * discards packs whose own timeout has passed and releases their buffers. Map reads and writes are
 * made under the lock object, except the emptiness test in handle().
 */
package com.lordator.common.net.io.udp;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.util.List;

/**
 * 子数据包缓存
 */
public class PackCache extends JavaThread {
    /**
     * Created lazily by getInstance under the class lock, so concurrent first callers still get
     * one instance and one started thread.
     */
    private static PackCache instance = null;

    private JBox<Long, SubDataPack> packs = null;

    private Object lock = null;
    private TimeOutHandle timeOut = null;

    private PackCache() {
        packs = new JBox<>();
        lock = new Object();
        // Sweep interval of 1*60*60*1000 = 3,600,000 ms, one hour, separate from each pack's own
        // 30-minute timeout.
        timeOut = new TimeOutHandle(1 * 60 * 60 * 1000L);
    }

    public synchronized static PackCache getInstance() {
        if (null == instance) {
            instance = new PackCache();
            instance.tryStart();
        }
        return instance;
    }

    public SubDataPack getPack(Long id) {
        SubDataPack result = null;
        if (null == id) {

        } else {
            synchronized (lock) {
                result = packs.getItem(id);
                lock.notifyAll();
            }
        }
        return result;
    }

    @Override
    protected boolean handle() throws Throwable {
        // The emptiness test runs outside the lock; the sweep itself works only on the list taken
        // under the lock.
        if (false == packs.isEmpty() && timeOut.isTimeOver()) {
            // 过滤掉那些过期的传输数据!
            timeOut.commit();
            synchronized (lock) {
                List<SubDataPack> list = packs.getItemsAll();
                for (SubDataPack subdata : list) {
                    if (subdata != null && subdata.isTimeOver()) {
                        // 包已经超时了，需要释放
                        packs.removeItem(subdata.seq);
                        subdata.release();
                        L.trace(":================ 释放了一个子数据包  seq = " + subdata.seq + ", byteall = "
                                + subdata.totalLen + ", succbyte = " + subdata.receivedLen);
                    }
                }
                lock.notifyAll();
            }
        }
        return true;
    }

    public SubDataPack addPack(Long id, Long lenbyteall) {
        SubDataPack result = null;
        // A null id or a null length stores nothing and returns null.
        if (id == null || lenbyteall == null) {

        } else {
            result = new SubDataPack(id, lenbyteall);
            synchronized (lock) {
                packs.putItem(id, result);
                lock.notifyAll();
            }
        }
        return result;
    }

    public SubDataPack removePack(Long id) {
        SubDataPack result = null;
        if (id == null) {

        } else {
            synchronized (lock) {
                result = packs.removeItem(id);
                lock.notifyAll();
            }
        }
        return result;
    }

    @Override
    protected boolean onErrorProcess(Throwable e) throws Throwable {
        e.printStackTrace();
        return super.onErrorProcess(e);
    }
}

/*
 * Reassembles one payload that arrived as numbered UDP fragments. addSubPack stores each distinct
 * fragment index once and adds its length to receivedLen. Once receivedLen reaches totalLen, it
 * joins the fragments in index order into data and discards the buffer, after which getData
 * returns the whole payload. A 30-minute TimeOutHandle lets the owning cache detect and release
 * packs that never complete. All state is guarded by the private lock.
 */
package com.lordator.common.net.io.udp;

import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.vos.JBox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 子数据包，用于合并UDP分包传输的数据
 */
public final class SubDataPack {
    public final static Long DEFAULT_TIMEOUT = 30 * 60 * 1000L; // 子包的超时时间设置成30分钟

    /**
     * seq, totalLen and receivedLen are protected so classes in this package can read them.
     */
    protected Long receivedLen = 0L;
    protected Long totalLen = 0L;
    protected Long seq = 0L;
    private ByteArrayOutputStream buffer = null;
    private JBox<Integer, byte[]> packets = null;
    private byte[] data = null;

    private TimeOutHandle timeOut = null;
    private Object lock = null;

    protected SubDataPack(Long id, Long len) {
        seq = id;
        totalLen = len;
        buffer = new ByteArrayOutputStream();
        timeOut = new TimeOutHandle(DEFAULT_TIMEOUT);
        packets = new JBox<>();
        lock = new Object();
    }

    public boolean isTimeOver() {
        synchronized (lock) {
            boolean result = timeOut.isTimeOver();
            lock.notifyAll();
            return result;
        }
    }

    public void refreshTimeOut() {
        synchronized (lock) {
            timeOut.commit();
            lock.notifyAll();
        }
    }

    /**
     * 添加一个子数据包。
     *
     * @return 如果子数据包全部合并则返回true, 否则返回false !
     */
    public boolean addSubPack(int index, byte[] data) {
        boolean result = false;
        // After merging, buffer is null, so any further call fails this guard and returns false;
        // an exception inside the merge is printed and also returns false.
        if (null != data && data.length > 0 && null != buffer) {
            try {
                synchronized (lock) {
                    // A repeated index is ignored, so a resent fragment is not counted twice.
                    if (false == packets.hasItem(index)) {
                        packets.putItem(index, data);
                        receivedLen += data.length;
                    }
                    if (receivedLen >= totalLen) {
                        // 需要合并
                        int size = packets.size();
                        // Merges indexes 0 to size-1, so it relies on fragments numbered
                        // contiguously from 0. Example: with totalLen 10, fragment 0 of 6 bytes
                        // gives receivedLen 6 and returns false; fragment 1 of 4 bytes gives 10,
                        // merges 10 bytes and returns true.
                        for (int i = 0; i < size; i++) {
                            byte[] temp = packets.getItem(i);
                            if (temp != null && temp.length > 0) {
                                buffer.write(temp);
                            }
                        }
                        packets.clear();
                        this.data = buffer.toByteArray();
                        buffer.close();
                        this.buffer = null;// 复原置空状态, 以避免重复合包！

                        result = true;
                    }
                    lock.notifyAll();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean isComplete() {
        synchronized (lock) {
            // This tests receivedLen >= totalLen, so it is true once all expected bytes arrive.
            boolean result = (receivedLen >= totalLen);
            lock.notifyAll();
            return result;
        }
    }

    public byte[] getData() {
        synchronized (lock) {
            // Returns the merged array itself, not a copy; it is null until merging and again
            // after release.
            byte[] copy = this.data;
            lock.notifyAll();
            return copy;
        }
    }

    public void release() {
        synchronized (lock) {
            if (this.buffer != null) {
                try {
                    this.buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (timeOut != null) {
                this.timeOut.dispose();
            }
            this.data = null;
            lock.notifyAll();
        }
    }
}

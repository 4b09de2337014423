/*
 * Key-value store whose entries expire timeoutMillis (60000 by default) after their last put or
 * refresh. A cleaner JavaThread started by the constructor calls removeExpired on each handle
 * pass. Every map access except destroy is synchronized on the instance, so the cleaner and
 * callers do not interleave. find does not renew an entry's time.
 */
package com.lordator.common.net.tcp.server.io;

import com.lordator.common.thread.JavaThread;

import java.util.HashMap;

public class TimeoutHolder<K, V> extends JavaThread {
    private HashMap<K, V> values = new HashMap<K, V>();
    private HashMap<K, Long> timestamps = new HashMap<K, Long>();
    /**
     * Maximum age, in milliseconds, of an entry's timestamp before the cleaner removes it.
     */
    private long timeoutMillis;

    public TimeoutHolder() {
        this(60000);
    }

    public TimeoutHolder(long timeoutMillis) {
        super();
        this.timeoutMillis = timeoutMillis;
        // The cleaner starts in the constructor, so every instance has a running thread until
        // destroy is called.
        startCleaner();
    }

    private void startCleaner() {
        this.tryStart();
    }

    private synchronized void removeExpired() {
        if (values.size() > 0) {
            // The keys are copied to an array so that removing entries inside the loop does not
            // disturb iteration over the key set.
            Object[] keys = values.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Object key = keys[i];
                Long ts = timestamps.get(key);
                // A key with no timestamp counts as just stamped, so it survives this pass.
                if (ts == null) {
                    ts = System.currentTimeMillis();
                }
                // Example: with a timeout of 60000 and a put at time 1000, the entry is removed on
                // the first pass at or after time 61000.
                if (System.currentTimeMillis() - ts >= timeoutMillis) {
                    values.remove(key);
                    timestamps.remove(key);
                }
            }
        }
    }

    public void destroy() {
        // The thread is stopped before the maps are cleared.
        tryWaitStop();
        values.clear();
        timestamps.clear();
    }

    public synchronized V find(K key) {
        return values.get(key);
    }

    @Override
    protected boolean handle() throws Throwable {
        removeExpired();
        return true;
    }

    @Override
    protected boolean onErrorProcess(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        return false;
    }

    public synchronized void put(K key, V value) {
        values.put(key, value);
        timestamps.put(key, System.currentTimeMillis());
    }

    public synchronized void refreshValidTime(K key) {
        // Refreshing a key that is not in the map does nothing.
        if (values.containsKey(key)) {
            timestamps.put(key, System.currentTimeMillis());
        }
    }

    public synchronized void refreshValidTime(K key, long index) {
        if (values.containsKey(key)) {
            // Stores the given value as the timestamp, so the expiry test then measures the
            // current time against it.
            timestamps.put(key, index);
        }
    }

    public synchronized V remove(K key) {
        // Removes the value together with the key's timestamp.
        timestamps.remove(key);
        return values.remove(key);
    }
}

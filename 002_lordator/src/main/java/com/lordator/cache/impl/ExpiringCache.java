/*
 * Memoizes CacheTask results per key until each entry's time to live has passed. The constructor
 * starts a background thread that keeps calling handle, which drops expired entries and then
 * pauses about one second. Meanwhile get holds Lock.doLock on the key around the lookup and the
 * load.
 */
package com.lordator.cache.impl;

import com.lordator.cache.api.CacheTask;
import com.lordator.cache.api.TaskCache;
import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.lock.Lock;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

public class ExpiringCache extends JavaThread implements TaskCache {
    private JBox<String, CacheItem> cache = null;
    private Long cleanIntervalMillis = 1000l;

    private class CacheItem {
        public Object value;
        public long expireTime;
        public String key;
    }

    public ExpiringCache() {
        this.cache = new JBox<>();
        this.tryStart();
    }

    // Evicts expired entries, then sleeps for the clean interval.
    @Override
    protected boolean handle() throws Throwable {
        if (!this.cache.isEmpty()) {
            for (CacheItem item : this.cache.getItemsAll()) {
                if (item != null && System.currentTimeMillis() >= item.expireTime) {
                    this.cache.removeItem(item.key);
                }
            }
            L.pauseTime(cleanIntervalMillis);
            return true;
        } else {
            L.pauseTime(cleanIntervalMillis);
            return true;
        }
    }

    @Override
    public <T> T get(CacheTask task) {
        if (task == null)
            return null;
        String key = task.getKey();
        try {
            Lock.doLock(key);
            CacheItem item = this.cache.getItem(key);
            if (item == null) {
                Object value = task.load();
                // A null result is never stored, so a task that returns null is loaded again on
                // every call.
                if (value != null) {
                    item = new CacheItem();
                    item.value = value;
                    // Expiry is fixed when the value is stored: with a 5000 ms TTL loaded at time
                    // 1000, the entry goes in the first sweep at or after 6000, and later hits do
                    // not extend it.
                    item.expireTime = System.currentTimeMillis() + task.getTtlMillis();
                    item.key = key;
                    this.cache.putItem(key, item);
                } else {
                    return null;
                }
            }
            return (T) item.value;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            Lock.doUnLock(key);
        }
    }
}

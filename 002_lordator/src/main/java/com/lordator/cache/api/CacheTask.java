/*
 * Describes one cacheable unit of work: a key, a time to live in milliseconds, and a load method
 * that produces the value.
 */
package com.lordator.cache.api;

public abstract class CacheTask {
    private String key = null;
    private long ttlMillis = 0;

    public CacheTask(String key, long ttlMillis) {
        this.key = key;
        this.ttlMillis = ttlMillis;
    }

    public long getTtlMillis() {
        return ttlMillis;
    }

    public abstract Object load() throws Throwable;

    public String getKey() {
        return key;
    }
}

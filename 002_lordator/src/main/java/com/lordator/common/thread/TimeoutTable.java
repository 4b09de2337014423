/*
 * Records string values under int keys together with the time each was put, and expired() lists
 * those whose age has reached the timeout. Listing removes nothing, so an expired entry appears
 * again on every call until the caller removes its key. Putting the same key again restarts that
 * entry's age.
 */
package com.lordator.common.thread;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeoutTable {
    private HashMap<Integer, TimedValue> entries = new HashMap();
    private long timeout = 5000L;

    public TimeoutTable(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public synchronized void remove(int key) {
        this.entries.remove(Integer.valueOf(key));
    }

    public synchronized void put(int key, String value) {
        this.entries.put(Integer.valueOf(key), new TimedValue(value));
    }

    public synchronized TimedValue[] expired() {
        TimedValue[] values = this.entries.values().toArray(new TimedValue[0]);

        ArrayList out = new ArrayList();

        long current = System.currentTimeMillis();
        for (int i = 0; i < values.length; ++i) {
            // Age is compared with >=, so with a timeout of 5000 an entry put at 1000 is listed at
            // 6000 but not at 5999.
            if (current - values[i].timestamp >= this.timeout) {
                out.add(values[i]);
            }
        }

        return ((TimedValue[]) out.toArray(new TimedValue[0]));
    }

    public class TimedValue {
        String value;
        long timestamp;

        public TimedValue(String value) {
            super();
            this.value = value;
            this.timestamp = System.currentTimeMillis();
        }
    }
}

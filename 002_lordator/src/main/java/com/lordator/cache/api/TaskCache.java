/*
 * Contract for getting a value through a task, loading it when no cached value exists.
 */
package com.lordator.cache.api;

public interface TaskCache {

    <T>T get(CacheTask task);

}

package com.lordator.misu.widget.fragment.select;

/**
 * Maps a value to the grouping key used by HashList.
 */
public interface KeySort<K, V> {
    /**
     * 获取key
     *
     * @param value
     * @return
     */
    public K getKey(V value);
}

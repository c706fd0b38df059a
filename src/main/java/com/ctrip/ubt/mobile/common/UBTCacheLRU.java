package com.ctrip.ubt.mobile.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small access-ordered map that drops its least recently used entry once it holds more than
 * maxSize entries.
 */
public class UBTCacheLRU<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    /**
     * The third argument turns on access order, so get counts as a use. Example: with maxSize 3,
     * adding a fourth key drops the least recently read or written one.
     */
    public UBTCacheLRU(int initialCapacity, int maxSize) {
        super(initialCapacity, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insert; maxSize 0 drops every entry as soon as it is added.
        return size() > maxSize;
    }
}

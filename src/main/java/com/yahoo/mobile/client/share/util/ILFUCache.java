package com.yahoo.mobile.client.share.util;

/**
 * A cache that keeps its most frequently used entries.
 */
public interface ILFUCache<K, V> {
    void clear();

    V get(K key);

    void offer(K key, V value);
}

package com.yahoo.mobile.client.share.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache implementation with a least frequently used (LFU) algorithm. It includes a wait list of limited size.
 * Entries in the cache are stored with a key and an associated object value. The entry keys are registered with
 * details about their number of hits. The key-count pairs are also stored in the wait list.
 * 
 * <br/>
 * 
 * Every successful access increments the hit counter of the entry. Every miss is counted in the wait list. When a
 * value is offered for a full cache and its key has been requested at least as often as the least frequently used
 * entry in the cache (or there is no wait list), the entry is promoted: the least frequently used entry is moved to
 * the wait list with its hit count, and the offered key takes its place in the cache.
 * 
 * @param <K>
 *            Key for associating object with.
 * @param <V>
 *            The object to associate with key.
 */
public class LFUCache<K, V> implements ILFUCache<K, V>, Iterable<V> {

    /**
     * count is the hits since caching, seeded with the key's miss count when the entry is added.
     */
    static class Hit<K, V> {
        int count;
        K key;
        V value;

        Hit(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Quick statistics class. */
    public static class Stats {
        public int hits, misses, promotions, waitListSwaps;

        /** @return String with report. */
        public String report() {
            // With no hits and no misses the float division gives NaN.
            return String
                    .format(
                            "Hit rate: %s%nHits: %s%nMisses: %s%nPromotions to cache: %s%nSwaps in wait list: %s%n",
                            (float) hits / (hits + misses), hits, misses, promotions, waitListSwaps);
        }

        void reset() {
            hits = misses = promotions = waitListSwaps = 0;
        }
    }
    private Map<K, Hit<K, V>> hits;

    private final int maxCacheSize;

    private final int maxWaitListSize;

    private Hit<K, V> leastUsed;
    private Map<K, Integer> misses;

    public final Stats stats = new Stats();

    private final Synchronized synchronizedView = this.new Synchronized();

    private final int trackLeastUsedFillThreshold;

    /**
     * Creates a <code>LFUCache</code> with a max size and max wait list size.
     * 
     * @param maxCacheSize
     *            The size this cache can grow to in size.
     * @param maxWaitListSize
     *            The max size of the wait list.
     */
    public LFUCache(final int maxCacheSize, final int maxWaitListSize) {
        if (maxCacheSize < 1 || maxWaitListSize < 0) {
            throw new IllegalArgumentException("Make sure maxCacheSize > 0 and maxWaitListSize >= 0");
        }
        this.maxCacheSize = maxCacheSize;
        this.maxWaitListSize = maxWaitListSize;
        /*
         * The least used entry is only tracked once the cache is 70% full:
         */
        trackLeastUsedFillThreshold = Math.max(1, (int) (maxCacheSize * 0.70));
        // Insertion order matters: the oldest wait-list key is evicted first, and the hits order
        // drives the least-used scan and the fallback victim.
        hits = new LinkedHashMap<K, Hit<K, V>>(this.maxCacheSize);
        misses = new LinkedHashMap<K, Integer>(this.maxWaitListSize);
    }

    /**
     * Adds access details to the wait list according to the key. If the wait list is full, the oldest entry is
     * dropped to make room for the newest.
     */
    private void addMiss(final K key) {
        // A wait list size of 0 disables miss tracking.
        if (maxWaitListSize == 0) {
            return;
        }
        Integer stats = misses.get(key);
        if (stats == null) { // No previous stats
            if (misses.size() >= maxWaitListSize) {
                // Evicts the first key in iteration order, the one longest untouched, since
                // touching re-inserts at the tail.
                misses.remove(misses.keySet().iterator().next());
                this.stats.waitListSwaps++;
            }
            misses.put(key, 1);
        } else { // Increment ref counter and record access at Map's tail.
            // A plain put keeps an existing key's position in insertion order, so remove-then-put
            // is needed to move it to the tail.
            misses.remove(key);
            misses.put(key, stats + 1);
        }
    }

    /**
     * Updates the internal memory reference to the least frequently used entry in the cache.
     */
    private void updateLeastUsed(Hit<K, V> accessed) {
        // Below the threshold, leastUsed is left as offer last set it.
        if (hits.size() < trackLeastUsedFillThreshold) {
            return;
        }
        Hit<K, V> leastUsedLocal = leastUsed;
        // The tracked entry's count just rose, or nothing is tracked, so rescan. After the first
        // lower count is found, the scan stops at the next entry that is not lower.
        if (accessed == leastUsedLocal || leastUsedLocal == null) {
            int min = accessed.count;
            boolean found = false;
            for (Hit<K, V> hit : hits.values()) {
                final int count = hit.count;
                if (count < min) {
                    leastUsedLocal = hit;
                    min = count;
                    found = true;
                } else if (found) {
                    break;
                }
            }
            leastUsed = leastUsedLocal;
        } else if (accessed.count < leastUsedLocal.count) {
            leastUsed = accessed;
        }
    }

    @Override
    public void clear() {
        hits.clear();
        misses.clear();
        // Otherwise leastUsed would still point to an entry no longer in the map.
        leastUsed = null;
        stats.reset();
    }

    @Override
    public V get(final K key) {
        // A miss never inserts. Only offer adds entries.
        Hit<K, V> fixes = hits.get(key);
        if (fixes == null) {
            addMiss(key);
            stats.misses++;
        } else {
            fixes.count++;
            updateLeastUsed(fixes);
            stats.hits++;
        }
        return fixes != null ? fixes.value : null;
    }

    public ILFUCache<K, V> getSynchronized() {
        // The wrapper shares this cache's state. Calls made directly on this cache bypass its
        // lock.
        return synchronizedView;
    }

    @Override
    public Iterator<V> iterator() {
        return new Values();
    }

    @Override
    public void offer(final K key, final V value) {
        Hit<K, V> hit = hits.get(key);
        if (hit == null) { // Entry doesn't exist
            hit = new Hit<K, V>(key, value);
            Integer stats = misses.get(key);
            // Seeding with the miss count lets a key that was requested often compete with cached
            // entries.
            hit.count = stats == null ? 0 : stats; // Give hit max chances
            if (hits.size() < maxCacheSize) { // Has room in cache
                hits.put(key, hit);
                misses.remove(key);
            } else {
                int leastUsedCount;
                Hit<K, V> leastUsedLocal = leastUsed;
                if (leastUsedLocal != null) {
                    leastUsedCount = leastUsedLocal.count;
                } else { // If there is no specialized tracking, use default
                    leastUsedCount = 0;
                }
                /*
                 * Entry from wait list has an equal or higher amount of access, or no wait list exist.
                 */
                if (stats != null && stats >= leastUsedCount || maxWaitListSize == 0) {
                    misses.remove(key); // No longer on wait list
                    /*
                     * Swaps with lowest access count in cache
                     */
                    // Pick LFU, or in cases where the LFU is not registered, any other
                    leastUsedLocal = leastUsed != null ? leastUsed : hits.values().iterator().next();
                    hits.remove(leastUsedLocal.key); // 1st putting aside, swapping with...
                    if (maxWaitListSize > 0) {
                        // The evicted key keeps its count on the wait list. Since the promoted key
                        // was just removed, the wait list size is unchanged.
                        misses.put(leastUsedLocal.key, leastUsedLocal.count); // Store count for swapped out key
                    }
                    hits.put(hit.key, hit); // 2nd the promoted entry
                    // The promoted entry becomes the tracked least used one.
                    leastUsed = hit;
                    this.stats.promotions++;
                }
            }
            // The first offer into an empty cache seeds leastUsed.
            if (leastUsed == null) {
                leastUsed = hit;
            }
        } else { // Entry exists. Replace value. Don't modify key.
            // The count is left unchanged and no statistic is recorded.
            hit.value = value;
        }
    }

    /** A synchronized version of {@link LFUCache}. */
    public class Synchronized implements ILFUCache<K, V>, Iterable<V> {
        @Override
        public synchronized void clear() {
            LFUCache.this.clear();
        }

        @Override
        public synchronized V get(K key) {
            return LFUCache.this.get(key);
        }

        @Override
        public synchronized Iterator<V> iterator() {
            return LFUCache.this.iterator();
        }

        @Override
        public synchronized void offer(K key, V value) {
            LFUCache.this.offer(key, value);
        }
    }

    class Values implements Iterator<V> {
        private Iterator<Hit<K, V>> inner;

        Values() {
            inner = LFUCache.this.hits.values().iterator();
        }

        @Override
        public boolean hasNext() {
            return inner.hasNext();
        }

        @Override
        public V next() {
            // Iterates the live map. An offer that adds or swaps entries during iteration makes
            // the iterator fail fast.
            return inner.next().value;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}

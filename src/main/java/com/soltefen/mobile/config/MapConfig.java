/*
 * Wraps a nested String-to-Object map as a Config2 and resolves dotted keys such as "a.b.c" by
 * walking one nested map per segment. Leaf values are memoised per full key in a cache, which
 * setSyntheticConfig and remove keep in step with the data. getSection wraps a nested map without
 * copying it, so edits through a section change the parent's data. getSections, getCollection and
 * containsKey look only at top-level keys.
 */
package com.soltefen.mobile.config;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Map backed configuration.
 */
public final class MapConfig implements Config2 {

    private static final Pattern DOT_PATTERN = Pattern.compile("\\.");

    private final Map<String, Object> data;
    private final Map<String, Object> cache;
    private final int configId;

    public MapConfig(Map<String, Object> data, int configId) {
        // A null map becomes an empty one, so every method can assume data is non-null.
        this.data = (data == null ? new HashMap<String, Object>() : data);
        this.cache = new HashMap<>();
        this.configId = configId;
    }

    /**
     * With data {"a":{"b":5}}, lookup("a.b") walks into a, reads 5 and caches it. lookup("a") ends
     * on a map, so it returns the default unless isMap is set. lookup("a.x.y") hits a missing
     * step, leaves parsed and value null, and returns the default.
     */
    private <T> T lookup(String key, T defaultValue, boolean isMap) {
        // Only non-null leaves are cached, so a null here means there was no cache hit, not a
        // stored null.
        T found = (T) cache.get(key);
        if (found != null) {
            return found;
        }
        String[] steps = TextUtils.split(key, DOT_PATTERN);
        Map<String, Object> parsed = data;
        Object value = null;
        for (String s : steps) {
            Object o = (parsed != null ? parsed.get(s) : null);
            if (o instanceof Map) {
                parsed = (Map<String, Object>) o;
                value = null;
            } else {
                parsed = null;
                value = o;
            }
        }
        // Map-valued paths are returned only when isMap is set, so get("a") returns the default
        // and getSection must be used instead.
        if (value != null) {
            cache.put(key, value);
            return (T) value;
        }
        else if (parsed != null && isMap) {
            // A walk that ends on a map equal to the root, as with an empty key, returns null, so
            // getSection gives EmptyConfig instead of wrapping the whole configuration again.
            if (parsed.equals(data)) {
                return null;
            }
            return (T) parsed;
        }
        else {
            return defaultValue;
        }
    }

    @Override
    public Collection<Config2> getSections(String name) {

        Object data = this.data.get(name);
        if (!(data instanceof Collection)) {
            return Collections.emptyList();
        }
        Collection<Object> list = (Collection<Object>) data;
        Collection<Config2> res = new ArrayList<>();

        for (Object o : list) {
            if (o instanceof Map) {
                res.add(new MapConfig((Map<String, Object>) o, configId));
            }
        }

        return res;
    }

    @Override
    public int getConfigId() {
        return configId;
    }

    @Override
    public Map<String, Object> getMap() {
        return data;
    }

    @Override
    public void setSyntheticConfig(String node, Object synthetic) {
        data.put(node, synthetic);
        // Evicts only this exact key from the cache; entries for longer dotted keys beginning with
        // it are not touched.
        cache.remove(node);
    }

    @Override
    public int size() {
        return data.size();
    }

    @Override
    public <T> T get(String key) {
        return lookup(key, null, false);
    }

    @Override
    public boolean isEmpty() {
        return this.size() == 0;
    }

    @Override
    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    @Override
    public Iterator<Pair<String, Object>> iterator() {
        return new PairIterator(data.entrySet().iterator());
    }

    @Override
    public <T> T getValue(String key, T defaultValue) {
        return lookup(key, defaultValue, false);
    }

    @Override
    public Config2 getSection(String key) {
        // we request the NODE/child node so we must allow retrieve of the objects.
        Map<String, Object> map = lookup(key, null, true);
        if (map != null) {
            return new MapConfig(map, configId);
        } else {
            return EmptyConfig.getInstance();
        }
    }

    @Override
    public <T> Collection<T> getCollection(String key, Collection<T> defaultValue) {
        // Reads the top-level key only; a value that is not a Collection throws ClassCastException
        // at this assignment.
        Collection<T> res = (Collection<T>) data.get(key);
        return (res != null ? res : defaultValue);
    }

    @Override
    public Number getNumber(String s, Number number) {
        return lookup(s, number, false);
    }

    @Override
    public void remove(String key) {
        if (!data.containsKey(key)) {
            throw new IllegalArgumentException("key : " + key + " does not exist");
        }
        data.remove(key);
        cache.clear();
    }

    /**
     * Adapts map entries to Pair objects for the for-each loops over a Config2, such as the one in
     * ImageCompressionConfig.onConfig.
     */
    static final class PairIterator implements Iterator {

        private final Iterator<Map.Entry<String, Object>> iterator;

        PairIterator(Iterator<Map.Entry<String, Object>> iterator) {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public Object next() {
            Map.Entry<String, Object> entry = this.iterator.next();
            return new Pair<>(entry.getKey(), entry.getValue());
        }
    }
}

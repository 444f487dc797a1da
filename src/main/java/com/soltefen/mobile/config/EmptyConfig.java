/*
 * Acts as a null-object Config2 that answers every query as if no configuration exists. get
 * returns null, the defaulting getters hand back the caller's default, collections and maps are
 * empty, and iteration yields nothing. Reads never fail, but setSyntheticConfig and remove always
 * throw, so callers must not mutate it. Its toString gives an empty JSON object, which
 * ConfigManager2 parses when it is constructed.
 */
package com.soltefen.mobile.config;

import android.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Empty singleton configuration used until a configuration is loaded.
 */
public final class EmptyConfig implements Config2 {

    /**
     * One iterator is shared by every call because it holds no state: hasNext is always false, and
     * next returns null instead of throwing NoSuchElementException.
     */
    private static final Iterator<Pair<String, Object>> EMPTY_ITERATOR = new Iterator() {

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Object next() {
            return null;
        }
    };

    private static EmptyConfig INSTANCE = new EmptyConfig();

    private EmptyConfig() {
        // static singleton instance
    }

    public static EmptyConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public Collection<Config2> getSections(String key) {
        return Collections.emptyList();
    }

    @Override
    public int getConfigId() {
        // A fixed id of 3, independent of the version passed to ConfigManager2.load.
        return 3;
    }

    @Override
    public Map<String, Object> getMap() {
        return Collections.emptyMap();
    }

    @Override
    public void setSyntheticConfig(String node, Object synthetic) {
        throw new UnsupportedOperationException("setSyntheticConfig");
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public <T> T get(String key) {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean containsKey(String key) {
        return false;
    }

    @Override
    public Iterator<Pair<String, Object>> iterator() {
        return EMPTY_ITERATOR;
    }

    @Override
    public <T> T getValue(String s, T t) {
        return t;
    }

    @Override
    public Config2 getSection(String s) {
        // Returns itself, so chained getSection calls never yield null.
        return this;
    }

    @Override
    public <T> Collection<T> getCollection(String s, Collection<T> tCollection) {
        return tCollection;
    }

    @Override
    public Number getNumber(String key, Number number) {
        return number;
    }

    @Override
    public String toString() {
        return new JSONObject().toString();
    }

    @Override
    public void remove(String key) {
        // Every key is absent here, so removal always throws IllegalArgumentException rather than
        // doing nothing.
        throw new IllegalArgumentException("key " + key + " does not exist");
    }
}

package com.soltefen.mobile.config;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A configuration tree: values by dot path, sections (child maps) and lists of sections.
 */
public interface Config2 extends Iterable<Pair<String, Object>> {

    /** The configuration versions (config ids) the SDK's listeners understand. */
    Collection<Integer> SUPPORTED_VERSIONS = Collections.unmodifiableList(Arrays.asList(1, 2, 3));

    Collection<Config2> getSections(String name);

    int getConfigId();

    Map<String, Object> getMap();

    void setSyntheticConfig(String node, Object synthetic);

    int size();

    <T> T get(String key);

    boolean isEmpty();

    boolean containsKey(String key);

    <T> T getValue(String key, T defaultValue);

    Config2 getSection(String key);

    <T> Collection<T> getCollection(String key, Collection<T> defaultValue);

    Number getNumber(String key, Number defaultValue);

    void remove(String key);
}

/*
 * A HashMap keyed by classes whose containsKey and get also match a class against registered
 * supertypes. An exact key hit is tried first, then the registered keys are scanned with
 * isAssignableFrom, so registering TextView also covers every TextView subclass.
 */
package com.soltefen.mobile.view;

import java.util.HashMap;

public final class ClassKeyedMap<V> extends HashMap<Class<?>, V> {

    @Override
    public final boolean containsKey(Object key) {
        if (super.containsKey(key)) {
            return true;
        }

        if (!(key instanceof Class)) {
            return false;
        }

        Class<?> keyClass = (Class<?>) key;

        // Any registered superclass or interface of the key counts as a hit, e.g. key Button with
        // TextView registered.
        for (Class<?> registeredKey : keySet()) {
            if (registeredKey.isAssignableFrom(keyClass)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final V get(Object key) {
        V value = super.get(key);

        // A key stored with a null value falls through to the supertype scan, just like a missing
        // key.
        if (value != null) {
            return value;
        }

        if (!(key instanceof Class)) {
            return null;
        }

        Class<?> keyClass = (Class<?>) key;
        Class<?> prevMatchingClass = null;

        // Pick the most specific registered class that the key is assignable to
        for (Entry<Class<?>, V> entry : entrySet()) {
            if (entry.getKey().isAssignableFrom(keyClass)) {
                if (null == prevMatchingClass) {
                    prevMatchingClass = entry.getKey();
                    value = entry.getValue();
                } else if (prevMatchingClass.isAssignableFrom(entry.getKey())) {
                    prevMatchingClass = entry.getKey();
                    value = entry.getValue();
                }
            }
        }

        return value;
    }
}

/*
 * Stores values in one HashMap keyed by Key objects whose value type exists only at compile time.
 * get and put cast without checking, so a value read through a same-named key of another type
 * fails with ClassCastException where the result is used.
 */
package analytics.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Values stored under typed keys; each key fixes the type of its value.
 */
public class ParamBundle {

    private final Map<Key<?>, Object> values = new HashMap<>();

    /**
     * Tells a key stored with null from an absent key, which get cannot, since both return null.
     */
    public <T> boolean has(Key<T> key) {
        return values.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T put(Key<T> key, T value) {
        return (T) values.put(key, value);
    }

    public static final class Key<T> {
        public final String name;

        private Key(String name) {
            this.name = name;
        }

        public static <T> Key<T> of(String name) {
            return new Key<>(name);
        }

        /**
         * Equality and hash use the name alone, so two Key.of("flavor") calls give equal keys that
         * read and write one entry.
         */
        @Override
        public boolean equals(Object other) {
            return other instanceof Key && name.equals(((Key<?>) other).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}

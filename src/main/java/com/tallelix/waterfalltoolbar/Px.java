/*
 * Wraps an int pixel count, which Dp.toPx produces. Equality and hash depend only on that int.
 */
package com.tallelix.waterfalltoolbar;

public final class Px {
    private int value;

    public Px(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * hashCode tracks the value, so only mutate a Px that is not held as a key or element in a
     * hash-based collection. Otherwise lookups for it would use the old hash.
     */
    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return !(other instanceof Px) ? false : this.value == ((Px) other).value;
        }
    }

    @Override
    public int hashCode() {
        // The int itself serves as the hash, so Px(12) and Px(12) hash alike and compare equal.
        return this.value;
    }

    @Override
    public String toString() {
        return "Px(value=" + this.value + ")";
    }
}

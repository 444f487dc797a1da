/*
 * Wraps a byte array and an offset as a key that compares by array contents and offset rather than
 * by array identity, so separate arrays with equal bytes and the same offset match.
 */
package com.soltefen.mobile.event.parcel;

import java.util.Arrays;

public class ByteArrayKey {

    public final byte[] bytes;
    public final int offset;

    public ByteArrayKey(byte[] bytes, int offset) {
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ByteArrayKey.class != o.getClass())
            return false;
        ByteArrayKey that = (ByteArrayKey) o;
        return offset == that.offset && Arrays.equals(bytes, that.bytes);
    }

    @Override
    public int hashCode() {
        // Only the bytes feed the hash; keys that are equal always have equal bytes, so they still
        // hash alike.
        return Arrays.hashCode(bytes);
    }
}

package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

/**
 * FNV-1a 64-bit hash utility.
 */
class Fnv1aHasher {

    /**
     * Return a 16-character lowercase hex FNV1a-64 hash of {@code input}.
     */
    static String hashToHex(@NonNull String input) {
        // Standard FNV-1a 64-bit constants. It hashes UTF-16 chars, and the multiplication wraps
        // modulo 2^64.
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < input.length(); i++) {
            hash ^= (long) input.charAt(i);
            hash *= 0x100000001b3L;
        }
        return String.format("%016x", hash & ~0L);
    }
}

/*
 * Hashes a string with 64-bit FNV-1a over its UTF-16 char values, so non-ASCII text hashes
 * differently from byte-based FNV-1a.
 */
package com.quatador.mobile.shadowfax;

import androidx.annotation.NonNull;

/**
 * 64-bit FNV-1a hash rendered as 16 hex digits.
 */
final class Fnv1aHash
{
    public static String hash(@NonNull String str)
    {
        final long FNV_PRIME = 0x100000001b3L;
        long hval = 0xcbf29ce484222325L;
        for (int i = 0; i < str.length(); i++)
        {
            int c = str.charAt(i);
            hval = hval ^ c;
            // Long multiplication wraps modulo 2^64, which is the arithmetic FNV-1a needs; the
            // mask below leaves every bit unchanged. An empty string returns the offset basis,
            // "cbf29ce484222325".
            hval = hval * FNV_PRIME;
        }
        long hash = hval & 0XFFFFFFFFFFFFFFFFL;
        // A negative long is printed as its unsigned value, so the result is always exactly 16
        // lowercase hex digits.
        return String.format("%016x", hash);

    }
}

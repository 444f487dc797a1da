/*
 * Folds each char into a 64-bit value by XOR then multiply, returning 16 hex digits.
 */
package privacy.consent;

import androidx.annotation.NonNull;

class Hashing {
    static String hash(@NonNull String data) {
        long h = 0xcbf29ce484222325L;

        for (int i = 0; i < data.length(); i++) {
            h = (h ^ data.charAt(i)) * 0x100000001b3L;
        }

        return String.format("%016x", h & 0xffffffffffffffffL);
    }
}

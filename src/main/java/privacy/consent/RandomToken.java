/*
 * Builds 32-character tokens, each character drawn independently from 62 letters and digits by one
 * shared SecureRandom.
 */
package privacy.consent;

import androidx.annotation.NonNull;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Class for generating random token
 */
class RandomToken {
    private static final Random random = new SecureRandom();
    private static final char[] ALPHANUMERIC =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    @NonNull
    static String generateToken() {
        char[] token = new char[32];

        for (int i = 0; i < token.length; i ++) {
            // nextInt(62) yields indices 0 to 61, so every pick stays within the alphabet.
            token[i] = ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)];
        }

        return new String(token);
    }
}

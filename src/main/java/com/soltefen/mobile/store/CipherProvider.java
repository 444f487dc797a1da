package com.soltefen.mobile.store;

/**
 * Turns a key string into a Crypter or into encoded key bytes.
 */
public interface CipherProvider {
    Crypter createCipher(String key);
    byte[] getEncodedKey(String key);
}

package com.soltefen.mobile.store;

import com.soltefen.mobile.exceptions.CryptoException;

/**
 * Encrypts and decrypts strings and byte arrays, converting between text and bytes; every
 * operation may throw CryptoException.
 */
public interface Crypter {
    String encrypt(String decrypted) throws CryptoException;
    byte[] encryptToBytes(String decrypted) throws CryptoException;
    String decrypt(String encrypted) throws CryptoException;
    byte[] encryptBytes(byte[] decrypted) throws CryptoException;
    String encryptToString(byte[] decrypted) throws CryptoException;
}

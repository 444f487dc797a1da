package com.soltefen.mobile.store;

import android.util.Base64;

import com.soltefen.mobile.exceptions.CryptoException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.nio.charset.Charset;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class AesCrypter implements Crypter {

    private static final Logger LOG = LogManager.getLogger(AesCrypter.class);
    private static final Charset UTF8 = Charset.forName("UTF-8");


    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    AesCrypter(Cipher encryptCipher, Cipher decryptCipher) {
        if (encryptCipher == null && decryptCipher == null) {
            throw new NullPointerException("Cipher encryption expected at least an encryption cipher");
        }
        this.encryptCipher = encryptCipher;
        this.decryptCipher = decryptCipher;
    }

    /**
     * Decrypts the given bytes using the decryption cipher.
     *
     * @param data Data to decrypt
     * @return the decrypted bytes, or null if data is null
     * @throws CryptoException if there is no decryption cipher or decryption fails
     */
    public final byte[] decryptBytes(byte[] data) throws CryptoException {
        if (decryptCipher == null) {
            throw new CryptoException("Can't decrypt, missing private key");
        }

        if (data == null) {
            return null;
        }

        LOG.d("About to decrypt %d bytes", data.length);

        byte[] result = null;
        try {
            result = decryptCipher.doFinal(data);
        } catch (IllegalBlockSizeException | BadPaddingException bpe) {
            LOG.e("failed decrypting %d bytes", data.length);
            throw new CryptoException(bpe);
        }
        return result;
    }

    /**
     * Encrypts a String and encodes the result as Base64.
     *
     * @param data what to encrypt
     * @return encrypted and encoded String
     * @throws CryptoException if encryption or encoding fails
     */
    @Override
    public final String encrypt(String data) throws CryptoException {
        if (data == null) {
            return null;
        }
        byte[] bytes = data.getBytes(UTF8);
        bytes = encryptBytes(bytes);

        String result;
        try {
            result = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        } catch (RuntimeException re) {
            throw new CryptoException(re);
        }

        LOG.d("data encrypted and encoded to base 64. successfully new block : %d", result.length());
        return result;
    }

    @Override
    public final byte[] encryptToBytes(String data) throws CryptoException {
        byte[] result;
        if (data == null) {
            result = null;
        } else {
            result = data.getBytes();
            result = encryptBytes(result);
        }
        return result;
    }
    /**
     * Decodes the given Base64 data and decrypts it.
     *
     * @param data Base64 encoded encrypted data
     * @return String
     * @throws CryptoException if there is no decryption cipher, or decoding or decryption fails
     */
    @Override
    public final String decrypt(String data) throws CryptoException {

        if (decryptCipher == null) {
            throw new CryptoException("Can't decrypt, missing private key");
        }
        if (data == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
        } catch (RuntimeException re) {
            throw new CryptoException(re);
        }

        String result = null;

        bytes = decryptBytes(bytes);

        if (bytes != null) {
            result = new String(bytes);
            LOG.d("Data decrypted. successfully data size %d", result.length());
        } else {
            LOG.d("Failed decrypting data");
        }

        return result;
    }

    /**
     * Encrypts the given bytes using the encryption cipher.
     *
     * @param bytes to encrypt
     * @return bytes that were encrypted
     * @throws CryptoException if encryption fails
     */
    @Override
    public final byte[] encryptBytes(byte[] bytes) throws CryptoException {
        if (bytes == null) {
            return null;
        }
        byte[] encrypted;
        try {
            LOG.d("About to encrypt %d bytes", bytes.length);
            encrypted = encryptCipher.doFinal(bytes);
            if (LOG.isEnabled()) {
                LOG.d("Size before encryption %d; size after encryption %d", bytes.length, encrypted.length);
            }
        } catch (IllegalBlockSizeException | BadPaddingException bpe) {
            LOG.e("failed encrypting %d bytes", bytes.length);
            throw new CryptoException(bpe);
        }
        return encrypted;
    }

    @Override
    public final String encryptToString(byte[] data) throws CryptoException {

        if (data == null) {
            return null;
        }

        data = encryptBytes(data);

        String result;
        try {
            result = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        } catch (RuntimeException re) {
            throw new CryptoException(re);
        }

        LOG.d("data encrypted and encoded to base 64. successfully new block : %d", result.length());
        return result;
    }
}

/*
 * Supplies AES/CBC crypters keyed by whatever key a subclass returns from rollKey. The encryption
 * and decryption ciphers share that key and the IV the encryption cipher generated. settingsKey is
 * not used.
 */
package com.soltefen.mobile.store;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class RollingCipherFactory implements CipherProvider {

    private static final Logger LOG = LogManager.getLogger(RollingCipherFactory.class);

    protected static SecretKey generateKey() {
        SecureRandom random = new SecureRandom();
        // 16 random bytes make a 128-bit AES key.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return new SecretKeySpec(bytes, "AES");
    }

    protected abstract SecretKey rollKey();

    @Override
    public final AesCrypter createCipher(String settingsKey) {
        Cipher encryptCipher = null;
        Cipher decryptCipher = null;
        SecretKey secretKey = rollKey();

        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // Reuses the IV chosen when the encrypt cipher was initialised, so this pair decrypts
            // data produced by that same encrypt cipher.
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encryptCipher.getIV()));
        } catch (GeneralSecurityException gse) {
            // Any cipher still unset stays null. If both ciphers are null, the AesCrypter
            // constructor throws NullPointerException.
            LOG.e(gse, "Failed creating AES Cipher encryption object using rolled key");
        }
        return new AesCrypter(encryptCipher, decryptCipher);
    }

    @Override
    public final byte[] getEncodedKey(String settingsKey) {
        final SecretKey key = generateKey();
        return key.getEncoded();
    }
}

/*
 * Builds AES/ECB crypters from a Base64-encoded secret passed in as settingsKey. A decryption
 * cipher is added only when the factory was created with decryptEnabled. Without it, the returned
 * crypter's decrypt methods throw CryptoException.
 */
package com.soltefen.mobile.store;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.soltefen.mobile.exceptions.CryptoException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecretCipherFactory implements CipherProvider {

    private static final Logger LOG = LogManager.getLogger(SecretCipherFactory.class);

    private final boolean decryptEnabled;

    SecretCipherFactory(boolean decryptEnabled) {
        this.decryptEnabled = decryptEnabled;
    }

    @SuppressLint("GetInstance")
    @Override
    public final AesCrypter createCipher(String settingsKey) {
        Cipher encryptCipher;
        Cipher decryptCipher = null;
        try {
            SecretKey secretKey = toSecretKey(settingsKey);
            // ECB mode takes no IV, so both ciphers need only the key.
            encryptCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            if (decryptEnabled) {
                decryptCipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
                decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
            }
        } catch (GeneralSecurityException gse) {
            LOG.e(gse, "Failed creating AES Cipher encryption object using secret");
            // Key and cipher set-up errors, including a decoded key whose length AES does not
            // accept, surface as CryptoException.
            throw new CryptoException(gse);
        }
        return new AesCrypter(encryptCipher, decryptCipher);
    }

    @Override
    public final byte[] getEncodedKey(String settingsKey) {
        final SecretKey key = toSecretKey(settingsKey);
        return key.getEncoded();
    }

    private static SecretKey toSecretKey(String settingsKey) {
        // Decodes with Base64.DEFAULT. The decoded bytes are the raw AES key, and getEncodedKey
        // returns those bytes.
        byte[] encoded = Base64.decode(settingsKey, Base64.DEFAULT);
        return new SecretKeySpec(encoded, 0, encoded.length, "AES");
    }
}

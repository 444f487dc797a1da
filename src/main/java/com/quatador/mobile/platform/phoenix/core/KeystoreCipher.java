/*
 * Encrypts and decrypts strings with one AES key that lives in the Android Keystore under a fixed
 * alias and is created on first use. Callers share one instance and pass the cipher
 * transformation. Decryption always expects GCM with a 128-bit tag. Any crypto failure surfaces as
 * an IllegalStateException.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the cached account values with an AES key kept in the Android Keystore. A value is
 * stored as Base64 of the IV length, the IV and the cipher text.
 */
@RequiresApi(api = 23)
final class KeystoreCipher {
    private static final String ALIAS = "phoenix_account_cache";
    private static KeystoreCipher instance;

    /**
     * Synchronized so two first calls cannot create two instances.
     */
    static synchronized KeystoreCipher getInstance() {
        if (instance == null) {
            instance = new KeystoreCipher();
        }
        return instance;
    }

    String encrypt(String value, String mode) {
        try {
            Cipher cipher = Cipher.getInstance(mode);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            // The cipher picks the IV at init, and the IV must be stored because decryption needs
            // the same one.
            byte[] iv = cipher.getIV();
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // One length byte, then the IV, then the cipher text. For example, a 12-byte IV and 20
            // cipher bytes give a 33-byte buffer.
            ByteBuffer out = ByteBuffer.allocate(1 + iv.length + data.length);
            out.put((byte) iv.length).put(iv).put(data);
            return Base64.encodeToString(out.array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    String decrypt(String value, String mode) {
        try {
            ByteBuffer in = ByteBuffer.wrap(Base64.decode(value, Base64.NO_WRAP));
            // Reads the length byte written by encrypt, then exactly that many IV bytes; the rest
            // is the cipher text.
            byte[] iv = new byte[in.get()];
            in.get(iv);
            byte[] data = new byte[in.remaining()];
            in.get(data);
            Cipher cipher = Cipher.getInstance(mode);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private SecretKey getKey() throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        try {
            keyStore.load(null);
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
        if (keyStore.containsAlias(ALIAS)) {
            return (SecretKey) keyStore.getKey(ALIAS, null);
        }
        // The key is generated inside the Keystore and only for GCM with no padding, so the
        // Keystore refuses it for other modes.
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}

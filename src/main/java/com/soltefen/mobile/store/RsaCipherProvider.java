/*
 * Builds RSA ciphers from Base64-encoded keys. The key string is decoded, wrapped as an X.509 spec
 * for public keys or a PKCS#8 spec for private keys, and turned into a Key by the RSA KeyFactory.
 * createCipher makes an encrypting Cipher, plus a decrypting one for private keys, and wraps them
 * in an AesCrypter. getEncodedKey returns the parsed key's encoded bytes. The isPublic flag and
 * padding name are fixed at construction and steer every step.
 */
package com.soltefen.mobile.store;

import android.util.Base64;

import com.soltefen.mobile.exceptions.CryptoException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RsaCipherProvider implements CipherProvider {
    private static final Logger log = LogManager.getLogger(RsaCipherProvider.class);
    private final boolean isPublic;
    private final String padding;

    /**
     * Used only when padding is OAEPPadding: a SHA-1 digest with MGF1 over SHA-1 and the default
     * empty label.
     */
    private static final OAEPParameterSpec OAEP_SPEC =
        new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);

    RsaCipherProvider(boolean isPublic, String padding) {
        this.isPublic = isPublic;
        this.padding = padding;
    }

    private static Key parseKey(String key, boolean isPublic) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Invalid Base64 throws IllegalArgumentException, which neither caller catches.
        byte[] keyContent = Base64.decode(key, Base64.DEFAULT);
        final EncodedKeySpec keySpec = toKeySpec(keyContent, isPublic);
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return isPublic ? keyFactory.generatePublic(keySpec) :
                          keyFactory.generatePrivate(keySpec);
    }

    private static EncodedKeySpec toKeySpec(byte[] keyContent, boolean isPublic) {
        return isPublic ? new X509EncodedKeySpec(keyContent) :
                          new PKCS8EncodedKeySpec(keyContent);
    }

    private static Cipher initCipher(int mode, Key key, String padding) {
        try {
            final Cipher encryptCipher = Cipher.getInstance("RSA/ECB/" + padding);
            // Only OAEPPadding and PKCS1Padding are accepted; any other name ends in
            // CryptoException, either through getInstance failing or through the else branch.
            if ("OAEPPadding".equals(padding)) {
                encryptCipher.init(mode, key, OAEP_SPEC);
            } else if ("PKCS1Padding".equals(padding)) {
                encryptCipher.init(mode, key);
            } else {
                throw new CryptoException(String.format("Unknown padding scheme %s", padding));
            }
            return encryptCipher;
        } catch (GeneralSecurityException e) {
            log.log('e', "Failed creating Cipher encryption object %s", e.getMessage());
            throw new CryptoException(e);
        }
    }

    @Override
    public final Crypter createCipher(String key) {
        try {
            final Key keyInstance = parseKey(key, isPublic);
            // Stays null for public keys, so only a private key yields a Crypter that holds a
            // decrypting Cipher.
            Cipher decryptor = null;
            final Cipher encryptor;
            if (isPublic) {
                encryptor = initCipher(Cipher.ENCRYPT_MODE, keyInstance, padding);
            } else {
                encryptor = initCipher(Cipher.ENCRYPT_MODE, keyInstance, padding);
                decryptor = initCipher(Cipher.DECRYPT_MODE, keyInstance, padding);
            }
            return new AesCrypter(encryptor, decryptor);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            log.log('e', "Exception %s when trying to generate public RSA key", e.getMessage());
            throw new CryptoException("Could not init encryption keys");
        }
    }

    @Override
    public final byte[] getEncodedKey(String key) {
        try {
            final Key keyInstance = parseKey(key, isPublic);
            return keyInstance.getEncoded();
        } catch (GeneralSecurityException e) {
            log.log('e', "Could not initialize %s key", isPublic ? "PUBLIC" : "PRIVATE");
            return new byte[0];
        }
    }
}

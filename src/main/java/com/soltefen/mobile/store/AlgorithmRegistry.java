/*
 * Keeps one process-wide set of cipher providers keyed by integer code, plus one Crypter slot
 * stored under code 1. createCipher looks up a provider by code and has it build a Crypter from a
 * key string. setKey stores a Crypter that getCipher later returns, so setKey must run before
 * getCipher. generateKey asks the code-2 provider for encoded key bytes, passing a null key.
 */
package com.soltefen.mobile.store;

import android.annotation.SuppressLint;

import com.soltefen.mobile.exceptions.CryptoException;

import java.util.HashMap;
import java.util.Map;

public final class AlgorithmRegistry {
    /**
     * Descriptions per code; only getCipher reads them, for its error message.
     */
    private final static Map<Integer, String> names = new HashMap<>();
    private static final AlgorithmRegistry INSTANCE = new AlgorithmRegistry();
    private final Map<Integer, CipherProvider> generators;
    /**
     * Only code 1 is ever written, by setKey.
     */
    private final Map<Integer, Crypter> keys;

    static {
        names.put(1, "Symmetric AES Algorithm Generator from provided key");
        names.put(5, "Symmetric AES Algorithm Generator from provided key, support decryption");
        names.put(2, "Symmetric AES key Generator");
        names.put(3, "Symmetric RSA Algorithm Generator from public key");
        names.put(4, "Symmetric RSA Algorithm Generator from private key");
    }

    @SuppressLint("UseSparseArrays")
    private AlgorithmRegistry() {
        generators = new HashMap<>();
        generators.put(1, new SecretCipherFactory(false));
        generators.put(5, new SecretCipherFactory(true));
        generators.put(2, new AesKeyProvider());
        generators.put(3, new RsaCipherProvider(true, "PKCS1Padding"));
        generators.put(4, new RsaCipherProvider(false, "PKCS1Padding"));
        keys = new HashMap<>();
    }

    public static Crypter getCipher() throws CryptoException {
        if (!INSTANCE.generators.containsKey(1)) {
            throw new IllegalArgumentException(
                String.format("Algorithm code %d is not supported", 1));
        }
        // Throws NullPointerException when setKey has not been called yet.
        final Crypter encryptor = INSTANCE.keys.get(1);
        if (encryptor == null) {
            throw new NullPointerException(
                String.format("Algorithm %s require a secret key", names.get(1)));
        }
        return encryptor;
    }

    public static Crypter createCipher(int type, String key) throws CryptoException {
        return INSTANCE.createProvider(type, key);
    }

    public static void setKey(Crypter crypter) {
        INSTANCE.keys.put(1, crypter);
    }

    public static byte[] generateKey() {
        CipherProvider generator = INSTANCE.generators.get(2);
        if (generator == null) {
            throw new IllegalArgumentException(
                String.format("Algorithm code %d is not supported", 2));
        }
        return generator.getEncodedKey(null);
    }

    private Crypter createProvider(int type, String key) {
        // An unknown code gives a null provider, and the next line then throws
        // NullPointerException.
        CipherProvider provider = generators.get(type);
        return provider.createCipher(key);
    }
}

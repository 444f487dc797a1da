package com.soltefen.mobile.config;

import android.util.Base64;

import com.soltefen.mobile.exceptions.CryptoException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.store.AlgorithmRegistry;
import com.soltefen.mobile.store.Crypter;

/**
 * Encryption/Decryption class for use with AES keys.
 */
public class DataProtector {

    private static final Logger LOG = LogManager.getLogger(DataProtector.class);
    /**
     * Default public key used to encrypt the generated AES key.
     */
    private static final byte[] DEFAULT_PUBLIC_KEY = {};

    /**
     * The config receives the encryptedKey synthetic entry, so it must accept setSyntheticConfig.
     */
    private final Config2 config;
    private Crypter crypter;
    /**
     * Stays false after a non-crypto failure, so each later call retries initialization.
     */
    private boolean initialized = false;

    public DataProtector(Config2 config) {
        this.config = config;
    }

    /**
     * Initialize the AES encryption key.
     */
    private void initialize() {
        // check if we have an aes key from the config
        if (config.containsKey("encryptedKey")) {
            // An encryptedKey already present means a key was set up earlier, so the cipher
            // registered then is reused.
            crypter = AlgorithmRegistry.getCipher();
            initialized = true;
        }
        else {
            try {
                // generate an aes encryption key and encrypt it using configuration public key
                String publicKeyString = config.get("encryptionPublicKey");
                // A fresh key is generated and registered before encryptedKey is published, so
                // once the config has encryptedKey the registry holds the matching cipher.
                byte[] aesKey = AlgorithmRegistry.generateKey();
                crypter = AlgorithmRegistry.createCipher(1,
                                        Base64.encodeToString(aesKey,
                                                Base64.NO_WRAP));
                AlgorithmRegistry.setKey(crypter);

                // Falls back to DEFAULT_PUBLIC_KEY when the configuration has no
                // encryptionPublicKey.
                String publicKey = (null != publicKeyString) ?
                                    publicKeyString :
                                    Base64.encodeToString(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP);
                Crypter rsaEncrypter = AlgorithmRegistry.createCipher(3, publicKey);
                String encryptedKey = rsaEncrypter.encryptToString(aesKey);
                // add synthetic configuration
                config.setSyntheticConfig("encryptedKey", encryptedKey);
                initialized = true;
            } catch (CryptoException e) {
                LOG.logWithThrowable('e', "Encryption exception while trying to generate aes encryption key using provided configuration key.", e);
                // Crypto failures propagate to the caller. Other failures below are only logged,
                // which leaves initialized false.
                throw e;
            } catch (Exception e) {
                LOG.logWithThrowable('e',
                                     "Error setting up data protector instance using public key %s",
                                    e,
                                    config.getValue("encryptionPublicKey", "NULL"));
            }
        }
    }

    /**
     * Making sure we are initialized or throwing a {@link IllegalStateException} if we are not.
     */
    private void ensureInitialized() {
        // The first check triggers lazy setup; the second throws IllegalStateException if setup
        // did not complete.
        if (!initialized) {
            initialize();
        }
        if (!initialized) {
            throw new IllegalStateException("Encryption methods not supported at this stage.");
        }
    }

    /**
     * Returns the encrypted AES key.
     *
     * @return a Base64 wrapped encrypted AES key.
     * @throws IllegalStateException thrown if crypto methods are used in wrong context.
     */
    public String getEncryptedKey() throws IllegalStateException {
        ensureInitialized();
        return config.get("encryptedKey");
    }

    /**
     * Encrypt a human readable message/string.
     *
     * @param data some json data as string/byte array.
     * @return the encrypted bytes
     * @throws IllegalStateException thrown if crypto methods used in wrong context.
     */
    public byte[] encrypt(Object data) throws IllegalStateException {
        ensureInitialized();
        if (data instanceof byte[]) {
            return crypter.encryptBytes((byte[]) data);
        }
        if (data instanceof String) {
            return crypter.encryptToBytes((String) data);
        }
        // Only byte[] and String are accepted. A null argument fails with NullPointerException on
        // getClass.
        throw new IllegalArgumentException(String.format("data type %s isn't supported for encryption", data.getClass().getSimpleName()));
    }
}

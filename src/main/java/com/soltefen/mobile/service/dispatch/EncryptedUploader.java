/*
 * Fetches the app configuration from the server and returns it in SendResult.customData. When the
 * encrypted flag is false, it first makes a key exchange. It creates a shared secret, reads the
 * server's public key from the secret-key configuration, and encrypts the secret with that key.
 * The encrypted secret is sent as a request header, and the response is decrypted with the same
 * secret. When the flag is true, the configuration is fetched without a header and returned as is.
 */
package com.soltefen.mobile.service.dispatch;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.soltefen.mobile.exceptions.ConfigurationNotFoundException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.config.ReportTransport;
import com.soltefen.mobile.store.AlgorithmRegistry;
import com.soltefen.mobile.util.JsonUtils;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedUploader implements IntentHandler {

    private static final String KEY = "key";
    private final boolean encrypted;
    private final ReportTransport config;
    private static final Logger logger = LogManager.getLogger(EncryptedUploader.class);

    public EncryptedUploader(boolean encrypted, ReportTransport config) {
        this.config = config;
        this.encrypted = encrypted;
    }

    /**
     * Parses the message as JSON and reads its "key" entry. Malformed JSON, or a missing or empty
     * key, throws SecurityException, which handle does not catch.
     */
    private static String extractPublicKey(final String message) {
        final String publicKey;
        try {
            publicKey = JsonUtils.toStringMap(new JSONObject(message)).get(KEY);
        } catch (JSONException e) {
            // the response itself is not written to the log
            logger.log('e', "Can't pull public key from response message=%s", new Object[]{null});
            throw new SecurityException("Can't pull public key from response");
        }
        if (TextUtils.isEmpty(publicKey)) {
            throw new SecurityException("Can't decrypt, empty public key");
        }
        return publicKey;
    }

    @Override
    public final SendResult handle(final Intent intent) {
        try {
            byte[] sharedSecret = null;
            Map<String,String> requestHeader = null;
            if(!this.encrypted) {
                sharedSecret = AlgorithmRegistry.generateKey();
                final String handShake = extractPublicKey(config.fetchSecretKeyConfiguration());
                // The numeric ids 3 and 5 pick algorithms in AlgorithmRegistry: 3 wraps the secret
                // with the server key, and 5 decrypts the configuration with the secret.
                final String challengeKey = AlgorithmRegistry.createCipher(3, handShake).encrypt(sharedSecret);
                requestHeader = new HashMap<>(1);
                requestHeader.put("X-Glassbox-Client-Key", challengeKey);
            }

            final String mConfigData = config.fetchAppConfiguration(requestHeader);
            final String configData;
            if(!this.encrypted) {
                // The secret is Base64 encoded without line breaks before it is used as the key
                // string.
                final String postMasterKey = Base64.encodeToString(sharedSecret, Base64.NO_WRAP);
                configData = AlgorithmRegistry.createCipher(5, postMasterKey).decrypt(mConfigData);
            } else {
                configData = mConfigData;
            }
            return new SendResult(true, configData);
        } catch (ConfigurationNotFoundException x) {
            logger.log('w', x.getMessage());
            return new SendResult(true);
        } catch (ConnectException x) {
            // A connection failure gives success false, with the exception message carried in
            // customData.
            return new SendResult(false, x.getMessage());
        }
    }
}

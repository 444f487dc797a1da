package com.soltefen.mobile.config;

import android.content.Context;

import com.soltefen.mobile.store.AlgorithmRegistry;

/**
 * Provides challengeKey, deriving and caching it from the service key when the configuration lacks
 * one.
 */
public final class ChallengeKeyProvider implements KeySource {

    private final Config2      config;
    private final ServiceConfig appConfig;

    public ChallengeKeyProvider(Config2 config, Context ctxt, ServiceConfig appConfig) {
        this.config = config;
        this.appConfig = appConfig;
    }

    /**
     * A configured challengeKey always wins, and a derived one is stored so that later calls
     * return it directly.
     */
    @Override
    public String getKey() {
        // check the configuration
        String res = config.get("challengeKey");
        if (res != null) {
            return res;
        }

        // encrypt the auth string with the service key
        String serviceKey = config.get("key");
        // Without a service key or an appConfig, nothing is derived and null is returned. With
        // EmptyConfig both lookups are null, so setSyntheticConfig is never reached.
        if ((serviceKey != null) && (appConfig != null)) {
            String key = String.format("GB-AUTH-%s", appConfig.getUrl());
            // generate the value
            res = AlgorithmRegistry.createCipher(4,
                                                 serviceKey).encrypt(key);
            // store the value as a synthetic configuration entry
            config.setSyntheticConfig("challengeKey", res);

        }
        return res;
    }
}

/*
 * Reads the bundled default configuration once, at construction, by running a transport built for
 * default_config.json and keeping the payload string that getDefaultPayload later hands out.
 */
package com.yahoo.android.yconfig.internal;

import android.annotation.TargetApi;
import android.content.Context;

import com.yahoo.android.yconfig.internal.transport.Transport;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * This class handles loading and delivering the default app configuration.
 */
public class DefaultConfigManager {
    private static final String DEFAULT_CONFIG_PATH = "default_config.json";
    private TransportFactory mTransportFactory;
    private String mDefaultPayload;

    public DefaultConfigManager(Context context) {
        mTransportFactory = new TransportFactory(context);
        loadDefaultAppConfig();
    }

    @TargetApi(11)
    private void loadDefaultAppConfig() {
        Transport transport = mTransportFactory.createTransport(DEFAULT_CONFIG_PATH, null);
        // The transport is run before getError is checked, so the error and payload are only read
        // after run returns.
        transport.run();
        if (transport.getError() == null) {
            try {
                mDefaultPayload = transport.getPayload();
            } catch (Exception e) {
                ConfigManagerImpl.increaseErrorCounter();
                Log.w("YCONFIG", "Invalid json format in default config file.", e);
            }
        }
    }

    /**
     * Returns null when the transport reported an error or getPayload threw, since mDefaultPayload
     * is then never set.
     */
    public String getDefaultPayload() {
        return mDefaultPayload;
    }
}

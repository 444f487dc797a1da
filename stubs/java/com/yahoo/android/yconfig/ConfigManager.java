// Stand-in for the yconfig remote-config SDK's ConfigManager (its engine, ConfigManagerImpl, needs
// parts of the SDK that no file holds and no registry serves). There is no experiment server here:
// the snapshots stay empty, so every Config read gives its caller's default, and a registered
// listener is told at once that setup finished and the (empty) experiments are loaded.
package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.SnapShots;

public class ConfigManager {
    private static ConfigManager instance;

    private final Context appContext;
    private final SnapShots snapShots = new SnapShots();

    protected ConfigManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public Config getAppConfig() {
        return getDomainConfig(appContext.getPackageName());
    }

    public Config getDomainConfig(String domain) {
        return new Config(appContext, domain, snapShots);
    }

    public void registerListener(ConfigManagerEventListener listener) {
        if (listener != null) {
            listener.onSetupFinished();
            listener.onLoadExperiments();
        }
    }
}

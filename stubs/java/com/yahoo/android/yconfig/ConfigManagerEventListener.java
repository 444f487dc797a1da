// Stand-in for the yconfig SDK's listener interface (see ConfigManager): the set-up, experiments
// loaded and error callbacks its callers implement.
package com.yahoo.android.yconfig;

public interface ConfigManagerEventListener {
    void onSetupFinished();

    void onLoadExperiments();

    void onError(ConfigManagerError error);
}

// Stand-in for the yconfig SDK's snapshot holder (see ConfigManager): the original and the latest
// experiment data a Config reads; both stay null until something sets them.
package com.yahoo.android.yconfig.internal;

public class SnapShots {
    private volatile ExperimentsDataStore originalSnapshot;
    private volatile ExperimentsDataStore latestSnapshot;

    public ExperimentsDataStore getOriginalSnapshot() {
        return originalSnapshot;
    }

    public ExperimentsDataStore getLatestSnapshot() {
        return latestSnapshot;
    }

    public void setSnapshots(ExperimentsDataStore original, ExperimentsDataStore latest) {
        originalSnapshot = original;
        latestSnapshot = latest;
    }
}

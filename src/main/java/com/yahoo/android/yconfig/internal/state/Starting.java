/*
 * Entry state of a fetch run: it resets the run's timing and retry state, then decides whether the
 * network is needed. The command goes to Fetching if it is forced or if isExperimentRefreshNeeded
 * finds a reason; otherwise it goes straight to Done.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.mobile.client.share.logging.Log;

import lib.statemachine.core.AccountTransformerFactory;
import lib.statemachine.core.AddressPage;

public class Starting implements AddressPage {

    /**
     * If app version is updated, we want to refresh. If the fetch interval is
     * over we want to refresh If there is no mapping file, we want to refresh
     * here
     */
    private boolean isExperimentRefreshNeeded(ConfigMeta meta) {
        // The mapping file is checked first, so a missing file forces a fetch before any
        // ConfigMeta value is read.
        if (IOUtils.doesYUIDMappingFileExist() == false) {
            return true;
        }
        if (meta.isDebug()) {
            Log.d("YCONFIG", "Compare version: current=" + meta.getCurrentAppVersion() + ", recorded="
                    + meta.getRecordedAppVersion());
        }

        // Only a newer current version triggers a fetch; an equal or lower one falls through to
        // the time check.
        if (meta.getRecordedAppVersion() < meta.getCurrentAppVersion()) {
            return true;
        }
        long curTime = System.currentTimeMillis();
        long lastFetchTim = meta.getTimeOfLastSuccessfulFetch();
        // E.g. last fetch at 1,000,000 ms, now 4,700,000 ms, interval 3,600,000 ms: 3,700,000
        // exceeds it, so a fetch is due, and exactly equal would not trigger one.
        long timeInterval = curTime - lastFetchTim;
        if (timeInterval > meta.getFetchInterval()) {
            return true;
        }
        if (meta.isDebug()) {
            Log.d("YCONFIG", "It does not meet any criterias for data fetch.");
        }
        return false;
    }

    @Override
    public Object onCommand(Object cmd, AccountTransformerFactory exec) {
        if (cmd instanceof FetchCommand) {
            FetchCommand command = FetchCommand.class.cast(cmd);
            // startTime is the base for the elapsed times that the later states send to analytics.
            command.startTime = System.currentTimeMillis();
            // Clearing retry makes WaitingNextRetry start again from the first backoff step.
            command.retry = null;
            ConfigMeta meta = exec.getContext().get(ConfigMeta.class);
            meta.clearRetry();

            // A forced fetch short-circuits the check, so its debug logging does not run.
            if (command.isForceFetch || isExperimentRefreshNeeded(meta)) {
                // The network counter rises only when the run actually goes to Fetching.
                ConfigManagerImpl.increaseNetworkComCounter();
                exec.transitionTo(Fetching.class, command);
            } else {
                exec.transitionTo(Done.class, command);
            }
        }
        return null;
    }

    public String toString() {
        return "STARTING";
    }
}

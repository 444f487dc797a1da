/*
 * Runs one network fetch for a FetchCommand and picks the next state from its outcome. On success
 * the same command goes to HandlingFetchResult for parsing. On failure the error is logged, sent
 * to analytics if present and passed to the listener's onError, and the command then goes to
 * WaitingNextRetry.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.mobile.client.share.logging.Log;

import lib.statemachine.core.AccountTransformerFactory;
import lib.statemachine.core.AddressPage;

import java.util.HashMap;

public class Fetching implements AddressPage {

    @Override
    public Object onCommand(final Object cmd, final AccountTransformerFactory exec) {
        if (cmd instanceof FetchCommand) {
            FetchCommand command = FetchCommand.class.cast(cmd);
            // The fetcher is run directly here, so the error read back next belongs to this
            // attempt.
            command.fetcher.run();
            ConfigManagerError error = command.fetcher.getError();
            if (error == null) {
                exec.transitionTo(HandlingFetchResult.class, command);
            } else {
                Log.w("YCONFIG", "fetch error:" + error.toString());
                if (ConfigManagerImpl.getAnalytics() != null) {
                    HashMap<String, Object> measureMap = new HashMap<String, Object>();
                    measureMap.put(Analytics.PARAM_DETAIL, error.toString());
                    // Elapsed time counts from command.startTime, which Starting sets at the
                    // beginning of the run, so retries add to it.
                    ConfigManagerImpl.getAnalytics().logDataReceivedEvent(error.getCode(),
                            System.currentTimeMillis() - command.startTime, measureMap);
                }
                if (command.listener != null) {
                    command.listener.onError(error);
                }
                // schedule a retry
                exec.transitionTo(WaitingNextRetry.class, command);
            }
        }
        return null;
    }

    public String toString() {
        return "FETCHING";
    }
}

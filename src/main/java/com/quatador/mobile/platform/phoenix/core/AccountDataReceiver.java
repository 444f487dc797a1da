/*
 * Reconciles one account cookie between the sender of the account cookie broadcast and the value
 * AuthManager holds. The cookie is named in the result extras. A new value from the sender is
 * handed to AuthManager. When the sender has no value, the cached one is written back into the
 * result extras, so the result carries it onward.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Class used to handle data changes from other applications
 */

public class AccountDataReceiver extends BroadcastReceiver {
    /**
     * There are three cases. A non-empty value that differs from the cache goes to
     * onFsCookieReceived. An empty value with a non-empty cache is answered by putting the cache
     * under "fsc". Equal values, or both empty, change nothing.
     */
    void applyFscCookie(Context context, Bundle resultExtras, String fscCookie) {
        AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
        String cachedFsc = accountManager.getFsCookie();
        if (!TextUtils.isEmpty(fscCookie) && !fscCookie.equals(cachedFsc)) {
            accountManager.onFsCookieReceived(fscCookie, false);
        } else if (TextUtils.isEmpty(fscCookie) && !TextUtils.isEmpty(cachedFsc)) {
            resultExtras.putString("fsc", cachedFsc);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing true creates the bundle when none exists, so the reads and puts below never see
        // null.
        Bundle resultExtras = getResultExtras(true);

        if ("com.yahoo.android.account.cookie".equals(intent.getAction())) {
            String cookieName = resultExtras.getString("cn");
            if (TextUtils.isEmpty(cookieName)) {
                return;
            }

            if ("fsc".equals(cookieName)) {
                applyFscCookie(context, resultExtras, resultExtras.getString("cv"));
            }
        }
        // Sets the possibly updated bundle as the broadcast result so later receivers see it; the
        // early return for an empty cookie name skips this step.
        setResultExtras(resultExtras);
    }
}

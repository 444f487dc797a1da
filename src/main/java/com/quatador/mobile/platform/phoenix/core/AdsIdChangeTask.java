/*
 * Background task, run with a Context as its first argument, that reacts to a possible change of
 * the advertising id. When the privacy client reports the change, it refreshes consent for active
 * accounts and sends analytics events before and after. Otherwise, and only while the app is
 * resumed, it refreshes each active account's session, then a session with null. The optional
 * callback runs on the main thread afterwards, even when neither branch ran.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.AsyncTask;

import privacy.consent.CookieProvider;
import privacy.consent.PrivacyConsentClient;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class AdsIdChangeTask extends AsyncTask<Object, Void, Void> {
    interface CompletionCallback {
        void onComplete();
    }

    /**
     * May be null; onPostExecute checks before calling it.
     */
    private CompletionCallback callback;

    AdsIdChangeTask(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Object... args) {
        // args[0] must be a Context; any other first argument fails this cast.
        Context context = (Context) args[0];
        PrivacyConsentClient privacyClient = CookieProvider.getProvider(context);
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Set<Account2> allAccounts = AuthManager.getInstance(context).getAccounts();
        // Only when privacyClient.isOptedOut() (the hashed ads id changed) is true is each active
        // account passed to privacyClient.refreshConsent. A
        // final call with null follows the per-account calls.
        if (privacyClient.isOptedOut()) {
            PhoenixAnalytics.getInstance().sendEvent("phnx_gp_ads_id_is_changed", null);
            for (Account2 account: allAccounts) {
                // Assumes each returned account is an Account3; the cast throws otherwise.
                Account3 authAccount = (Account3) account;
                if (authAccount.isActive()) {
                    // The limit passed is 60, one minute expressed in seconds, and it is used
                    // before the account's consent is refreshed.
                    authAccount.waitForCredentials(context, TimeUnit.MINUTES.toSeconds(1));
                    privacyClient.refreshConsent(authManager.getSessionHelper().getPrivacyAccount(authAccount));
                }
            }
            privacyClient.refreshConsent(null);

            PhoenixAnalytics.getInstance().sendEvent("phnx_gp_ads_id_change_is_handled", null);
        } else if (authManager.getLifecycleObserver().isResumed()) {
            // If the app is in the foreground, refresh sessions right away
            for (Account2 account: allAccounts) {
                Account3 authAccount = (Account3) account;
                if (authAccount.isActive()) {
                    authAccount.waitForCredentials(context, TimeUnit.MINUTES.toSeconds(1));
                    authManager.getSessionHelper().refreshSession(context, authAccount);
                }
            }
            // Like the consent branch, the per-account calls are followed by one call with null.
            authManager.getSessionHelper().refreshSession(context, null);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}

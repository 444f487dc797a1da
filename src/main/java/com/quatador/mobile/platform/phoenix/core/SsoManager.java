/*
 * Syncs accounts off the main thread. startAccountSync records the saved username and launches
 * AccountSyncTask. The task may recover cached accounts, broadcasts a start event, fetches the
 * FsCookie for shared accounts, syncs every account and refreshes sessions, picks the current
 * account on the UI thread, broadcasts a finish event and caches the account list. Each account
 * takes one of two sign-in paths, chosen by its stored secrets, and both block on a
 * ConditionVariable after every asynchronous step so the steps run strictly in order. The syncing
 * field carries each step's outcome from callbacks to the waiting thread.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.ConditionVariable;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.UiThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Contains the logic to sync all the accounts. This class is responsible for catching up any
 * unsynced Asdk accounts as well as Phoenix migrations to the current user.
 */
public class SsoManager {
    /**
     * Written from callbacks and read by the thread that waited; true means tokens were obtained
     * and the account stayed enabled, so the follow-up steps should run.
     */
    @VisibleForTesting
    boolean syncing;

    final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Saved username captured at the start of a sync, compared with the current account name
     * afterwards.
     */
    private String lastUsername;

    @VisibleForTesting
    void ensureAccountName(Context context) {
        AuthManager am = (AuthManager) AuthManager.getInstance(context);
        // Returns at once for accounts that are not shared, and also skips the fetch when an
        // FsCookie is already stored.
        if (!am.isSharedAccount()) {
            return;
        }
        ConditionVariable cond = new ConditionVariable();
        if (TextUtils.isEmpty(am.getFsCookie())) {
            am.fetchFsCookie(null, cond);
            // Blocks until cond is opened, which is left to fetchFsCookie, so this must not run on
            // the main thread.
            cond.block();
        }
    }

    @Deprecated
    public void startAccountSync(Context context) {
        // Captured before the task starts so the finish broadcast and hasUsernameChanged can tell
        // whether the current account changed.
        lastUsername = CoreUtils.getSavedUsername(context);
        AccountSyncTask syncTask = new AccountSyncTask();
        // The SsoManager and the Context are passed in that order, matching the casts in
        // doInBackground.
        syncTask.execute(this, context);
    }

    @VisibleForTesting
    static class AccountSyncTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... objs) {
            boolean fetched = false;
            SsoManager self = (SsoManager) objs[0];
            Context ctx = (Context) objs[1];
            AuthManager am = (AuthManager) AuthManager.getInstance(ctx);
            // When accounts are recovered here, fetched becomes true; that flag reaches
            // performPhoenixSso and switches its analytics to the recovery event names.
            if (AuthenticatorTracker.shouldStoreAccountInCache(ctx)) {
                am.recoverAccounts();
                fetched = true;
            }

            self.sendSsoStartedBroadcast(ctx);
            self.ensureAccountName(ctx);
            self.syncAllAccounts(ctx, fetched);

            final ConditionVariable picked = new ConditionVariable();
            // refreshAccountState runs on the UI thread while this worker waits on picked, so the
            // finish broadcast is sent only after the current account has been picked.
            UiThreadUtils.runOnUiThread(() -> {
                self.refreshAccountState(ctx, true);
                picked.open();
            });
            picked.block();

            self.sendSsoFinishedBroadcast(ctx);

            am.cacheAccountsList();
            if (AuthenticatorTracker.isOwnAuthenticator()) {
                // When isOwnAuthenticator is true, the phnx_cached_accounts_list preference is
                // removed after the list has been cached.
                PhoenixPrefs.removeKey(ctx, "phnx_cached_accounts_list");
            }
            return null;
        }
    }

    void sendSsoFinishedBroadcast(Context context) {
        Intent ssoFinishedIntent = new Intent("com.quatador.mobile.phoenix.accounts.sso.finished");
        String currentUsername = CoreUtils.getCurrentAccountName(context);
        // Example: saved "a" and current "b" add previous_username "a"; an empty saved name adds
        // nothing even if a current name exists.
        if (!TextUtils.isEmpty(lastUsername) && !lastUsername.equals(currentUsername)) {
            ssoFinishedIntent.putExtra("previous_username", lastUsername);
        }
        // setPackage restricts delivery to receivers in this app's own package.
        ssoFinishedIntent.setPackage(context.getPackageName());
        context.sendBroadcast(ssoFinishedIntent);
    }

    void sendSsoStartedBroadcast(Context context) {
        Intent ssoStartedIntent = new Intent("com.quatador.mobile.phoenix.accounts.sso.started");
        ssoStartedIntent.setPackage(context.getPackageName());
        context.sendBroadcast(ssoStartedIntent);
    }

    @VisibleForTesting
    void syncAllAccounts(Context context, boolean isAccountRecovered) {
        AuthManager am = (AuthManager) AuthManager.getInstance(context);
        // Two passes: every account is synced first, and only then are sessions updated for
        // accounts that hold a token and are active, so the session step sees the sync results.
        List<Account2> accounts = am.getAccountsWithoutUserId();

        for (Account2 account : accounts) {
            syncAccount(context, account, isAccountRecovered);
        }

        for (Account2 account: accounts) {
            Account3 phoenixAccount = (Account3) account;
            if (phoenixAccount.hasToken() && account.isActive()) {
                am.getSessionHelper().updateSession(context, account);
            }
        }
    }

    void syncAccount(final Context context, final Account2 account, boolean isAccountRecovered) {
        Account3 phoenixAccount = (Account3) account;
        String channelSecret = phoenixAccount.getTertiaryValue();
        String deviceSecret = phoenixAccount.getDeviceSecret();
        // Both the tertiary value and the device secret must be non-empty for the first path;
        // otherwise the account goes to performAsdkSso, which itself does nothing without a
        // secondary value.
        if (!TextUtils.isEmpty(channelSecret) && !TextUtils.isEmpty(deviceSecret)) {
            performPhoenixSso(context, account, isAccountRecovered);
        } else {
            performAsdkSso(context, account);
        }
    }

    private void performPhoenixSso(final Context context, final Account2 account, final boolean retry) {
        final AuthManager manager = (AuthManager) AuthManager.getInstance(context);
        final PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
        final long startTime = System.currentTimeMillis();
        // Reset before waiting so an earlier account's outcome cannot carry over.
        syncing = false;
        final ConditionVariable done = new ConditionVariable();
        analytics.sendEvent("phnx_to_phnx_sso_start", null);
        final Account3 phoenixAccount = (Account3) account;
        phoenixAccount.fetchTokensForAccount(context, new SuccessCallback() {
            @Override
            public void onSuccess() {
                if (retry) {
                    analytics.sendEvent("phnx_authenticator_recovery_success", null);
                } else {
                    analytics.sendEvent("phnx_to_phnx_sso_success", null);
                }

                // A disabled session removes the account; both TaskScheduler methods release the
                // wait with syncing false, and schedule runs the removal first so it finishes
                // before the thread resumes.
                if (!((Account3) account).isSessionEnabled()) {
                    analytics.sendEvent("phnx_to_phnx_sso_disable", null);
                    ((Account3) account).removeAccount(context, new TaskScheduler() {
                        @Override
                        public void cancel() {
                            done.open();
                            syncing = false;
                        }

                        @Override
                        public void schedule(Runnable runnable) {
                            runnable.run();
                            done.open();
                            syncing = false;
                        }
                    }, true);
                } else {
                    syncing = true;
                    done.open();
                }
            }

            @Override
            public void onError(int error) {
                if (retry) {
                    analytics.logErrorCode("phnx_authenticator_recovery_fail", error, null);
                } else {
                    analytics.logErrorCode("phnx_to_phnx_sso_failure", error, null);
                }
                done.open();
                syncing = false;
            }
        });

        // Blocks until a callback opens done; close resets it so the same variable can gate the
        // next step.
        done.block();
        done.close();

        if (syncing) {
            // An exchange error only releases the wait; the migration check below still runs.
            phoenixAccount.exchangeIdentityCredentials(context, new SuccessCallback() {
                @Override
                public void onError(int errCode) {
                    done.open();
                }

                @Override
                public void onSuccess() {
                    done.open();
                    sendAccountChangedBroadcast(account, context);
                }
            });
            done.block();
            done.close();

            // Migration runs only when the manager reports a shared account and the account has no
            // secondary value yet.
            if (manager.isSharedAccount() && TextUtils.isEmpty(phoenixAccount.getSecondaryValue())) {
                phoenixAccount.migrateToAsdkSso(context, new SuccessCallback() {
                    @Override
                    public void onError(int error) {
                        done.open();
                    }

                    @Override
                    public void onSuccess() {
                        done.open();
                    }
                });
                done.block();
            }
        }

        // The duration in milliseconds covers every step taken, whether it succeeded or failed.
        long duration = System.currentTimeMillis() - startTime;
        Map<String, Object> timeMap = new HashMap<>();
        timeMap.put("p_dur", duration);
        PhoenixAnalytics.getInstance().sendEvent("phnx_phoenix_to_phoenix_sso_time", timeMap);
    }

    private void performAsdkSso(final Context context, final Account2 account) {
        final PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
        final AuthManager manager = (AuthManager) AuthManager.getInstance(context);
        final Account3 phoenixAccount = (Account3) account;
        // Accounts without a secondary value are skipped entirely: no sign-in, no analytics and no
        // timing event.
        if (!TextUtils.isEmpty(phoenixAccount.getSecondaryValue())) {
            final long startTime = System.currentTimeMillis();
            final ConditionVariable done = new ConditionVariable();
            syncing = false;
            analytics.sendEvent("asdk_to_phnx_sso_start", null);
            phoenixAccount.signInWithDeviceSecret(context, new SuccessCallback() {
                @Override
                public void onSuccess() {
                    analytics.sendEvent("asdk_to_phnx_sso_success", null);

                    if (!((Account3) account).isSessionEnabled()) {
                        analytics.sendEvent("asdk_to_phnx_sso_disable", null);
                        ((Account3) account).removeAccount(context, new TaskScheduler() {
                            @Override
                            public void cancel() {
                                done.open();
                                syncing = false;
                            }

                            @Override
                            public void schedule(Runnable runnable) {
                                runnable.run();
                                done.open();
                                syncing = false;
                            }
                        }, true);
                    } else {
                        syncing = true;
                        done.open();
                    }
                }

                @Override
                public void onError(int error) {
                    analytics.logErrorCode("asdk_to_phnx_sso_failure", error, null);
                    done.open();
                    syncing = false;
                }
            });

            done.block();
            done.close();

            if (syncing) {
                phoenixAccount.exchangeIdentityCredentials(context, new SuccessCallback() {
                    @Override
                    public void onError(int errCode) {
                        done.open();
                    }

                    @Override
                    public void onSuccess() {
                        done.open();
                        // An empty push token is only logged; the device is registered for the
                        // account either way.
                        if (TextUtils.isEmpty(manager.getPushToken())) {
                            PhoenixAnalytics
                                    .getInstance()
                                    .logErrorMessage("phnx_push_token_get_with_null_or_empty_SSOManager_asdkToPhoenixSSO", manager.getPushToken());
                        }
                        manager.registerDeviceForAccount(account, true);
                        sendAccountChangedBroadcast(account, context);
                    }
                });
                done.block();
                done.close();

                // Account info is loaded whether or not the credential exchange succeeded.
                account.loadAccountInfo(context, new LegacyCallback() {
                    @Override
                    public void onError(int errCode) {
                        done.open();
                    }

                    @Override
                    public void onSuccess() {
                        done.open();
                    }
                });
                done.block();
            }

            long duration = System.currentTimeMillis() - startTime;
            Map<String, Object> timeMap = new HashMap<>();
            timeMap.put("p_dur", duration);
            PhoenixAnalytics.getInstance().sendEvent("phnx_asdk_to_phoenix_sso_time", timeMap);
        }
    }

    private void sendAccountChangedBroadcast(Account2 account, Context context) {
        Intent accountSetIntent = new Intent("com.quatador.mobile.phoenix.account.set.changed");
        // The username extra carries the account id.
        accountSetIntent.putExtra("username", account.getAccountId());
        accountSetIntent.setPackage(context.getPackageName());
        context.sendBroadcast(accountSetIntent);
    }

    @VisibleForTesting
    void refreshAccountState(final Context context, final boolean retry) {
        AutoSignInKt.autoPickCurrentAccount(context, retry);
    }

    boolean hasUsernameChanged(Context context) {
        String currentUsername = CoreUtils.getCurrentAccountName(context);
        // True only when a current name exists and differs from the saved one; for example a saved
        // null and current "x" gives true.
        return !TextUtils.isEmpty(currentUsername) && !currentUsername.equals(lastUsername);
    }
}

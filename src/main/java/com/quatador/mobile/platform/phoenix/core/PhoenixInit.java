/*
 * Starts the account layer when the host application launches and reports how long that took.
 * initialize() marks the config validator as initialized. Outside instant apps it then gets the
 * AuthManager, clears its stored cookie and hands two jobs to the shared thread pool: refreshing
 * logged-in accounts, and copying app-lock settings onto accounts not yet backed up. Because those
 * jobs run in the background, the measured duration covers only the synchronous part. The timings
 * are sent as a cold-start event and cached under phoenix_init.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Application;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.android.gms.common.wrappers.InstantApps;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import app.cache.CacheStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoenixInit {

    // Copies the current app lock settings onto accounts whose security settings are not backed up yet
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private static void updateAccountFlags(final Application application, final AuthManager authManager) {
        // Runs on the shared pool, so the caller returns before any account is read or written.
        ThreadPoolExecutorSingleton.getInstance().execute(() -> {
            List<Account2> accounts = authManager.getAllAccountObjects();
            List<Account2> noFlagAccounts = new ArrayList<>();
            for (Account2 account : accounts) {
                // The cast requires every stored account to be an Account3.
                Account3 accountToCheck = (Account3) account;
                if (!accountToCheck.isSecurityBackedUp()) {
                    noFlagAccounts.add(account);
                }
            }

            // App-lock settings are read once, and only when at least one account needs them.
            if (!noFlagAccounts.isEmpty()) {
                //Get the App lock details
                final AppLockManager appLockManager = AppLockManager.getInstance();

                final boolean isAccountLockEnabled = appLockManager.isAccountLockEnabled(application);
                final boolean appLockEnabled = appLockManager.isAppLockEnabled(application);
                final long appLockInterval = appLockManager.getAppLockInterval(application);
                final long appLockBackgroundTime = appLockManager.getAppBackgroundTime(application);

                for (Account2 account : noFlagAccounts) {
                    Account3 accountToUpdate = ((Account3) account);

                    // The flag is read again just before writing, so an account marked as backed
                    // up since the first pass is left alone. Setting the flag true at the end
                    // stops later runs from overwriting these values.
                    if (!accountToUpdate.isSecurityBackedUp()) {
                        accountToUpdate.setAccountLockEnabled(isAccountLockEnabled);
                        accountToUpdate.setAppLockEnabled(appLockEnabled);
                        accountToUpdate.setAppLockInterval(appLockInterval);
                        accountToUpdate.setAppLockBackgroundTime(appLockBackgroundTime);
                        accountToUpdate.setSecurityBackedUp(true);
                    }
                }
            }
        });
    }


    private static void refreshAccountData(final Application application, final AuthManager authManager) {
        ThreadPoolExecutorSingleton.getInstance().execute(() -> {
            // Only logged-in accounts are passed on, and the three calls run in this fixed order
            // on one pool thread.
            List<Account2> accounts = authManager.getLoggedInAccounts();
            authManager.attachApplication(application, accounts);
            authManager.resumeAccounts(application, accounts);
            authManager.registerDeviceForAccountsIfRequired(application, accounts);
        });
    }

    public static void initialize(final Application application) {
        // p_dur times the whole call. p_init_ms times only the AuthManager lookup, so it is never
        // started when InstantApps.isInstantApp(application) is true.
        final PhoenixAnalytics.EventTimer phoenix_duration = new PhoenixAnalytics.EventTimer("p_dur");
        final PhoenixAnalytics.EventTimer phoenix_init_duration = new PhoenixAnalytics.EventTimer("p_init_ms");
        phoenix_duration.start();

        // This is set before the instant-app check, so the validator counts initialization as done
        // even when the rest is skipped.
        PhoenixConfigValidator.INSTANCE.setInitialized(true);

        if (!InstantApps.isInstantApp(application)) {
            phoenix_init_duration.start();
            final AuthManager authManager = (AuthManager) AuthManager.getInstance(application);
            phoenix_init_duration.stop();

            authManager.clearStoredFsCookie(application.getApplicationContext());

            // Refresh stored account data
            refreshAccountData(application, authManager);

            // Update flags for existing accounts
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                updateAccountFlags(application, authManager);
            }

            VerizonAuthInitializer authConfigInitializer = new VerizonAuthInitializer(application);
            authConfigInitializer.startHandlerThread();
        }
        phoenix_duration.stop();
        final Map<String, Object> initParams = new HashMap<>();
        initParams.put(phoenix_duration.getName(), phoenix_duration.getElapsed());
        initParams.put(phoenix_init_duration.getName(), phoenix_init_duration.getElapsed());
        // With a network the event is sent in full; without one it goes through sendSampledEvent
        // with 5 as its sampling argument.
        if(AccountHttpClient.isNetworkAvailable(application.getApplicationContext())) {
            PhoenixAnalytics.getInstance().sendEvent("phnx_cold_start_time", initParams);
        }
        else {
            PhoenixAnalytics.getInstance().sendSampledEvent("phnx_cold_start_time", initParams, 5);
        }
        CacheStore.INSTANCE.put("phoenix_init", phoenix_duration.getElapsed());
    }
}

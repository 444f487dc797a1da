/*
 * Decides when the app must be unlocked with the device credential, and keeps lock settings in
 * step between the accounts of the AuthManager singleton and two preference stores written through
 * PhoenixPrefs. The account-lock, app-lock, interval and background-time setters each update all
 * accounts first and then persist the value. recordBackgroundTime stores the current
 * elapsedRealtime value. lockAppIfNeeded later compares it with the configured interval, or locks
 * at once when the biometric flag is set, then starts AppLockActivity and marks the accounts
 * locked. The prompt helpers show either a BiometricPrompt on Android 10 and later or the keyguard
 * confirmation screen.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executor;

@RequiresApi(21)
class AppLockManager {
    private static AppLockManager instance;

    private AppLockManager() {
    }

    /**
     * Synchronized recheck so that racing first callers of getInstance create only one instance.
     */
    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
    }

    static AppLockManager getInstance() {
        if (instance == null) {
            ensureInstance();
        }

        return instance;
    }

    /**
     * The device key in the app store is reset to false on every change, whether the lock is being
     * turned on or off.
     */
    private void persistAccountLock(@NonNull Context context, boolean enabled) {
        PhoenixPrefs.putPhoenixBoolean(context, "account_lock", enabled);
        PhoenixPrefs.putAppBoolean(context, PhoenixPrefs.accountLockKey, enabled);
        PhoenixPrefs.putAppBoolean(context, PhoenixPrefs.accountDeviceKey, false);
    }

    private void persistAppLock(@NonNull Context context, boolean enabled) {
        PhoenixPrefs.putPhoenixBoolean(context, "app_lock", enabled);
        PhoenixPrefs.putAppBoolean(context, PhoenixPrefs.appLockKey, enabled);
    }

    private void persistBackgroundTime(@NonNull Context context, long backgroundTime) {
        PhoenixPrefs.putPhoenixLong(context, "app_background_time", backgroundTime);
        PhoenixPrefs.putAppLong(context, "allts", backgroundTime);
    }

    /**
     * The Phoenix store always keeps the raw milliseconds; only the value in the app store is
     * translated.
     */
    private void persistAppLockInterval(@NonNull Context context, long interval) {
        PhoenixPrefs.putPhoenixLong(context, "app_lock_interval", interval);

        // the fifteen seconds interval is stored as 200
        if (interval == SecurityTimeout.FIFTEEN_SECONDS.getMillis()) {
            PhoenixPrefs.putAppLong(context, "lt", 200L);
        } else {
            PhoenixPrefs.putAppLong(context, "lt", interval);
        }
    }

    /**
     * Allowing the device credential lets the user fall back to a PIN, pattern or password. The
     * callback is delivered on the main thread through MainThreadExecutor.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    void showBiometricPrompt(@NonNull Activity activity, BiometricPrompt.Builder builder, BiometricPrompt.AuthenticationCallback callback) {
        String title = activity.getResources().getString(R.string.phoenix_security_confirm_credentials_title);
        String subTitle = activity.getResources().getString(R.string.phoenix_security_confirm_credentials_subtitle);
        BiometricPrompt prompt = builder.setDeviceCredentialAllowed(true).setTitle(title).setDescription(subTitle).build();
        prompt.authenticate(new CancellationSignal(), new MainThreadExecutor(), callback);
    }

    boolean isDeviceCredentialAvailable(@NonNull Context context) {
        // From Android 10 the BiometricPrompt path with credential fallback is used, so
        // availability is assumed. Earlier versions need a KeyguardManager and a
        // confirm-credential intent that some activity can handle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            Intent credentialsIntent = keyguardManager != null ? keyguardManager.createConfirmDeviceCredentialIntent("", "") : null;

            return keyguardManager != null && UiUtils.canResolvePackage(context, credentialsIntent);
        }
    }

    long getAppBackgroundTime(@NonNull Context context) {
        return ((AuthManager) AuthManager.getInstance(context)).getAccountBackgroundTime(context);
    }

    long getAppLockInterval(@NonNull Context context) {
        return ((AuthManager) AuthManager.getInstance(context)).getSyncInterval(context);
    }

    /**
     * This check and the two below return false whenever the device has no secure lock, whatever
     * the stored flags say, since there is nothing to authenticate against.
     */
    boolean isAccountLockEnabled(@NonNull Context context) {
        if (isKeyguardSecure(context)) {
            AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
            return accountManager.shouldLockAccount(context);
        }
        return false;
    }

    boolean isAppLockEnabled(@NonNull Context context) {
        if (isKeyguardSecure(context)) {
            AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
            return accountManager.shouldLockApp(context);
        }
        return false;
    }

    boolean isBiometricLockEnabled(@NonNull Context context) {
        if (isKeyguardSecure(context)) {
            AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
            return accountManager.hasFlaggedAccount();
        }
        return false;
    }

    boolean isKeyguardSecure(@NonNull Context context) {
        if (context == null) {
            return false;
        }

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isKeyguardSecure = false;

        if (keyguardManager != null) {
            // Android 6+ reports device security directly; older versions fall back to the keyguard check
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (keyguardManager.isDeviceSecure())) {
                isKeyguardSecure = true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || (!keyguardManager.isKeyguardSecure())) {
                isKeyguardSecure = false;
            } else {
                isKeyguardSecure = true;
            }
        }

        return isKeyguardSecure;
    }

    void recordBackgroundTime(@NonNull Context context) {
        // elapsedRealtime counts from boot and ignores wall-clock changes; shouldRequireAuth
        // subtracts on the same clock.
        long timeInMillis = SystemClock.elapsedRealtime();
        setBackgroundTime(context, timeInMillis);
    }

    void lockAppIfNeeded(@NonNull Context context) {
        // The lock screen is launched before the accounts are flagged as locked. Both steps run
        // only when a credential prompt can be shown and auth is due.
        if (isDeviceCredentialAvailable(context) && shouldRequireAuth(context)) {
            launchAppLockScreen(context);
            setLocked(context, true);
        }
    }

    @VisibleForTesting
    void setBackgroundTime(@NonNull Context context, long timeInMillis) {
        AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
        accountManager.setAllAccountsLastSync(timeInMillis);

        persistBackgroundTime(context, timeInMillis);

    }

    void setAccountLock(@NonNull Context context, boolean accountLock) {
        AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
        accountManager.setAllAccountsEnabledFlag(accountLock);

        persistAccountLock(context, accountLock);
    }

    void setAppLockEnabled(@NonNull Context context, boolean appLock) {
        AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
        accountManager.setAllAccountsAppLockFlag(appLock);

        persistAppLock(context, appLock);
    }

    /**
     * Only the accounts are updated; the locked state is not written to either preference store.
     */
    void setLocked(@NonNull Context context, boolean locked) {
        AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
        accountManager.setAllAccountsFlagR(locked);
    }

    void setAppLockInterval(@NonNull Context context, long interval) {
        AuthManager accountManager = (AuthManager) AuthManager.getInstance(context);
        accountManager.setAllAccountsInterval(interval);
        persistAppLockInterval(context, interval);
    }

    @VisibleForTesting
    boolean shouldRequireAuth(@NonNull Context context) {
        // The biometric flag requires auth on every return, regardless of time. Otherwise the app
        // lock requires strictly more than the interval to have passed. For example, background at
        // 10,000 ms, now 25,500 ms and an interval of 15,000 ms gives 15,500 > 15,000, so true; at
        // exactly 25,000 ms it is false.
        if (isBiometricLockEnabled(context)) {
            return true;
        } else if (isAppLockEnabled(context)) {
            long backgroundTime = getAppBackgroundTime(context);
            long elapseRealTime = SystemClock.elapsedRealtime();
            long diff = elapseRealTime - backgroundTime;
            long interval = getAppLockInterval(context);
            return (diff > interval);
        }
        return false;
    }

    void launchAppLockScreen(@NonNull Context context) {
        Activity activity = ((AuthManager) AuthManager.getInstance(context)).getActivityTracker().getActivity();
        // With no tracked activity the context may not be an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        if (activity == null) {
            Intent appLockIntent = new Intent(context, AppLockActivity.class);
            appLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appLockIntent);
        } else {
            Intent appLockIntent = new Intent(activity, AppLockActivity.class);
            activity.startActivity(appLockIntent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    void authenticateWithBiometric(@NonNull Activity activity, BiometricPrompt.AuthenticationCallback callback) {
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity);

        showBiometricPrompt(activity, builder, callback);
    }

    /**
     * The result comes back to the activity's onActivityResult with the given code. With no
     * KeyguardManager, nothing is started and no result arrives.
     */
    void showDeviceCredentialPrompt(@NonNull Activity activity, int code) {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        String title = activity.getResources().getString(R.string.phoenix_security_confirm_credentials_title);
        String subTitle = activity.getResources().getString(R.string.phoenix_security_confirm_credentials_subtitle);
        if (keyguardManager != null) {
            Intent credentialsIntent = keyguardManager.createConfirmDeviceCredentialIntent(title, subTitle);
            activity.startActivityForResult(credentialsIntent, code);
        }
    }

    /**
     * Runs BiometricPrompt callbacks on the main looper so that they can update the UI.
     */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}

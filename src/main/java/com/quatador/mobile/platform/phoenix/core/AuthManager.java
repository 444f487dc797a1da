package com.quatador.mobile.platform.phoenix.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.wrappers.InstantApps;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.util.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpCookie;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.openid.appauth.n_2;

import org.json.JSONException;

/**
 * AuthManager
 */
public class AuthManager implements AccountRepository {
    private static final String TAG = "w3";
    @VisibleForTesting
    Context context;
    @VisibleForTesting
    AccountManager accountManager;
    private final String accountType;
    private final static Random secureRandom = new SecureRandom();
    private final static char[] NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    private static volatile AccountRepository instance = null;
    private ActivityHolder activityTracker;
    private SignInHelper sessionHelper;
    private final AppLifecycleObserver appLifecycleObserver;
    /**
     * Holds the latest generated nonce until verifyNonce consumes it.
     */
    String nonce;
    private String pushToken;
    INotificationManager pushNotificationManager;

    /**
     * Instances come only from getInstance, which always passes the application context. Throws
     * UnsupportedOperationException in an instant app before any state is set.
     */
    private AuthManager(Context original) {
        if (InstantApps.isInstantApp(original)) {
            throw new UnsupportedOperationException(
                "AuthManager is not supported in instant app context");
        }

        Analytics2.EventTimer initTime = new Analytics2.EventTimer("p_dur");
        Analytics2.EventTimer notificationManagerInit = new Analytics2.EventTimer("p_notify_init_ms");
        initTime.start();

        if (Encoders.AppConfig.useIntegrationException(original)
            && original.getResources().getBoolean(PhoenixResourceIds.use_phoenix_integration_exception)) {
            PhoenixConfigValidator.INSTANCE.validate(original);
        }

        context = original;
        accountManager = AccountManager.get(original);
        accountType = original.getString(StringResources.account_type);
        // A missing account type is only logged; construction continues.
        if (accountType == null || TextUtils.isEmpty(accountType)) {
            Analytics2.getInstance()
                .logErrorMessage("p_acct_type_error",
                    "account_type not found with id: " + StringResources.account_type);
        }

        Account3.initKeys(original);
        PhoenixPrefs.initKeys(original);
        // The lock-setting migration runs on its own thread at maximum priority, and nothing in
        // the constructor waits for it to finish.
        Thread thread = new Thread() {
            public void run() {
                PhoenixPrefs.migrateLockSettings(context);
            }
        };
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

        // The Application cast below relies on getInstance passing getApplicationContext(); any
        // other context type would throw ClassCastException here.
        activityTracker = new ActivityHolder();
        ((Application) context).registerActivityLifecycleCallbacks(
            new ActivityLifecycleDetector(activityTracker));

        appLifecycleObserver = new AppLifecycleObserver(original);
        appLifecycleObserver.registerLifecycleObserver();

        // This timer wraps only notification-manager setup; both timings go into one event.
        notificationManagerInit.start();
        initNotificationManager();
        notificationManagerInit.stop();

        BCookieProviderFactory.getDefault(original).refresh(null);

        initTime.stop();
        Map<String, Object> params = new HashMap<>();
        params.put(notificationManagerInit.getName(), notificationManagerInit.getElapsed());
        params.put(initTime.getName(), initTime.getElapsed());

        // Integration builds report every init; other builds send this event sampled, with 5 as
        // the sample argument.
        if (Encoders.AppConfig.useIntegrationException(context)) {
            Analytics2.getInstance().sendEvent("phnx_auth_manager_init_time",
                params);
        } else {
            Analytics2.getInstance().sendSampledEvent("phnx_auth_manager_init_time",
                params, 5);
        }
    }

    @NonNull
    public static AccountRepository getInstance(@NonNull Context original) {
        // Double-checked locking; the volatile field makes the second check see a fully built
        // instance. Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager(original.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private boolean isAccountLockEnabled(@NonNull Context original) {
        return PhoenixPrefs.getPhoenixBoolean(original, "account_lock", true);
    }

    private boolean isAppLockEnabled(@NonNull Context original) {
        return PhoenixPrefs.getPhoenixBoolean(original, "app_lock", false);
    }

    private long getAppLockInterval(@NonNull Context original) {
        return PhoenixPrefs.getPhoenixLong(original, "app_lock_interval",
            AppLockInterval.ONE_MINUTE.getValue());
    }

    private long getAppBackgroundTime(@NonNull Context original) {
        return PhoenixPrefs.getPhoenixLong(original, "app_background_time", 0);
    }

    /**
     * Returns true when any account is app-protected, and false when there are no accounts.
     */
    boolean hasFlaggedAccount() {
        for (com.quatador.mobile.platform.phoenix.core.Account2 account : getAllAccountObjects()) {
            if (((com.quatador.mobile.platform.phoenix.core.Account3) account).isAppProtected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty token is logged but returned unchanged.
     */
    String getPushToken() {

        if( TextUtils.isEmpty(pushToken) ){
            if( pushToken == null ) {
                Analytics2.getInstance().logErrorMessage("phnx_push_token_get_with_null", pushToken);
            } else if( pushToken.length() == 0 ){
                Analytics2.getInstance().logErrorMessage("phnx_push_token_get_with_empty", pushToken);
            }
        }

        return pushToken;
    }

    /**
     * Returns the first non-zero per-account interval, else the stored preference, which defaults
     * to AppLockInterval.ONE_MINUTE.
     */
    long getSyncInterval(@NonNull Context original) {
        for (com.quatador.mobile.platform.phoenix.core.Account2 account : getAllAccountObjects()) {
            if (((com.quatador.mobile.platform.phoenix.core.Account3) account).getAppLockInterval() != 0) {
                return ((com.quatador.mobile.platform.phoenix.core.Account3) account).getAppLockInterval();
            }
        }
        return getAppLockInterval(original);
    }

    SignInHelper getSessionHelper() {
        if (sessionHelper == null) {
            sessionHelper = new SignInHelper();
        }
        return sessionHelper;
    }

    @VisibleForTesting
    void initNotificationManager() {
        // Both reflective factories are always tried. Finding both throws IllegalStateException.
        // With neither, the custom manager is tried, and pushNotificationManager stays null if
        // that also fails.
        INotificationManager notificationManagerMsdk = createMsdkNotificationManager();
        INotificationManager notificationManagerShadowfax = createShadowfaxNotificationManager();
        if (notificationManagerMsdk != null && notificationManagerShadowfax != null) {
            throw new IllegalStateException(
                "Messaging SDK and Shadowfax SDK should not coexist in your app, "
                    + "please check your app dependencies tree");
        } else if (notificationManagerMsdk != null) {
            pushNotificationManager = notificationManagerMsdk;

        } else if (notificationManagerShadowfax != null) {
            pushNotificationManager = notificationManagerShadowfax;
            try {
                // The listener is registered by reflection because the class is only known by
                // name. pushNotificationManager stays set even if this call fails.
                Class clazz = Class.forName(getShadowfaxNotificationManagerClassName());
                clazz.getMethod("registerPushTokenChangeListener", AuthManager.class)
                    .invoke(pushNotificationManager, this);
            } catch (ClassNotFoundException e) {

            } catch (IllegalAccessException e) {

            } catch (NoSuchMethodException e) {

            } catch (InvocationTargetException e) {

            }
        } else {
            pushNotificationManager = createCustomNotificationManager();
        }
    }

    /**
     * An exact match on the account type; this gates FS cookie storage.
     */
    boolean isSharedAccount() {
        return "com.yahoo.mobile.client.share.account".equals(accountType);
    }

    /**
     * A single account with account lock disabled turns it off for all. Otherwise, including with
     * no accounts, the preference decides, defaulting to true.
     */
    boolean shouldLockAccount(@NonNull Context original) {
        for (com.quatador.mobile.platform.phoenix.core.Account2 account : getAllAccountObjects()) {
            if (!((com.quatador.mobile.platform.phoenix.core.Account3) account).isAccountLockEnabled()) {
                return false;
            }
        }
        return isAccountLockEnabled(original);
    }

    /**
     * A single account with app lock enabled turns it on. Otherwise the preference decides,
     * defaulting to false.
     */
    boolean shouldLockApp(@NonNull Context original) {
        for (com.quatador.mobile.platform.phoenix.core.Account2 account : getAllAccountObjects()) {
            if (((com.quatador.mobile.platform.phoenix.core.Account3) account).isAppLockEnabled()) {
                return true;
            }
        }
        return isAppLockEnabled(original);
    }

    @VisibleForTesting
    boolean updateDeviceInfo(Context context) {
        int androidVersion = Build.VERSION.SDK_INT;

        long prevAndroidVersion =
            PhoenixPrefs.getPhoenixLong(context, "android_system_version", 0);
        String prevPhoenixVer =
            PhoenixPrefs.getPhoenixString(context, "phoenix_version");
        // This literal is compared with the stored version, so changing it makes the next check
        // report an update.
        String curPhoenixVer = "8.10.2";
        String curDeviceName = Encoders.DeviceInfo.getDeviceName(context);
        String prevDeviceName = PhoenixPrefs.getPhoenixString(context, "device_name");

        // push notification setting
        boolean curNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean prevNotificationsEnabled = PhoenixPrefs.getPhoenixBoolean(context, "push_enabled", false);
        boolean updateNeeded = false;

        // Check whether the Android version, Phoenix version, device name or push setting changed
        if (androidVersion != prevAndroidVersion
            || !prevPhoenixVer.equals(curPhoenixVer)
            || !prevDeviceName.equals(curDeviceName)
            || curNotificationsEnabled != prevNotificationsEnabled) {
            updateNeeded = true;
            PhoenixPrefs.putPhoenixLong(context, "android_system_version", androidVersion);
            PhoenixPrefs.putPhoenixString(context, "phoenix_version", curPhoenixVer);
            PhoenixPrefs.putPhoenixString(context, "device_name", curDeviceName);
            PhoenixPrefs.putPhoenixBoolean(context, "push_enabled", curNotificationsEnabled);
        }

        return updateNeeded;
    }

    @VisibleForTesting
    INotificationManager createMsdkNotificationManager() {
        INotificationManager msdk = null;
        try {
            Class msdkNotificationClass =
                Class.forName(getMsdkNotificationManagerClassName());
            Constructor constructor = msdkNotificationClass.getConstructor(Context.class);
            msdk = (INotificationManager) constructor.newInstance(context);
        } catch (Exception ex) {
            Encoders.Logger.error(TAG, "Init notificationManagerMsdk: no class is found");
        }
        return msdk;
    }

    @VisibleForTesting
    INotificationManager createShadowfaxNotificationManager() {
        INotificationManager shadowfax = null;
        try {
            Class shadowfaxNotificationClass =
                Class.forName(getShadowfaxNotificationManagerClassName());
            Constructor constructor = shadowfaxNotificationClass.getConstructor(Context.class);
            shadowfax = (INotificationManager) constructor.newInstance(context);
        } catch (Exception ex) {
            Encoders.Logger.error(TAG, "Init notificationManagerShadowfax: no class is found");
        }
        return shadowfax;
    }

    @VisibleForTesting
    INotificationManager createCustomNotificationManager() {
        INotificationManager internalPhoenixNotificationManager = null;
        try {
            Class internalPhoenixNotificationClass =
                Class.forName(getCustomNotificationManagerClassName());
            // Unlike the other two factories, this accepts a non-public constructor through
            // getDeclaredConstructor and setAccessible.
            Constructor constructor =
                internalPhoenixNotificationClass.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            internalPhoenixNotificationManager =
                (INotificationManager) constructor.newInstance(context);
        } catch (Exception ex) {
            Encoders.Logger.error(TAG, "Init PhoenixCustomPushNotificationManager: no class is found");
        }
        return internalPhoenixNotificationManager;
    }

    @VisibleForTesting
    Account findMatchingAccount(@NonNull IdTokenClaims idToken) {
        Account match = null;
        Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts)) {
            String guid = idToken.getSubject();
            if (!Util.isEmpty(guid)) {
                for (Account account : accounts) {
                    if (guid.equals(accountManager.getUserData(account, "guid"))) {
                        match = account;
                        break;
                    }
                }
            } else {
                String userId = idToken.getAlias();
                //if GUID is empty or null look for an account which has the same username
                for (Account account : accounts) {
                    if (userId.equals(accountManager.getUserData(account, "username"))) {
                        match = account;
                        break;
                    }
                }
            }
        }
        return match;
    }

    boolean isBuiltInNotificationManager() {
        if (pushNotificationManager == null) {
            return false;
        }
        // Uses an exact class-name match, so a subclass of either built-in manager does not count
        // as built-in.
        String className = pushNotificationManager.getClass().getName();
        return className.equals(getMsdkNotificationManagerClassName())
            || className.equals(getShadowfaxNotificationManagerClassName());
    }

    @VisibleForTesting
    void onAccountLoggedIn(IdTokenClaims idToken, Account3 account) {
        cacheAccountsList();
        if (pushNotificationManager != null) {
            pushNotificationManager.subscribe(account);
        }
        registerPushTokenIfNeeded(idToken.getAttestationNonce());
        startSmsVerification(account.getAccountId(), idToken.isPhoneVerified());
        ThreadPoolExecutorSingleton.getInstance().execute(this::cacheAccountsList);
    }

    void attachApplication(Application application, List<com.quatador.mobile.platform.phoenix.core.Account2> loggedInAccounts) {
        for (com.quatador.mobile.platform.phoenix.core.Account2 loggedInAccount : loggedInAccounts) {
            ((Account3) loggedInAccount).refreshIfExpiring(application);
        }

    }

    void registerDeviceForAccount(com.quatador.mobile.platform.phoenix.core.Account2 account, boolean enablePush) {
        // The context, account id and enablePush are passed as task arguments. Tasks run on
        // AsyncTask's thread pool, so several registrations can run at once.
        new DeviceRegistrationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, account.getAccountId(), enablePush);
    }

    /**
     * Accounts are re-registered, with push disabled, only when updateDeviceInfo reports a change.
     * An empty push token is logged but does not stop registration.
     */
    void registerDeviceForAccountsIfRequired(Application application, List<com.quatador.mobile.platform.phoenix.core.Account2> loggedInAccounts) {
        boolean updateNeeded = updateDeviceInfo(application);

        if(updateNeeded) {
            // Need to push device registration info again
            for (com.quatador.mobile.platform.phoenix.core.Account2 loggedInAccount : loggedInAccounts) {

                Account3 account = (Account3)loggedInAccount;
                if( TextUtils.isEmpty(getPushToken()) ){
                    Analytics2.getInstance().logErrorMessage("phnx_push_token_get_with_null_or_empty_AuthManager_registerDeviceForAccountsIfRequired", getPushToken());
                }
                registerDeviceForAccount(account, false);
            }
        }
    }

    void setAllAccountsLastSync(long lastSync) {
        List<com.quatador.mobile.platform.phoenix.core.Account2> allAccounts = getAllAccountObjects();
        // All bulk setters lock Account3.class, so their writes across accounts do not interleave
        // with each other.
        synchronized (com.quatador.mobile.platform.phoenix.core.Account3.class) {
            for (com.quatador.mobile.platform.phoenix.core.Account2 account : allAccounts) {
                ((com.quatador.mobile.platform.phoenix.core.Account3) account).setAppLockBackgroundTime(lastSync);
            }
        }
    }

    @Nullable
    @Override
    public com.quatador.mobile.platform.phoenix.core.Account2 findAccountById(@NonNull String yid) {
        Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts) && !TextUtils.isEmpty(yid)) {
            for (Account account : accounts) {
                String id = accountManager.getUserData(account, "username");
                if (!TextUtils.isEmpty(accountManager.getUserData(account, Account3.accessTokenKey)) && yid.equals(id)) {
                    return new Account3(accountManager, account);
                }
            }
        }
        return null;
    }

    void clearStoredFsCookie(Context context) {
        String primary = CoreUtils.getCurrentAccountName(context);
        if (!TextUtils.isEmpty(primary)) {
            CoreUtils.setCurrentAccountName(context, primary);
        }
    }

    @NonNull
    @Override
    public Set<com.quatador.mobile.platform.phoenix.core.Account2> getAccounts() {
        // Only accounts with a token are included. With no accounts at all, an immutable empty set
        // is returned.
        Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts)) {
            Set<com.quatador.mobile.platform.phoenix.core.Account2> result = new HashSet<>();

            for (Account account : accounts) {
                com.quatador.mobile.platform.phoenix.core.Account3 accountObject =
                    new com.quatador.mobile.platform.phoenix.core.Account3(accountManager, account);
                if (accountObject.hasToken()) {
                    result.add(accountObject);
                }
            }
            return result;
        }
        return Collections.emptySet();
    }

    /**
     * Only the shared account type keeps an FS cookie, and invalid cookies are dropped before
     * storing. With verify set, the new value is broadcast to other apps.
     */
    void onFsCookieReceived(String newCookie, boolean verify) {
        if (!isSharedAccount()) {
            // Only the shared account type stores the FS cookie
            return;
        }
        if (!CookieUtils.isValidCookie(context, "FS", newCookie)) {
            return;
        }
        storeFsCookie(newCookie);
        if (verify) {
            // Share the new cookie with the other apps
            fetchFsCookie(newCookie, null);
        }
    }

    @Nullable
    com.quatador.mobile.platform.phoenix.core.Account2 addAccount(String idToken, String accessToken,
                                                              String refreshToken, Map<String, String> result) {
        IdTokenClaims idTokenParsed;
        try {
            idTokenParsed = IdTokenClaims.parse(idToken);
        } catch (JSONException ex) {
            Encoders.Logger.error(TAG, "addAccount: error parsing jwt " + ex.getMessage());
            Analytics2.getInstance().logErrorMessage("phnx_account_manager_add_account_failure",
                "error parsing jwt: " + ex.getMessage());
            return null;
        } catch (IllegalArgumentException ex) {
            Analytics2.getInstance().logErrorMessage("phnx_account_manager_add_account_failure",
                "invalid argument: " + ex.getMessage());
            Encoders.Logger.error(TAG, "addAccount: error with argument " + ex.getMessage());
            return null;
        }

        // verifyNonce consumes the pending nonce, so a retry of addAccount needs a fresh
        // generateNonce first.
        if (!verifyNonce(idTokenParsed)) {
            Analytics2.getInstance().logErrorMessage("phnx_account_manager_add_account_failure",
                "performTokenRequest: failed to verify nonce");
            Encoders.Logger.error(TAG, "performTokenRequest: cannot verify nonce sent");
            return null;
        }

        Account foundAccount = findMatchingAccount(idTokenParsed);

        String deviceSecret = result.get("device_secret");
        String cookies = result.get("cookies");
        String expiresIn = result.get("expires_in");
        if (foundAccount != null) {
            Account3 loggedInAccount = new Account3(accountManager, foundAccount);
            applyTokenToAccount(loggedInAccount, idTokenParsed);
            // This writes the device secret to every account of this type, not just the one being
            // signed in.
            setAllDeviceSecrets(deviceSecret);
            setAccountIdToken(loggedInAccount, idToken);
            setAccountSecret(loggedInAccount, accessToken);
            setAccountDeviceName(loggedInAccount, refreshToken);
            setAccountCookies(loggedInAccount, cookies);
            setAccountExpiresIn(loggedInAccount, expiresIn);
            onAccountLoggedIn(idTokenParsed, loggedInAccount);
            initAccountSettings(loggedInAccount);
            return loggedInAccount;
        }
        Account account = new Account(idTokenParsed.getAlias(), accountType);
        // addAccountExplicitly returns false when the account already exists or cannot be added,
        // which ends up in the failure log below.
        if (addAccountToManager(account)) {
            Account3 loggedInAccount = new Account3(accountManager, account);
            applyTokenToAccount(loggedInAccount, idTokenParsed);
            setAllDeviceSecrets(deviceSecret);
            setAccountIdToken(loggedInAccount, idToken);
            setAccountSecret(loggedInAccount, accessToken);
            setAccountDeviceName(loggedInAccount, refreshToken);
            setAccountCookies(loggedInAccount, cookies);
            setAccountExpiresIn(loggedInAccount, expiresIn);
            onAccountLoggedIn(idTokenParsed, loggedInAccount);
            initAccountSettings(loggedInAccount);
            return loggedInAccount;
        }
        Analytics2.getInstance().logErrorMessage("phnx_account_manager_add_account_failure",
            Util.isEmpty(idTokenParsed.getSubject()) ? "sub(guid) is null or empty" : null);
        return null;
    }

    @VisibleForTesting
    void storeFsCookie(String cookie) {
        // Written to the same app-level "fsc" key that getStoredFsCookie reads.
        PhoenixPrefs.putAppString(context, "fsc", cookie);
    }

    @Nullable
    com.quatador.mobile.platform.phoenix.core.Account2 addAccountFromAuthState(
        @NonNull n_2 state) {
        String idToken = state.d;
        String accessToken = state.b;
        String refreshToken = state.e;
        Long tokenResponseExpiry = state.c;
        long currentTime = System.currentTimeMillis();
        // Converts the absolute expiry in milliseconds to seconds remaining; an expiry 90,000 ms
        // from now gives "90". A null expiry gives "0".
        long expiresIn = (tokenResponseExpiry != null) ? ((tokenResponseExpiry - currentTime) / 1000) : 0;

        // collect expires_in and the additional response parameters
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("expires_in", String.valueOf(expiresIn));
        // These entries are copied after expires_in, so an extra entry with the same key replaces
        // the computed value.
        for (Map.Entry<String, String> entryVal : state.g.entrySet()) {
            parameterMap.put(entryVal.getKey(), entryVal.getValue());
        }
        return addAccount(idToken, accessToken, refreshToken, parameterMap);
    }

    void setAllAccountsEnabledFlag(boolean flag) {
        List<com.quatador.mobile.platform.phoenix.core.Account2> allAccounts = getAllAccountObjects();
        synchronized (com.quatador.mobile.platform.phoenix.core.Account3.class) {
            for (com.quatador.mobile.platform.phoenix.core.Account2 account : allAccounts) {
                ((com.quatador.mobile.platform.phoenix.core.Account3) account).setAccountLockEnabled(flag);
            }
        }
    }

    @VisibleForTesting
    boolean addAccountToManager(Account account) {
        try {
            return accountManager.addAccountExplicitly(account, null, null);
        } catch (SecurityException ex) {
            // SecurityException is rethrown wrapped together with the account manager.
            throw new AuthenticatorSecurityException(ex, accountManager);
        }
    }

    void setAllAccountsAppLockFlag(boolean flag) {
        List<com.quatador.mobile.platform.phoenix.core.Account2> allAccounts = getAllAccountObjects();
        synchronized (com.quatador.mobile.platform.phoenix.core.Account3.class) {
            for (com.quatador.mobile.platform.phoenix.core.Account2 account : allAccounts) {
                ((com.quatador.mobile.platform.phoenix.core.Account3) account).setAppLockEnabled(flag);
            }
        }
    }

    void registerGooglePlayPush() {
        DeviceAttestor.INSTANCE.requestAttestation(context, null);
    }

    void setAllAccountsFlagR(boolean flagR) {
        synchronized (com.quatador.mobile.platform.phoenix.core.Account3.class) {
            for (com.quatador.mobile.platform.phoenix.core.Account2 account : getAllAccountObjects()) {
                ((com.quatador.mobile.platform.phoenix.core.Account3) account).setAppProtected(flagR);
            }
        }
    }

    void registerPushTokenIfNeeded(String attestationNonce) {

        // Attestation is requested only for a non-empty nonce and when Play services report
        // SUCCESS; otherwise this does nothing.
        if (!TextUtils.isEmpty(attestationNonce)) {
            GoogleApiAvailability gApiAvailability = GoogleApiAvailability.getInstance();
            if (gApiAvailability.isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS) {
                registerGooglePlayPush();
            }

        }
    }

    /**
     * The in-memory token is always replaced, even with null or empty. Persisting and
     * resubscribing happen only for a non-null token that differs from the last stored one, so
     * repeating the same token only logs.
     */
    void setPushToken(String token) {

        if( token == null ){
            Analytics2.getInstance().logErrorMessage("phnx_push_token_set_to_null", token);
        } else if( token.length() == 0 ){
            Analytics2.getInstance().logErrorMessage("phnx_push_token_set_to_empty", token);
        } else{
            Analytics2.getInstance().logErrorMessage("phnx_push_token_set_to_valid", token);
        }

        pushToken = token;
        String lastPushToken =
                PhoenixPrefs.getAppString(context, "last_received_push_token");
        boolean tokenUpdated = (token != null && !token.equals(lastPushToken));

        if (tokenUpdated) {
            PhoenixPrefs.putAppString(context, "last_received_push_token", token);
            if (pushNotificationManager != null) {
                // re-register the logged-in accounts with the new token
                resubscribeLoggedInAccounts();
            }
        }
    }

    /**
     * The SMS flow starts only when the flag is true.
     */
    void startSmsVerification(String id, boolean isPhoneVerified) {
        if(isPhoneVerified) {
            Analytics2.getInstance().sendEvent("phnx_sms_verification_start", null);
            SmsVerificationService.enqueueSendCode(context, id);
        }
    }

    void setAllAccountsInterval(long interval) {
        List<com.quatador.mobile.platform.phoenix.core.Account2> allAccounts = getAllAccountObjects();
        synchronized (com.quatador.mobile.platform.phoenix.core.Account3.class) {
            for (com.quatador.mobile.platform.phoenix.core.Account2 account : allAccounts) {
                ((com.quatador.mobile.platform.phoenix.core.Account3) account).setAppLockInterval(interval);
            }
        }
    }

    /**
     * Only active accounts have their profile refreshed.
     */
    void resumeAccounts(Application application, List<com.quatador.mobile.platform.phoenix.core.Account2> enabledAccounts) {
        for (com.quatador.mobile.platform.phoenix.core.Account2 enabledAccount : enabledAccounts) {
            com.quatador.mobile.platform.phoenix.core.Account3 account = (com.quatador.mobile.platform.phoenix.core.Account3) enabledAccount;
            if (account.isActive()) {
                account.refreshProfileIfStale(application);
            }
        }
    }

    /**
     * Each lock value is taken from the existing accounts first and falls back to the global
     * preference. The account is always marked as security backed up.
     */
    void initAccountSettings(com.quatador.mobile.platform.phoenix.core.Account3 account) {
        // Copy the current lock settings onto the account
        account.setAccountLockEnabled(shouldLockAccount(context));
        account.setAppLockEnabled(shouldLockApp(context));
        account.setAppLockInterval(getSyncInterval(context));
        account.setAppLockBackgroundTime(getAccountBackgroundTime(context));
        account.setSecurityBackedUp(true);
    }

    @NonNull
    String generateNonce() {
        char[] entropy = new char[32];
        for (int i = 0; i < entropy.length; i++) {
            entropy[i] = NONCE_CHARS[secureRandom.nextInt(NONCE_CHARS.length)];
        }
        nonce = new String(entropy);
        return nonce;
    }

    /**
     * Skipped below Android O, when this app is its own authenticator, when the resource flag is
     * off, or in an instant app. Only accounts with non-empty guid, id_token and device_secret are
     * cached. The whole stored list is replaced, even with an empty one.
     */
    void cacheAccountsList() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            || AuthenticatorTracker.isOwnAuthenticator()
            || !context.getResources().getBoolean(PhoenixResourceIds.store_account_in_cache)
            || context.getPackageManager().isInstantApp()) {
            return;
        }
        Account[] accounts = getAccountsOfType();
        List<CachedAccount> cachedAccounts = new ArrayList<>();
        for (Account acc : accounts) {
            String guid = accountManager.getUserData(acc, "guid");
            String idToken = accountManager.getUserData(acc, "id_token");
            String deviceSecret = accountManager.getUserData(acc, "device_secret");
            String autoLoginEnabled = accountManager.getUserData(acc, Account3.sessionEnabledKey);
            if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(idToken) && !TextUtils.isEmpty(
                deviceSecret)) {
                // A missing autoLoginEnabled flag counts as enabled
                cachedAccounts.add(
                    new CachedAccount(guid, idToken, deviceSecret,
                        TextUtils.isEmpty(autoLoginEnabled) || Boolean.parseBoolean(
                            autoLoginEnabled)));
            }
        }
        String cachedString = AccountCache.serializeAccounts(cachedAccounts);
        // Store in SharedPref
        PhoenixPrefs.putPhoenixString(context, "phnx_cached_accounts_list", cachedString);
    }

    /**
     * Only an account that holds a non-empty access token can match.
     */
    com.quatador.mobile.platform.phoenix.core.Account2 getActiveAccountByGuid(@NonNull String guid) {
        Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts) && !TextUtils.isEmpty(guid)) {
            for (Account account : accounts) {
                String id = accountManager.getUserData(account, "guid");
                if (!TextUtils.isEmpty(accountManager.getUserData(account, Account3.accessTokenKey)) && guid.equals(id)) {
                    return new Account3(accountManager, account);
                }
            }
        }
        return null;
    }

    /**
     * Uses the same gates as cacheAccountsList except the own-authenticator check. An account the
     * manager refuses to add, for example because it already exists, is left untouched. A token
     * that fails to parse skips only that entry.
     */
    void recoverAccounts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            || !context.getResources().getBoolean(PhoenixResourceIds.store_account_in_cache)
            || context.getPackageManager().isInstantApp()) {
            return;
        }

        for (CachedAccount account : getCachedAccounts()) {
            try {
                IdTokenClaims idToken = IdTokenClaims.parse(account.getIdToken());
                Account newAccount = new Account(idToken.getAlias(), accountType);
                Account3 loggedInAccount = new Account3(accountManager, newAccount);
                if (addAccountToManager(newAccount)) {
                    loggedInAccount.setIdToken(account.getIdToken());
                    loggedInAccount.setDeviceSecret(account.getDeviceSecret());
                    loggedInAccount.setSessionEnabled(account.isAutoLoggedIn());
                    applyTokenToAccount(loggedInAccount, idToken);
                }
            } catch (JSONException ex) {
                Encoders.Logger.error(TAG, "failed to decode IDToken in account auto-recovery flow");
            }
        }
    }

    /**
     * Unlike findAccountById, this matches regardless of whether the account holds an access
     * token.
     */
    com.quatador.mobile.platform.phoenix.core.Account2 getAccountByUsername(@NonNull String username) {
        Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts) && !TextUtils.isEmpty(username)) {
            for (Account account : accounts) {
                String id = accountManager.getUserData(account, "username");
                if (username.equals(id)) {
                    return new com.quatador.mobile.platform.phoenix.core.Account3(accountManager, account);
                }
            }
        }
        return null;
    }

    void setAccountSecret(@NonNull com.quatador.mobile.platform.phoenix.core.Account3 account, String accessToken) {
        account.setAccessToken(accessToken);
    }

    /**
     * Never returns null. Accounts whose type fails ACCOUNT_TYPE_PATTERN are dropped. A
     * DeadObjectException anywhere in the cause chain yields an empty array, and any other runtime
     * exception is rethrown.
     */
    @VisibleForTesting
    @NonNull Account[] getAccountsOfType() {
        try {
            Account[] accounts = accountManager.getAccountsByType(accountType);
            List<Account> acceptedAccounts = new ArrayList<>();
            Pattern accountTypePattern =
                Pattern.compile(PhoenixConfigValidator.ACCOUNT_TYPE_PATTERN);
            for (Account account : accounts) {
                Encoders.Logger.debug("Accepted type", PhoenixConfigValidator.ACCOUNT_TYPE_PATTERN);
                Matcher m = accountTypePattern.matcher(account.type);
                if (m.matches()) {
                    acceptedAccounts.add(account);
                }
            }
            return acceptedAccounts.toArray(new Account[0]);
        } catch (RuntimeException e) {
            if (UiUtils.isCausedBy(e, DeadObjectException.class)) {
                Analytics2.getInstance()
                    .logErrorMessage("phnx_dead_object_exception", "DeadObjectException in getAccountsByType");
                return new Account[0];
            } else {
                throw e;
            }
        }
    }

    void setAccountCookies(@NonNull Account3 account, String cookies) {
        account.setCookies(cookies);
    }

    /**
     * Accounts whose primary value is empty.
     */
    List<Account2> getAccountsWithoutUserId() {
        Account[] accounts = getAccountsOfType();

        if (!Util.isEmpty(accounts)) {
            List<Account2> result = new ArrayList<>();
            for (Account account : accounts) {
                Account3 accountObject = new Account3(accountManager, account);
                if (TextUtils.isEmpty(accountObject.getPrimaryValue())) {
                    result.add(accountObject);
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    void setAccountExpiresIn(@NonNull Account3 account, String expiresIn) {
        account.setCredentialsExpiry(expiresIn);
    }

    ActivityHolder getActivityTracker() {
        return activityTracker;
    }

    void setAccountIdToken(@NonNull Account3 account, String idToken) {
        account.setIdToken(idToken);
    }

    List<com.quatador.mobile.platform.phoenix.core.Account2> getAllAccountObjects() {
        Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts)) {
            List<com.quatador.mobile.platform.phoenix.core.Account2> result = new ArrayList<>();
            for (Account account : accounts) {
                com.quatador.mobile.platform.phoenix.core.Account3 accountObject =
                    new com.quatador.mobile.platform.phoenix.core.Account3(accountManager, account);
                result.add(accountObject);
            }
            return result;
        }
        return Collections.emptyList();
    }

    @VisibleForTesting
    void applyTokenToAccount(@NonNull Account3 account, IdTokenClaims idToken) {
        account.setReauthorizeRequired(true);
        account.setFirstName(idToken.getGivenName());
        account.setLastName(idToken.getFamilyName());
        account.setNickname(idToken.getNickname());
        account.setGuid(idToken.getSubject());
        account.setIssuer(idToken.getIssuer());
        account.setFullName(idToken.getName());
        account.setEmail(idToken.getEmail());
        account.setElsid(idToken.getElsid());
        account.setEsid(idToken.getEsid());
        account.setUsername(idToken.getAlias());
        account.setBrand(idToken.getBrand());
        account.setYid(idToken.getYid());
        account.setImageUri(idToken.getImage192Url());
        account.setRegistrationTime(idToken.getReg());
    }

    /**
     * Stricter than getAccounts: a token and a non-empty identity access token are both required.
     */
    List<Account2> getLoggedInAccounts() {
        Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts)) {
            List<Account2> result = new ArrayList<>();
            for (Account account : accounts) {
                Account3 accountObject = new Account3(accountManager, account);
                if (accountObject.hasToken() && !TextUtils.isEmpty(
                    accountObject.getIdentityAccessToken())) {
                    result.add(accountObject);
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    /**
     * Stores the refresh token on the account.
     */
    void setAccountDeviceName(@NonNull Account3 account, String refreshToken) {
        account.setRefreshToken(refreshToken);
    }

    /**
     * Accounts without a token, the complement of getAccounts.
     */
    List<com.quatador.mobile.platform.phoenix.core.Account2> getLoggedOutAccounts() {
        Account[] accounts = getAccountsOfType();
        if (!Util.isEmpty(accounts)) {
            List<com.quatador.mobile.platform.phoenix.core.Account2> result = new ArrayList<>();
            for (Account account : accounts) {
                com.quatador.mobile.platform.phoenix.core.Account3 accountObject =
                    new com.quatador.mobile.platform.phoenix.core.Account3(accountManager, account);
                if (!accountObject.hasToken()) {
                    result.add(accountObject);
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    void setAllDeviceSecrets(String deviceSecret) {
        synchronized (Account3.class) {
            for (com.quatador.mobile.platform.phoenix.core.Account2 account : getAllAccountObjects()) {
                ((Account3) account).setDeviceSecret(deviceSecret);
            }
        }
    }

    /**
     * Returns the first non-zero per-account background time, else the stored preference, which
     * defaults to 0.
     */
    long getAccountBackgroundTime(@NonNull Context original) {
        for (com.quatador.mobile.platform.phoenix.core.Account2 account : getAllAccountObjects()) {
            if (((com.quatador.mobile.platform.phoenix.core.Account3) account).getAppLockBackgroundTime() != 0) {
                return ((com.quatador.mobile.platform.phoenix.core.Account3) account).getAppLockBackgroundTime();
            }
        }
        return getAppBackgroundTime(original);
    }

    /**
     * The broadcast is ordered and limited to holders of the permission. blockMonitor is closed
     * before sending and opened only inside the receiver's no-old-cookie path.
     */
    void fetchFsCookie(@Nullable String oldCookie, @Nullable final ConditionVariable blockMonitor) {
        if (blockMonitor != null) {
            blockMonitor.close();
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // The receiver acts only when no old cookie was sent. It stores the returned "fsc"
                // extra with verify false, so receiving never triggers another broadcast.
                if (TextUtils.isEmpty(oldCookie)) {
                    if (blockMonitor != null) {
                        blockMonitor.open();
                    }
                    String fsCookie = getResultExtras(true).getString("fsc");
                    onFsCookieReceived(fsCookie, false);
                }
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("cn", "fsc");
        // "cv" is sent only with a non-empty current cookie; "cn" always names the cookie being
        // asked for.
        if (!TextUtils.isEmpty(oldCookie)) {
            bundle.putString("cv", oldCookie);
        }

        Intent intent = new Intent();
        intent.setAction("com.yahoo.android.account.cookie");
        String permission = "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP";

        context.sendOrderedBroadcast(intent, permission, receiver, null,
            Activity.RESULT_OK, null, bundle);
    }

    /**
     * The nonce is cleared before any check, so every call consumes it whatever the outcome. A
     * second verification without a new generateNonce call always returns false. The issuer must
     * also parse to a URI with an authority.
     */
    boolean verifyNonce(IdTokenClaims idToken) {

        Uri parsed = Uri.parse(idToken.getIssuer());
        String expected = nonce;
        nonce = null; // Only allow nonce to be used once.
        if (parsed == null || parsed.getAuthority() == null || expected == null) {
            return false;
        }
        return expected.equals(idToken.getNonce());
    }

    AppLifecycleObserver getLifecycleObserver() {
        return appLifecycleObserver;
    }

    /**
     * Only active accounts from getAccounts are re-registered with push enabled and then
     * subscribed. pushNotificationManager must be non-null here; setPushToken checks that before
     * calling.
     */
    void resubscribeLoggedInAccounts() {
        Set<com.quatador.mobile.platform.phoenix.core.Account2> loggedInAccounts = getAccounts();
        for (com.quatador.mobile.platform.phoenix.core.Account2 account : loggedInAccounts) {
            if (account.isActive()) {
                if( TextUtils.isEmpty(getPushToken())){
                    Analytics2.getInstance().logErrorMessage("phnx_push_token_get_with_null_or_empty_AuthManager_watchNotificationsForLoggedInAccounts", getPushToken());
                }
                registerDeviceForAccount(account, true);
                pushNotificationManager.subscribe(account);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    List<CachedAccount> getCachedAccounts() {
        return AccountCache.parseAccounts(
            PhoenixPrefs.getPhoenixString(context, "phnx_cached_accounts_list"));
    }

    /**
     * Returns the first non-empty device secret among the accounts, or "" when none has one.
     */
    String getFirstAccountLabel() {
        for (com.quatador.mobile.platform.phoenix.core.Account2 account : getAllAccountObjects()) {
            String deviceSecret = ((Account3) account).getDeviceSecret();
            if (!TextUtils.isEmpty(deviceSecret)) {
                return deviceSecret;
            }
        }
        return "";
    }

    /**
     * A stored cookie that fails validation reads as null.
     */
    @VisibleForTesting
    String getStoredFsCookie() {
        String cookie = PhoenixPrefs.getAppString(context, "fsc");
        if (CookieUtils.isValidCookie(context, "FS", cookie)) {
            return cookie;
        }
        return null;
    }

    // Returns the stored FS cookie if it is valid, otherwise null.
    @Nullable
    String getFsCookie() {
        return getStoredFsCookie();
    }

    /**
     * Returns the value of the first cookie parsed from the stored string, or "" when there is
     * none.
     */
    String getFsCookieValue() {
        String cookie = getFsCookie();
        if (!TextUtils.isEmpty(cookie)) {
            HttpCookie httpCookie = HttpCookie.parse(cookie).get(0);
            return httpCookie.getValue();
        }
        return "";
    }

    /**
     * These names are used both for reflective loading and for isBuiltInNotificationManager; tests
     * can override them.
     */
    @VisibleForTesting
    String getMsdkNotificationManagerClassName() {
        return "com.quatador.mobile.platform.phoenix.core.NotificationManagerMSDK";
    }

    @VisibleForTesting
    String getShadowfaxNotificationManagerClassName(){
        return "com.quatador.mobile.platform.phoenix.core.NotificationManagerShadowfax";
    }

    @VisibleForTesting
    String getCustomNotificationManagerClassName(){
        return "com.quatador.mobile.platform.phoenix.core.PhoenixCustomNotificationManager";
    }
}

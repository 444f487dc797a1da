package com.quatador.mobile.platform.phoenix.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import privacy.consent.CookieProvider;

import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * No token or profile value is cached in fields; every getter reads AccountManager user data at
 * call time, so a value written through one instance is read back by another instance wrapping the
 * same Account in the same AccountManager.
 */
class Account3 implements Account2, StringSource {
    /**
     * 15 minutes, which is 900 seconds; refreshIfExpiring starts a refresh when fewer seconds than
     * this remain before the credentials expiry.
     */
    private static final long refreshThresholdSeconds = TimeUnit.MINUTES.toSeconds(15);
    /**
     * 86400 seconds; refreshProfileIfStale refetches the profile once its stored fetch time is
     * older than this.
     */
    private static final long oneDaySeconds = TimeUnit.HOURS.toSeconds(24);
    /**
     * These keys stay null until initKeys runs; each is the package name, an underscore and a
     * fixed suffix, so keys written by different packages on the same account do not collide.
     */
    static String accessTokenKey;
    static String refreshTokenKey;
    static String cookiesKey;
    static String credentialsExpiryKey;
    // version-prefixed key, see initKeys
    static String sessionEnabledKey;
    static String reauthorizeUserKey;
    static String reauthorizeMigrateFlagKey;
    static String appProtectedKey;
    /**
     * isDelightEnabled and setDelightEnabled append the type string to this prefix, which gives
     * one key per type.
     */
    static String delightKeyPrefix;
    static String accountLockEnabledKey;
    static String appLockEnabledKey;
    static String appLockIntervalKey;
    static String appLockBackgroundTimeKey;
    static String securityBackedUpKey;
    private final Account account;
    /**
     * Set from the moment refreshToken starts a request until onRefreshSuccess or onRefreshFailure
     * clears it; while it is set, further refreshToken calls only queue their callback.
     */
    @VisibleForTesting
    final AtomicBoolean refreshInProgress = new AtomicBoolean(false);
    /**
     * Callbacks waiting for the running refresh; every access synchronizes on the list itself, and
     * each completion notifies all of them once and empties the list.
     */
    @VisibleForTesting
    final List<SuccessCallback> refreshCallbacks = new ArrayList<>();
    /**
     * Same claim flag as refreshInProgress, but for exchangeIdentityCredentials; its onCredentials
     * and onError both reset it.
     */
    private final AtomicBoolean exchangeInProgress = new AtomicBoolean(false);
    /**
     * Callbacks waiting for the running identity exchange, locked on the list and emptied after
     * each completion.
     */
    private final List<SuccessCallback> exchangeCallbacks = new ArrayList<>();
    private AccountManager accountManager;

    Account3(AccountManager accountManager, Account account) {
        this.account = account;
        this.accountManager = accountManager;
        // Runs on every construction; once the legacy keys are empty and the migrate flag is
        // stored, it only reads and writes nothing.
        migrateLegacyTokens();
    }

    // This returns the expiry time of credentials.
    @NonNull
    private String computeExpiry(String expiresIn) {
        // Turns a relative lifetime in seconds into an absolute epoch-second string, e.g. at now
        // 1000 with expiresIn "3600" it returns "4600". A null or non-numeric expiresIn throws
        // NumberFormatException inside parseLong and so takes the one-hour fallback too.
        long expiresInSeconds;
        long nowSeconds = System.currentTimeMillis() / 1000;
        try {
            expiresInSeconds = nowSeconds + Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // fall back to assuming credentials expire in 1 hour
            expiresInSeconds = nowSeconds + 3600;
        }
        return String.valueOf(expiresInSeconds);
    }

    /**
     * Returns null when the key was never set or was last written as null; callers parse null into
     * their own defaults.
     */
    private String getUserData(String key) {
        return accountManager.getUserData(account, key);
    }

    /**
     * Reads the package name from the application context, so the prefix is the same whichever
     * context is passed.
     */
    static void initKeys(@NonNull Context context) {
        String keyPrefix = context.getApplicationContext().getPackageName() + "_";
        accessTokenKey = keyPrefix + "access_token";
        refreshTokenKey = keyPrefix + "refresh_token";
        cookiesKey = keyPrefix + "app_cookies";
        credentialsExpiryKey = keyPrefix + "credentials_expiry_time_epoch";
        sessionEnabledKey = "v2_" + keyPrefix + "enabled";
        reauthorizeUserKey = keyPrefix + "reauthorize_user";
        reauthorizeMigrateFlagKey = keyPrefix + "reauthorize_user_migrate_flag";
        appProtectedKey = keyPrefix + "app_protected";
        delightKeyPrefix = keyPrefix + "enable_delight_for_type_";
        accountLockEnabledKey = keyPrefix + "is_account_lock_enabled";
        appLockEnabledKey = keyPrefix + "is_app_lock_enabled";
        appLockIntervalKey = keyPrefix + "app_lock_time_interval";
        appLockBackgroundTimeKey = keyPrefix + "app_lock_background_time";
        securityBackedUpKey = keyPrefix + "is_security_parameter_backedup";
    }

    /**
     * A SecurityException is rethrown wrapped in AuthenticatorSecurityException; a
     * RuntimeException that UiUtils.isCausedBy traces to DeadObjectException is only logged, so
     * that write is dropped and the caller goes on; any other RuntimeException propagates.
     */
    private void setUserData(String key, String value) {
        try {
            accountManager.setUserData(account, key, value);
        } catch (SecurityException e) {
            throw new AuthenticatorSecurityException(e, accountManager);
        } catch (RuntimeException e) {
            //Catching the possible DeadObjectException and not crashing
            if (UiUtils.isCausedBy(e, DeadObjectException.class)) {
                PhoenixAnalytics.getInstance().logErrorMessage("phnx_dead_object_exception", "DeadObjectException in setUserData for key:" + key);
            } else {
                throw e;
            }
        }
    }

    /**
     * Runs the move at most once per account: the flag is written before the old value is checked,
     * so a later construction skips the block even when no legacy value existed.
     */
    private void ensureMigrationFlag() {
        if (getUserData(reauthorizeMigrateFlagKey) == null) {
            setUserData(reauthorizeMigrateFlagKey, "true");
            // Migrate out the "reauthorize_user" flag to the app specific "reauthorize_user"
            if (getUserData("reauthorize_user") != null) {
                setReauthorizeUser(getUserData("reauthorize_user"));
                setUserData("reauthorize_user", null);
            }
        }
    }

    /**
     * An empty legacy value is left where it is; a copied one is then written as null, so the next
     * construction finds nothing to move. Copying before clearing keeps the token from being lost
     * between the two writes.
     */
    private void migrateLegacyTokens() {
        // Move tokens stored under the legacy unprefixed keys to the app specific keys
        String userDataAccessToken = getUserData("access_token");
        String userDataRefreshToken = getUserData("refresh_token");
        if (!TextUtils.isEmpty(userDataAccessToken)) {
            setAccessToken(userDataAccessToken);
            setUserData("access_token", null);
        }
        if (!TextUtils.isEmpty(userDataRefreshToken)) {
            setRefreshToken(userDataRefreshToken);
            setUserData("refresh_token", null);
        }
        ensureMigrationFlag();
    }

    /**
     * Exchanges the stored refresh token and device secret for identity credentials, stored
     * through storeTokenResponse.
     */
    void exchangeIdentityCredentials(@NonNull final Context context, @Nullable final SuccessCallback callback) {
        // With an invalid device session the account is marked for reauthorization and the
        // callback gets -21 on the shared executor, so it runs asynchronously, never inside this
        // call.
        if (!isDeviceSessionValid()) {
            setReauthorizeRequired(false);
            if (callback != null) {
                ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-21);
                    }
                });
            }
            return;
        }
        // The callback is queued before the in-progress check, so a caller arriving while a
        // request runs is still answered when that request completes.
        if (callback != null) {
            synchronized (exchangeCallbacks) {
                exchangeCallbacks.add(callback);
            }
        }
        // getAndSet checks and claims in one atomic step; only the caller that turns false into
        // true sends the request.
        if (exchangeInProgress.getAndSet(true)) {
            return;
        }

        final PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
        analytics.sendEvent("phnx_exchange_identity_credentials", null);

        AuthHelper.exchangeRefreshToken(context, this, getDeviceSecret(), new AuthHelper.IdentityCallback() {

            @Override
            public void onCredentials(@NonNull final TokenResponse tokenResponse) {
                AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
                exchangeInProgress.set(false);
                analytics.sendEvent("phnx_exchange_identity_credentials_success", null);

                // rotate all device secrets
                storeTokenResponse(tokenResponse);
                authManager.setAllDeviceSecrets(tokenResponse.deviceSecret);
                // Every queued callback gets the same outcome, then the list is emptied for the
                // next request.
                synchronized (exchangeCallbacks) {
                    for (SuccessCallback callback : exchangeCallbacks) {
                        callback.onSuccess();
                    }
                    exchangeCallbacks.clear();
                }
            }

            @Override
            public void onError(int code) {
                exchangeInProgress.set(false);
                analytics.sendEvent("phnx_exchange_identity_credentials_failure", ErrorMapper.buildErrorMap(null, code));
                synchronized (exchangeCallbacks) {
                    for (SuccessCallback callback : exchangeCallbacks) {
                        // Passing false leaves device_session_valid unchanged; for codes other
                        // than -24 and -25 notifyFailure still marks the account for
                        // reauthorization.
                        notifyFailure(code, callback, false);
                    }
                    exchangeCallbacks.clear();
                }
            }
        });
    }

    /**
     * Stored under an unprefixed key, unlike the tokens, so every package reads and writes the
     * same value.
     */
    void setDeviceSecret(String value) {
        setUserData("device_secret", value);
    }

    /**
     * If the identity credentials expire within the given number of seconds, exchanges them and blocks until the
     * exchange has finished.
     *
     * @param context        android context
     * @param timeoutSeconds the number of seconds before credentials expire, to consider them too old, in which case
     *                       exchangeIdentityCredentials() is attempted.
     */
    void waitForCredentials(Context context, long timeoutSeconds) {
        // Seconds left before the identity expiry; with none stored getIdentityExpiryTime returns
        // 0, the difference is negative and an exchange always runs. E.g. expiry 5000, now 4700,
        // timeout 600 gives 300, which is not above 600, so it exchanges.
        long expirySeconds = getIdentityExpiryTime() - System.currentTimeMillis() / 1000;
        final ConditionVariable condition = new ConditionVariable();
        if (expirySeconds <= timeoutSeconds) {
            exchangeIdentityCredentials(context, new SuccessCallback() {
                @Override
                public void onError(int code) {
                    condition.open();
                }

                @Override
                public void onSuccess() {
                    condition.open();
                }
            });
            // Blocks without a timeout until either callback opens the condition; the -21 early
            // return also reaches onError through the executor, so it opens it as well.
            condition.block();
        }
    }

    /**
     * Stored as "true" or "false"; isDeviceSessionValid reads an absent or empty value as valid.
     */
    void setDeviceSessionValid(boolean value) {
        setUserData("device_session_valid", Boolean.toString(value));
    }

    void fetchAccountInfo(@NonNull Context context, DeviceListListener callback) {
        new AccountGroupsTask(callback).execute(context, getAccountId());
    }

    void setFullName(String value) {
        setUserData("full_name", value);
    }

    void fetchUserProfile(@NonNull final Context context, final ResultCallback callback) {

        UserInfoTask.UserInfoCallback userInfoCallback = new UserInfoTask.UserInfoCallback() {
            @Override
            public void onSuccess(@NonNull UserProfile profile) {
                // The fetch time is stored in epoch seconds, the unit refreshProfileIfStale
                // compares against.
                setProfileFetchTime(System.currentTimeMillis() / 1000);
                setFullName(profile.getName());
                setFirstName(profile.getGivenName());
                setLastName(profile.getFamilyName());
                // Nickname and brand are only overwritten when present, so an empty nickname or a
                // null brand keeps the stored value; the other fields are written even when null.
                if (!TextUtils.isEmpty(profile.getNickname())) {
                    setNickname(profile.getNickname());
                }
                if (profile.getBrand() != null) {
                    setBrand(profile.getBrand());
                }
                setEmail(profile.getEmail());
                setImageUri(profile.getProfileImageUrl());
                // The callback may be null; refreshProfileIfStale passes null.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        };
        new UserInfoTask(userInfoCallback).execute(context, getAccountId());
    }

    void setElsid(String elsid) {
        setUserData("elsid", elsid);
    }

    void refreshProfileIfStale(@NonNull final Context context) {
        boolean isBuiltInNotificationManager = ((AuthManager) AuthManager.getInstance(context)).isBuiltInNotificationManager();

        long now = System.currentTimeMillis() / 1000;
        // With no stored fetch time the age is the whole epoch value, so a first call always
        // fetches. E.g. fetched at 1000, now 90000: age 89000 exceeds 86400, so it refetches.
        long ageSeconds = now - this.getProfileFetchTime();

        // Refetch when the profile is older than a day, or always without the built-in notification manager
        if (!isBuiltInNotificationManager || ageSeconds > oneDaySeconds) {
            fetchUserProfile(context, null);
        }
    }

    void setEmail(String value) {
        setUserData("email", value);
    }

    /**
     * A missing or non-numeric value reads as 0, as in getAppLockInterval and getProfileFetchTime.
     */
    long getAppLockBackgroundTime() {
        String backgroundTime = getUserData(appLockBackgroundTimeKey);
        try {
            return Long.parseLong(backgroundTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void setEsid(String esid) {
        setUserData("esid", esid);
    }

    long getAppLockInterval() {
        String appLockInterval = getUserData(appLockIntervalKey);
        try {
            return Long.parseLong(appLockInterval);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void setProfileFetchTime(long value) {
        setUserData("fetch_user_profile_time_epoch", String.valueOf(value));
    }

    public String getBrand() {
        return getUserData("brand");
    }

    void setFirstName(String value) {
        setUserData("first_name", value);
    }

    /**
     * Reads under the Account3 class lock, so the read is serialized with any other code holding
     * that lock, across all instances.
     */
    String getDeviceSecret() {
        synchronized (Account3.class) {
            return getUserData("device_secret");
        }
    }

    void setGuid(String value) {
        setUserData("guid", value);
    }

    void setIdToken(String value) {
        setUserData("id_token", value);
    }

    long getProfileFetchTime() {
        String fetchTime = getUserData("fetch_user_profile_time_epoch");
        try {
            return Long.parseLong(fetchTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void setIdentityAccessToken(String value) {
        setUserData("identity_access_token", value);
    }

    /**
     * Formats the app cookies from cookiesKey, not the identity cookies, through CookieUtils.
     */
    String getCookieHeader() {
        List<HttpCookie> cookies = getCookies();
        return CookieUtils.cookiesToString(cookies);
    }

    void setIdentityCookies(String cookies) {
        setUserData("identity_cookies", cookies);
    }

    String getIdentityAccessToken() {
        return getUserData("identity_access_token");
    }

    /**
     * Stores the absolute epoch from computeExpiry, not the relative expiresIn.
     */
    void setIdentityExpiry(String expiresIn) {
        setUserData("identity_credentials_expiry_time_epoch", computeExpiry(expiresIn));
    }

    /**
     * Parses the JSON cookie string that storeTokenResponse wrote.
     */
    List<HttpCookie> getIdentityCookies() {
        String cookiesString = getUserData("identity_cookies");
        return CookieUtils.parseCookieJson(cookiesString);
    }

    void setImageUri(String value) {
        setUserData("image_uri", value);
    }

    /**
     * 0 when unset or non-numeric, which waitForCredentials treats as already expired.
     */
    long getIdentityExpiryTime() {
        String expiry = getUserData("identity_credentials_expiry_time_epoch");
        try {
            return Long.parseLong(expiry);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void setAccountLockEnabled(boolean enabled) {
        setUserData(accountLockEnabledKey, String.valueOf(enabled));
    }

    /**
     * An unset value reads as false, since Boolean.parseBoolean(null) is false;
     * isAccountLockEnabled instead reads unset as true.
     */
    boolean isAppProtected() {
        return Boolean.parseBoolean(getUserData(appProtectedKey));
    }

    /**
     * Passing true clears the reauthorize marker, so isActive returns true; passing false writes
     * the marker and turns the session off. Every success path in these files passes true, and
     * every failure or invalid-session path passes false.
     */
    void setReauthorizeRequired(boolean required) {
        if (required) {
            setReauthorizeUser(null);
        } else {
            // Mark the account as needing the user to sign in again and disable its session
            setReauthorizeUser("reauthorize_user_required");
            setSessionEnabled(false);
        }
    }

    String getPendingNotification() {
        return getUserData("account_pending_notif");
    }

    void setAppLockEnabled(boolean appLockEnabled) {
        setUserData(appLockEnabledKey, String.valueOf(appLockEnabled));
    }

    /**
     * null means the account is active; see isActive.
     */
    String getReauthorizeUser() {
        return getUserData(reauthorizeUserKey);
    }

    void setAppProtected(Boolean isAppProtected) {
        setUserData(appProtectedKey, Boolean.toString(isAppProtected));
    }

    String getTcrumb() {
        return getUserData("tcrumb");
    }

    void setSecurityBackedUp(boolean securityBackedUp) {
        setUserData(securityBackedUpKey, String.valueOf(securityBackedUp));
    }

    void setIssuer(String issuer) {
        setUserData("issuer", issuer);
    }

    public String getYid() {
        return getUserData("yid");
    }

    void setLastName(String value) {
        setUserData("last_name", value);
    }

    /**
     * Always ends by calling callback.onError(code), whatever the code.
     */
    @VisibleForTesting
    void notifyFailure(int code, SuccessCallback callback, boolean disableDeviceSession) {
        // Errors -24 and -25 leave the account's session state untouched
        if (code != -24 && code != -25) {
            setReauthorizeRequired(false);
            // With disableDeviceSession true, later refreshes, exchanges and device-secret
            // sign-ins fail early with -21 until a success path sets the session valid again.
            if (disableDeviceSession) {
                setDeviceSessionValid(false);
            }
        }
        callback.onError(code);
    }

    void setNickname(String nickname) {
        setUserData("nickname", nickname);
    }

    /**
     * Ends the shared refresh: clears the in-progress flag, logs the code with its origin, then
     * fails every queued callback through notifyFailure without touching the device session.
     */
    @VisibleForTesting
    void onRefreshFailure(int code, String origin) {
        refreshInProgress.set(false);
        PhoenixAnalytics.getInstance().sendEvent("phnx_refresh_token_failure", PhoenixAnalytics.addOrigin(ErrorMapper.buildErrorMap(null, code), origin));
        synchronized (refreshCallbacks) {
            for (SuccessCallback callback : refreshCallbacks) {
                notifyFailure(code, callback, false);
            }
            refreshCallbacks.clear();
        }
    }

    void setPendingNotification(String notification) {
        setUserData("account_pending_notif", notification);
    }

    /**
     * Ends the shared refresh successfully: clears the flag, logs the origin and notifies and
     * empties the queued callbacks.
     */
    @VisibleForTesting
    void onRefreshSuccess(String origin) {
        refreshInProgress.set(false);
        PhoenixAnalytics.getInstance().sendEvent("phnx_refresh_token_success", PhoenixAnalytics.addOrigin(null, origin));
        synchronized (refreshCallbacks) {
            for (SuccessCallback callback : refreshCallbacks) {
                callback.onSuccess();
            }
            refreshCallbacks.clear();
        }
    }

    void setV2Token(String value) {
        setUserData("v2_t", value);
    }

    /**
     * Writes under the package-prefixed key; null clears the marker.
     */
    void setReauthorizeUser(String name) {
        setUserData(reauthorizeUserKey, name);
    }

    /**
     * An unset or empty value reads as true; a stored value other than "true", ignoring case,
     * reads as false.
     */
    boolean isAccountLockEnabled() {
        String accountLockEnabled = getUserData(accountLockEnabledKey);
        return TextUtils.isEmpty(accountLockEnabled) || Boolean.parseBoolean(accountLockEnabled);
    }

    void setRefreshToken(String refreshToken) {
        setUserData(refreshTokenKey, refreshToken);
    }

    /**
     * The guid, which equals and hashCode compare.
     */
    @Override
    public String getUserId() {
        return getUserData("guid");
    }

    boolean isAppLockEnabled() {
        return Boolean.parseBoolean(getUserData(appLockEnabledKey));
    }

    void setRegistrationTime(String time) {
        setUserData("registration_time_epoch", time);
    }

    @Override
    public String getAccountId() {
        return getUserData("username");
    }

    boolean isSessionEnabled() {
        String enabled = getUserData(sessionEnabledKey);
        // if unset, assume true
        return TextUtils.isEmpty(enabled) || Boolean.parseBoolean(enabled);
    }

    void setTcrumb(String tcrumb) {
        setUserData("tcrumb", tcrumb);
    }

    @Override
    public String getSessionId() {
        return getUserData("elsid");
    }

    /**
     * Only null defaults to enabled; an empty string parses as false, unlike the TextUtils.isEmpty
     * checks in isSessionEnabled and isDeviceSessionValid.
     */
    boolean isDelightEnabled(String type) {
        String enabled = getUserData(delightKeyPrefix + type);
        return enabled == null || Boolean.parseBoolean(enabled);
    }

    /**
     * The refresh token; signOut and removeAccount pass this value to revokeCredential.
     */
    @Override
    public String getPrimaryValue() {
        return getUserData(refreshTokenKey);
    }

    boolean isDeviceSessionValid() {
        // an unset value counts as valid
        String enabled = getUserData("device_session_valid");
        return TextUtils.isEmpty(enabled) || Boolean.parseBoolean(enabled);
    }

    void setUsername(String username) {
        setUserData("username", username);
    }

    /**
     * Returns a one-entry map with an Authorization bearer header built from the identity access
     * token, or null when none is stored.
     */
    @Override
    public Map<String, String> getCustomParams() {
        if (!TextUtils.isEmpty(getIdentityAccessToken())) {
            Map<String, String> customParams = new HashMap<>();
            customParams.put("Authorization", "Bearer " + getIdentityAccessToken());
            return customParams;
        }
        return null;
    }

    /**
     * Checks the access token under the package-prefixed key, not the identity access token.
     */
    boolean hasToken() {
        return getToken() != null;
    }

    void setYid(String yid) {
        setUserData("yid", yid);
    }

    /**
     * Equality needs a non-null guid on this side, so two instances without a guid are equal only
     * when they are the same object; the exact class check keeps subclasses unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && o.getClass() == Account3.class) {
            Account3 other = (Account3) o;
            String guid = getUserId();
            return guid != null && guid.equals(other.getUserId());
        }
        return false;
    }

    @Override
    public String getImageUrl() {
        return getUserData("image_uri");
    }

    boolean isSecurityBackedUp() {
        return Boolean.parseBoolean(getUserData(securityBackedUpKey));
    }

    /**
     * Unlike refreshToken and exchangeIdentityCredentials, it does not merge concurrent callers,
     * and the callback must not be null.
     */
    void signInWithDeviceSecret(@NonNull final Context context, @NonNull final SuccessCallback callback) {
        if (!isDeviceSessionValid()) {
            setReauthorizeRequired(false);
            ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-21);
                }
            });
            return;
        }

        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        // Sends the FS cookie value held by AuthManager along with the device secret.
        AuthHelper.exchangeAsdkToken(context, this, OAuthConfig.createDefault(context), getDeviceSecret(), authManager.getFsCookieValue(), new AuthHelper.IdentityCallback() {

            @Override
            public void onCredentials(@NonNull TokenResponse tokenResponse) {
                // The new tokens are not written to this instance's keys; AuthManager.addAccount
                // receives them, with cookies, device secret and expiry passed in extras.
                setDeviceSessionValid(true);
                setReauthorizeRequired(true);
                Map<String, String> extras = new HashMap<>();
                extras.put("cookies", tokenResponse.cookies);
                extras.put("device_secret", tokenResponse.deviceSecret);
                extras.put("expires_in", tokenResponse.expiresIn);
                ((AuthManager) AuthManager.getInstance(context)).addAccount(
                        tokenResponse.idToken, tokenResponse.accessToken,
                        tokenResponse.refreshToken, extras);
                callback.onSuccess();
            }

            @Override
            public void onError(int code) {
                // Passing true also marks the device session invalid, for codes other than -24 and
                // -25.
                notifyFailure(code, callback, true);
            }
        });
    }

    @Override
    public String getSecondaryValue() {
        return getUserData("v2_t");
    }

    void migrateToAsdkSso(@NonNull Context context, @NonNull final SuccessCallback callback) {
        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
        analytics.sendEvent("phnx_to_asdk_sso_start", null);
        AuthHelper.exchangeIdTokenForAsdk(context, this, OAuthConfig.createDefault(context), getDeviceSecret(), new AuthHelper.IdentityCallback() {

            @Override
            public void onCredentials(@NonNull TokenResponse tokenResponse) {
                analytics.sendEvent("phnx_to_asdk_sso_success", null);
                // The returned access token becomes the v2_t value that getSecondaryValue reads.
                setV2Token(tokenResponse.accessToken);
                // for set FS cookie value to authManager
                String fsCookie = CookieUtils.findCookieValue(tokenResponse.cookies, "FS");
                authManager.onFsCookieReceived(fsCookie, true);
                callback.onSuccess();
            }

            @Override
            public void onError(int code) {
                // A failure changes no stored state; only the callback hears of it.
                analytics.logErrorCode("phnx_to_asdk_sso_failure", code, null);
                callback.onError(code);
            }
        });
    }

    /**
     * Parses the app cookies stored as JSON under the package-prefixed cookiesKey.
     */
    @Override
    @NonNull
    public List<HttpCookie> getCookies() {
        String cookies = getUserData(cookiesKey);
        return CookieUtils.parseCookieJson(cookies);
    }

    @Override
    public String getDisplayName() {
        return getUserData("full_name");
    }

    @Override
    public String getEmail() {
        return getUserData("email");
    }

    @Override
    public String getToken() {
        return getUserData(accessTokenKey);
    }

    /**
     * Returns the registration epoch boxed, or null when unset or non-numeric, since
     * Long.valueOf(null) throws NumberFormatException.
     */
    @Override
    public Long getExpiresAt() {
        String regTime = getUserData("registration_time_epoch");
        try {
            return Long.valueOf(regTime);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Also the fallback RefreshCallback takes on -21: it exchanges the id token for a full token
     * set and stores it through applyTokenResponse.
     */
    void fetchTokensForAccount(@NonNull final Context context, @NonNull final SuccessCallback callback) {
        if (!isDeviceSessionValid()) {
            setReauthorizeRequired(false);
            ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-21);
                }
            });
            return;
        }

        AuthHelper.exchangeIdTokenForPhoenix(context, this, OAuthConfig.createDefault(context), getDeviceSecret(), new AuthHelper.IdentityCallback() {

            @Override
            public void onCredentials(@NonNull TokenResponse tokenResponse) {
                applyTokenResponse(context, tokenResponse);
                callback.onSuccess();
            }

            @Override
            public void onError(int code) {
                notifyFailure(code, callback, true);
            }
        });
    }

    /**
     * Matches equals by hashing the guid; a missing guid hashes to 0 and sends an analytics event
     * on each call.
     */
    @Override
    public int hashCode() {
        String guid = getUserId();
        if (guid == null) {
            PhoenixAnalytics.getInstance().sendEvent("phnx_empty_guid", null);
            return 0;
        } else {
            return guid.hashCode();
        }
    }

    @Override
    public String getUserIdentifier() {
        return getUserData("esid");
    }

    /**
     * Writes only identity values (identity expiry, access token, cookies, tcrumb) and leaves the
     * app access and refresh tokens alone, while marking the session valid and clearing
     * reauthorization.
     */
    void storeTokenResponse(@NonNull final TokenResponse tokenResponse) {
        setIdentityExpiry(tokenResponse.expiresIn);
        setDeviceSessionValid(true);
        setReauthorizeRequired(true);
        setIdentityAccessToken(tokenResponse.accessToken);
        setIdentityCookies(tokenResponse.cookies);
        setTcrumb(tokenResponse.tcrumb);
    }

    @Override
    public boolean isActive() {
        String reauthorizeRequired = getReauthorizeUser();
        return reauthorizeRequired == null;
    }

    @Override
    public void loadAccountInfo(@NonNull Context context, @Nullable final LegacyCallback callback) {
        // Joins any refresh already running, with origin "refresh_cookies"; the LegacyCallback is
        // queued like any SuccessCallback.
        refreshToken(context, callback, "refresh_cookies");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNickname() {
        return getUserData("nickname");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLastActiveTime() {
        // The credentials expiry epoch seconds written by setCredentialsExpiry, or 0 when unset;
        // refreshIfExpiring compares it to now.
        String expiry = getUserData(credentialsExpiryKey);
        try {
            return Long.parseLong(expiry);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public String getTertiaryValue() {
        return getUserData("id_token");
    }

    @VisibleForTesting
    void applyTokenResponse(final Context context, final TokenResponse tokenResponse) {
        // Stores the full token set, rotates the device secret for all accounts through
        // AuthManager, registers this device for push and subscribes when a notification manager
        // is present.
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        setDeviceSessionValid(true);
        setReauthorizeRequired(true);
        setCredentialsExpiry(tokenResponse.expiresIn);
        setAccessToken(tokenResponse.accessToken);
        setRefreshToken(tokenResponse.refreshToken);
        authManager.setAllDeviceSecrets(tokenResponse.deviceSecret);
        setCookies(tokenResponse.cookies);
        // An empty push token is only logged; registration still goes ahead.
        if (TextUtils.isEmpty(authManager.getPushToken())) {
            PhoenixAnalytics.getInstance().logErrorMessage("phnx_push_token_get_with_null_or_empty_Account_onSuccessfulSignInWithSharedCredentials", authManager.getPushToken());
        }

        authManager.registerDeviceForAccount(this, true);

        INotificationManager nm = authManager.pushNotificationManager;
        if (nm != null) {
            nm.subscribe(this);
        }

        // App-lock settings are copied from AppLockManager into this account once; after the first
        // copy the backed-up flag stops further copies. Skipped below Lollipop.
        if (!isSecurityBackedUp() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppLockManager appLockManager = AppLockManager.getInstance();
            setAccountLockEnabled(appLockManager.isAccountLockEnabled(context));
            setAppLockEnabled(appLockManager.isAppLockEnabled(context));
            setAppLockInterval(appLockManager.getAppLockInterval(context));
            setAppLockBackgroundTime(appLockManager.getAppBackgroundTime(context));
            setSecurityBackedUp(true);
        }
    }

    /**
     * Clears the consent-provider data for the guid when known, refreshes AuthManager's cached
     * account list, then cancels the scheduler, which also drops any pending revoke retry.
     */
    @VisibleForTesting
    void clearAccountAndFinish(Context context, String guiId, @NonNull TaskScheduler task) {
        if (guiId != null) {
            CookieProvider.getProvider(context).clearUserData(guiId);
        }
        ((AuthManager) AuthManager.getInstance(context)).cacheAccountsList();
        task.cancel();
    }

    void refreshToken(@NonNull final Context context, @Nullable final SuccessCallback callback, final String origin) {
        if (!isDeviceSessionValid()) {
            setReauthorizeRequired(false);
            if (callback != null) {
                ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(-21);
                    }
                });
            }
            return;
        }
        if (callback != null) {
            synchronized (refreshCallbacks) {
                refreshCallbacks.add(callback);
            }
        }
        // Only the first concurrent caller passes; RefreshCallback later calls onRefreshSuccess or
        // onRefreshFailure, which reset the flag and drain refreshCallbacks.
        if (refreshInProgress.getAndSet(true)) {
            return;
        }
        final PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
        analytics.sendEvent("phnx_refresh_token", PhoenixAnalytics.addOrigin(null, origin));
        OAuthConfig oAuthConfig = OAuthConfig.createDefault(context);
        String deviceSecret = getDeviceSecret();
        AuthHelper.IdentityCallback refreshCallback = new RefreshCallback(this, context, analytics, origin);
        AuthHelper.refreshAccessToken(context, this, oAuthConfig, deviceSecret, refreshCallback);
    }

    /**
     * Automatically refreshes credentials if we are approaching the expiry.
     *
     * @param context Android context.
     */
    void refreshIfExpiring(Context context) {
        // E.g. expiry 10000 and now 9500 leave 500 seconds, below 900, so a refresh starts; an
        // unset expiry reads as 0, which is always below the threshold.
        long expiryTime = this.getLastActiveTime();
        long now = System.currentTimeMillis() / 1000;
        if (expiryTime - now < refreshThresholdSeconds) {
            refreshAccessToken(context, null);
        }
    }

    void clearAccountTraps() {
        setUserData("account_traps", null);
    }

    void refreshTokensAfterPasswordChange(@NonNull final Context context, @NonNull final SuccessCallback callback) {
        if (!isDeviceSessionValid()) {
            setReauthorizeRequired(false);
            ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-21);
                }
            });
            return;
        }
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        // This account is passed as both account and targetAccount, so every write and the
        // follow-up identity exchange land on this instance.
        AuthHelper.exchangeIdTokenForCredentials(context, this,
                OAuthConfig.createDefault(context), getDeviceSecret(),
                new PasswordChangeCallback(this, authManager, this, context, callback));
    }


    void clearPendingNotification() {
        setUserData("account_pending_notif", null);
    }

    public void refreshAccessToken(@NonNull Context context, @Nullable SuccessCallback callback) {
        // Same as refreshToken with origin "refresh_token", so it joins any refresh already
        // running.
        refreshToken(context, callback, "refresh_token");
    }

    @VisibleForTesting
    PushDisassociateTask createUnregisterTask(PushDisassociateTask.DisassociateCallback callback) {
        return new PushDisassociateTask(callback);
    }

    /**
     * Revokes the refresh token with the device secret, then removes the Android account on
     * success and on every error except PRECONDITION_REQUIRED, which reschedules the revoke with
     * the flag set.
     */
    void signOut(final Context context, @NonNull final TaskScheduler task) {
        if (context == null) {
            return;
        }

        class SignOutCallback implements AuthHelper.RevokeCallback {

            @Override
            public void onError(RevokeError error) {
                if (error == RevokeError.PRECONDITION_REQUIRED) {
                    // Retry the revoke request with the flag set
                    task.schedule(() -> AuthHelper.revokeCredential(context, OAuthConfig.createDefault(context), getPrimaryValue(), getDeviceSecret(), this, true));
                } else {
                    removeAccountAndSignOut();
                }
            }

            private void removeAccountAndSignOut() {
                // The guid is read before removal, since removing the account deletes its user
                // data.
                final String guidId = getUserId();
                // removeAccountExplicitly needs API 22; older versions use the asynchronous
                // removeAccount and finish in its callback, even when the future throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    accountManager.removeAccountExplicitly(account);
                    clearAccountAndFinish(context, guidId, task);
                } else {
                    AccountManagerCallback<Boolean> cb = new AccountManagerCallback<Boolean>() {
                        @Override
                        public void run(AccountManagerFuture<Boolean> future) {
                            try {
                                future.getResult();
                            } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                                // Fire and forget, silently swallow exceptions
                            }
                            clearAccountAndFinish(context, guidId, task);
                        }
                    };
                    // With a null handler AccountManager runs the callback on the main thread.
                    accountManager.removeAccount(account, cb, null);
                }
            }

            @Override
            public void onSuccess() {
                removeAccountAndSignOut();
            }
        }

        OAuthConfig oAuthConfig = OAuthConfig.createDefault(context);
        AuthHelper.revokeCredential(context, oAuthConfig, getPrimaryValue(), getDeviceSecret(), new SignOutCallback(), false);
    }

    @VisibleForTesting
    PushDisassociateTask.DisassociateCallback wrapCallback(final ResultCallback2 callback) {
        return new PushDisassociateTask.DisassociateCallback() {
            @Override
            public void onFailure(int code) {
                callback.onError(code);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
    }

    void setAccessToken(String accessToken) {
        setUserData(accessTokenKey, accessToken);
    }

    /**
     * Unlike signOut, it keeps the Android account and revokes without a device secret, then only
     * clears the access token and turns the session off. With a null task PRECONDITION_REQUIRED is
     * not retried and the account is cleared at once.
     */
    void removeAccount(final Context context, final TaskScheduler task, Boolean disassociateDevice) {
        if (context == null) {
            return;
        }

        class ClearAccountCallback implements AuthHelper.RevokeCallback {
            @Override
            public void onError(RevokeError error) {
                if (error == RevokeError.PRECONDITION_REQUIRED && task != null) {
                    // Retry the revoke request with the flag set
                    task.schedule(() -> AuthHelper.revokeCredential(context, OAuthConfig.createDefault(context), getPrimaryValue(), null, this, true));
                } else {
                    clearAccount();
                }
            }

            private void clearAccount() {
                setAccessToken(null);
                setSessionEnabled(false);
                ((AuthManager) AuthManager.getInstance(context)).cacheAccountsList();
                if (task != null) {
                    task.cancel();
                }
            }

            @Override
            public void onSuccess() {
                clearAccount();
            }
        }

        OAuthConfig oAuthConfig = OAuthConfig.createDefault(context);
        AuthHelper.revokeCredential(context, oAuthConfig, getPrimaryValue(), null, new ClearAccountCallback(), disassociateDevice);
    }

    void setCookies(String cookies) {
        setUserData(cookiesKey, cookies);
    }

    void unregisterDevice(@NonNull final Context context, @Nullable final ResultCallback2 callback) {
        // With a null callback the task runs with a null DisassociateCallback.
        PushDisassociateTask.DisassociateCallback disassociateCallback = callback != null ? wrapCallback(callback) : null;
        createUnregisterTask(disassociateCallback).execute(context, getAccountId());
    }

    void setAppLockBackgroundTime(long appLockBackgroundTime) {
        setUserData(appLockBackgroundTimeKey, String.valueOf(appLockBackgroundTime));
    }

    /**
     * Unlike fetchTokensForAccount, it skips the device-session check and turns the session back
     * on after applying the tokens.
     */
    void enableAccountManagement(final Context context, @NonNull final AppComponent callback) {
        AuthHelper.exchangeIdTokenForPhoenix(context, this, OAuthConfig.createDefault(context), getDeviceSecret(), new AuthHelper.IdentityCallback() {

            @Override
            public void onCredentials(@NonNull TokenResponse tokenResponse) {
                applyTokenResponse(context, tokenResponse);
                setSessionEnabled(true);
                ((AuthManager) AuthManager.getInstance(context)).cacheAccountsList();
                PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_toggle_on_account_success", null);
                callback.onSuccess();
            }

            @Override
            public void onError(int code) {
                Map<String, Object> errorMap = ErrorMapper.buildErrorMap(null, code);
                PhoenixAnalytics.getInstance().sendEvent("phnx_manage_accounts_toggle_on_account_failure", errorMap);

                // -24 maps to NETWORK_ERROR and every other code to GENERAL_ERROR; a failure
                // changes no stored state.
                if (code == -24) {
                    callback.onError(AppComponent.ErrorType.NETWORK_ERROR);
                } else {
                    callback.onError(AppComponent.ErrorType.GENERAL_ERROR);
                }
            }
        });
    }

    void setAppLockInterval(long appLockInterval) {
        setUserData(appLockIntervalKey, String.valueOf(appLockInterval));
    }

    void setSessionEnabled(boolean enabled) {
        setUserData(sessionEnabledKey, Boolean.toString(enabled));
    }

    void setBrand(String value) {
        setUserData("brand", value);
    }

    void setDelightEnabled(String type, boolean enabled) {
        setUserData(delightKeyPrefix + type, String.valueOf(enabled));
    }

    /**
     * Written by the refresh, password-change and token-apply paths, and read back by
     * getLastActiveTime.
     */
    void setCredentialsExpiry(String expiresIn) {
        setUserData(credentialsExpiryKey, computeExpiry(expiresIn));
    }

}

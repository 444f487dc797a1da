/*
 * Reads and writes values in two private preference files: the app's own file, named after its
 * package, and a separate "phoenix_preferences" file. initKeys derives three package-specific
 * legacy key names and must run before migrateLockSettings. migrateLockSettings reads those keys
 * from the app file and copies the lock settings into the phoenix file. Every write uses apply, so
 * the change is visible in memory at once and saved to disk in the background. String getters
 * return an empty string for missing keys.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

class PhoenixPrefs {

    /**
     * Fifteen seconds in milliseconds; migration stores it when the legacy interval is 200.
     */
    static final long defaultTimeout = SecurityTimeout.FIFTEEN_SECONDS.getMillis();
    /**
     * These three key names stay null until initKeys sets them.
     */
    static String accountLockKey;
    static String accountDeviceKey;
    static String appLockKey;

    /**
     * Removes the key only from the phoenix file, never from the app file.
     */
    static void removeKey(Context context, String key) {
        getPhoenixPrefs(context).edit().remove(key).apply();
    }

    static SharedPreferences getAppPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    static boolean getAppBoolean(Context context, String key, boolean def) {
        return getAppPrefs(context).getBoolean(key, def);
    }

    static boolean getPhoenixBoolean(Context context, String key, boolean def) {
        return getPhoenixPrefs(context).getBoolean(key, def);
    }

    static long getAppLong(Context context, String key, long def) {
        return getAppPrefs(context).getLong(key, def);
    }

    static long getPhoenixLong(Context context, String key, long def) {
        return getPhoenixPrefs(context).getLong(key, def);
    }

    static SharedPreferences getPhoenixPrefs(Context context) {
        return context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE);
    }

    static String getAppString(Context context, String key) {
        return getAppPrefs(context).getString(key, "");
    }

    static String getPhoenixString(Context context, String key) {
        return getPhoenixPrefs(context).getString(key, "");
    }

    /**
     * For a package p this gives "v2_p_acpr", "v2_p_acde" and "v2_p_appr"; without this call,
     * migrateLockSettings looks up null keys.
     */
    static void initKeys(Context context) {
        final String packageName = context.getPackageName();
        accountLockKey = "v2_" + packageName + "_acpr";
        accountDeviceKey = "v2_" + packageName + "_acde";
        appLockKey = "v2_" + packageName + "_appr";
    }

    static void migrateLockSettings(Context context) {
        // When this check holds, the legacy values below are never migrated, and the interval is
        // set to one minute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppLockManager.getInstance().isKeyguardSecure(context) && !AppLockManager.getInstance().isDeviceCredentialAvailable(context)) {
            // no device credential is available, so reset the locks
            putPhoenixBoolean(context, "account_lock", false);
            putPhoenixBoolean(context, "app_lock", false);
            putPhoenixLong(context, "app_lock_interval", SecurityTimeout.ONE_MINUTE.getMillis());
            return;
        }
        if (getAppPrefs(context).contains(accountLockKey)) {
            // Both reads default to true, so account_lock ends up false only when both legacy
            // values exist and are false.
            boolean isKeyguardSecure = getAppBoolean(context, accountLockKey, true);
            boolean deviceCredentialAvailable = getAppBoolean(context, accountDeviceKey, true);
            putPhoenixBoolean(context, "account_lock", isKeyguardSecure || deviceCredentialAvailable);
        }
        // app_lock is copied only when the legacy key exists; otherwise any value already in the
        // phoenix file stays.
        if (getAppPrefs(context).contains(appLockKey)) {
            putPhoenixBoolean(context, "app_lock", getAppBoolean(context, appLockKey, false));
        }
        // The interval is written on every run that passes the first check; a missing "lt" yields
        // one minute.
        long lockInterval = getAppLong(context, "lt", SecurityTimeout.ONE_MINUTE.getMillis());
        if (lockInterval == 200) {
            // a stored interval of 200 falls back to the default timeout
            putPhoenixLong(context, "app_lock_interval", PhoenixPrefs.defaultTimeout);
        } else {
            // Any other value is copied unchanged, for example 300000 stays 300000.
            putPhoenixLong(context, "app_lock_interval", lockInterval);
        }
        if (getAppPrefs(context).contains("allts")) {
            // The one-minute default cannot apply here, since the key is known to exist.
            long timestamp= getAppLong(context, "allts", SecurityTimeout.ONE_MINUTE.getMillis());
            putPhoenixLong(context, "app_background_time", timestamp);
        }
    }

    static void putAppBoolean(Context context, String key, boolean value) {
        getAppPrefs(context).edit().putBoolean(key, value).apply();
    }

    static void putPhoenixBoolean(Context context, String key, boolean value) {
        getPhoenixPrefs(context).edit().putBoolean(key, value).apply();
    }

    static void putAppLong(Context context, String key, long value) {
        getAppPrefs(context).edit().putLong(key, value).apply();
    }

    static void putPhoenixLong(Context context, String key, long value) {
        getPhoenixPrefs(context).edit().putLong(key, value).apply();
    }


    static void putAppString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getAppPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    static void putPhoenixString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPhoenixPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }
}

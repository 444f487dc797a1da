package com.yahoo.android.yconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * {@code ConfigMeta} stores variables in memory, such as the app version and the sets of
 * defaulted and read properties, the experiment flag and the debug flag, and writes some
 * to disk, such as the recorded app version and the time of the last successful fetch.
 *
 */
public class ConfigMeta {
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_LAST_FETCH = "lastFetch";
    // Lower bound of the fetch interval.
    private static final long MINIMUM_FETCH_INTERVAL = 300000L;
    // Upper bound of the fetch interval.
    private static final long MAXIMUM_FETCH_INTERVAL = 3600000L;
    private int mCurrentAppVersion;
    private boolean mIsDebug;
    private Set<String> mDefaultedProperties;
    private Set<String> mReadProperties;
    private boolean mExperimentEnabled;
    private long mFetchInterval;
    private Timer mRetryTimer;
    private Object mRetryLock;
    private final Context mContext;
    private final SharedPreferences mStore;

    /**
     * Starts with experimentation on, the fetch interval at its maximum and the app version at 0.
     * If the package lookup fails, the error is logged and the version stays 0.
     */
    public ConfigMeta(Context context) {
        mCurrentAppVersion = 0;
        mRetryLock = new Object();
        mDefaultedProperties = new HashSet<>();
        mReadProperties = new HashSet<>();
        mExperimentEnabled = true;
        mFetchInterval = MAXIMUM_FETCH_INTERVAL;
        mContext = context;
        // MODE_MULTI_PROCESS exists from Honeycomb (API 11) on, so older releases fall back to
        // MODE_PRIVATE. Both branches open the same "yconfig_meta" file, so stored values carry
        // across the branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mStore = context.getSharedPreferences("yconfig_meta", Context.MODE_MULTI_PROCESS);
        } else {
            mStore = context.getSharedPreferences("yconfig_meta", Context.MODE_PRIVATE);
        }
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            mCurrentAppVersion = pInfo.versionCode;
        } catch (Exception e) {
            Log.e("YCONFIG", e.getMessage(), e);
        }
    }

    /**
     * Add a config key whose value was defaulted during the current session.
     *
     * @param key config key
     */
    public void addDefaultedProperty(PropertyKey key) {
        // Keys are stored as toString() text and rebuilt with PropertyKey.parse in
        // getDefaultedProperties, so the two must round-trip.
        synchronized (mDefaultedProperties) {
            if (mDefaultedProperties.contains(key.toString())) {
                return;
            }
            mDefaultedProperties.add(key.toString());
        }
    }

    /**
     * Add a config key whose value was read during the current session.
     *
     * @param key config key
     */
    public void addReadProperty(PropertyKey key) {
        synchronized (mReadProperties) {
            if (mReadProperties.contains(key.toString())) {
                return;
            }
            mReadProperties.add(key.toString());
        }
    }

    /**
     * Clear the meta status
     *
     */
    public void clearAll() {
        // Empties both sets, cancels any pending retry and removes both stored values. Afterwards
        // the recorded version and the last fetch time read back as 0.
        if (mIsDebug) {
            Log.d("YCONFIG", "Clear all ConfigMeta data.");
        }
        clearDefaultedProperties();
        clearReadProperties();
        clearRetry();
        clearRecordedAppVersion();
        clearTimeOfLastSuccessfulFetch();
    }

    /**
     * Clear defaulted properties set
     *
     */
    public void clearDefaultedProperties() {
        synchronized (mDefaultedProperties) {
            mDefaultedProperties.clear();
        }
    }

    /**
     * Clear properties list which have been read.
     *
     */
    public void clearReadProperties() {
        synchronized (mReadProperties) {
            mReadProperties.clear();
        }
    }

    public void clearRecordedAppVersion() {
        if (mStore != null) {
            mStore.edit().remove(KEY_APP_VERSION).apply();
        }
    }

    /**
     * Clear the timer for retry, if the timer is existing.
     *
     */
    public void clearRetry() {
        synchronized (mRetryLock) {
            if (mRetryTimer != null) {
                if (mIsDebug) {
                    Log.d("YCONFIG", "Clear retry.");
                }
                // A cancelled Timer cannot schedule again, so the reference is dropped.
                // recordRetry always creates a new one.
                mRetryTimer.cancel();
                mRetryTimer.purge();
                mRetryTimer = null;
            }
        }
    }

    public void clearTimeOfLastSuccessfulFetch() {
        if (mStore != null) {
            mStore.edit().remove(KEY_LAST_FETCH).apply();
        }
    }

    public int getCurrentAppVersion() {
        return mCurrentAppVersion;
    }

    /**
     * Get all defaulted config keys.
     *
     * @return a Set of defaulted property keys
     */
    public Set<PropertyKey> getDefaultedProperties() {
        Set<PropertyKey> clone;
        // Builds a new set under the lock, so callers can iterate it while other threads keep
        // adding keys.
        synchronized (mDefaultedProperties) {
            clone = new HashSet<>();
            for (String property : mDefaultedProperties) {
                clone.add(PropertyKey.parse(property));
            }
        }
        return clone;
    }

    public long getFetchInterval() {
        return mFetchInterval;
    }

    /**
     * Get the properties that have been read.
     *
     * @return a Set of read property keys
     */
    public Set<PropertyKey> getReadProperties() {
        Set<PropertyKey> clone;
        synchronized (mReadProperties) {
            clone = new HashSet<>();
            for (String property : mReadProperties) {
                clone.add(PropertyKey.parse(property));
            }
        }
        return clone;
    }

    public int getRecordedAppVersion() {
        if (mStore != null) {
            // 0 when nothing was recorded, after clearRecordedAppVersion, or when there is no
            // store.
            return mStore.getInt(KEY_APP_VERSION, 0);
        }
        return 0;
    }

    public long getTimeOfLastSuccessfulFetch() {
        if (mStore != null) {
            // 0 means no successful fetch is on record.
            return mStore.getLong(KEY_LAST_FETCH, 0);
        }
        return 0;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public boolean isExperimentationEnabled() {
        return mExperimentEnabled;
    }

    public void recordCurrentAppVersion() {
        if (mStore != null) {
            // apply() writes to disk asynchronously, but later reads through this store already
            // see the new value.
            mStore.edit().putInt(KEY_APP_VERSION, mCurrentAppVersion).apply();
        }
    }

    /**
     * Schedule a task for retry on a new timer.
     *
     * @param task Task associated with the timer
     * @param delay in milliseconds, delay after which the task is executed
     */
    public synchronized void recordRetry(TimerTask task, long delay) {
        // Each call cancels the previous timer and starts a new timer thread named
        // "retry-scheduler". clearRetry cancels the timer held here.
        synchronized (mRetryLock) {
            if (mIsDebug) {
                Log.d("YCONFIG", "Record retry after " + delay + " msecs.");
            }
            if (mRetryTimer != null) {
                mRetryTimer.cancel();
            }
            mRetryTimer = new Timer("retry-scheduler");
            mRetryTimer.schedule(task, delay);
        }
    }

    public void recordTimeOfLastSuccessfulFetch(long timeInMillis) {
        if (mStore != null) {
            mStore.edit().putLong(KEY_LAST_FETCH, timeInMillis).apply();
        }
    }

    /**
     * Set whether experimentation is enabled.
     *
     * @param enabled has experimentation layer enabled
     */
    public void setExperimentationEnabled(boolean enabled) {
        mExperimentEnabled = enabled;
    }

    public void setFetchInterval(long interval) {
        // Clamps into [MINIMUM_FETCH_INTERVAL, MAXIMUM_FETCH_INTERVAL]. For example, 60000 becomes
        // 300000, 7200000 becomes 3600000, and 900000 is kept.
        if (interval > MAXIMUM_FETCH_INTERVAL) {
            mFetchInterval = MAXIMUM_FETCH_INTERVAL;
        } else if (interval < MINIMUM_FETCH_INTERVAL) {
            mFetchInterval = MINIMUM_FETCH_INTERVAL;
        } else {
            mFetchInterval = interval;
        }
    }

    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }
}

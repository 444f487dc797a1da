package com.soltefen.mobile.device;

import android.content.Context;
import android.provider.Settings;

import com.soltefen.mobile.util.ConfigPreferences;

/**
 * Holds two independent ids: cachedId, which comes from the platform or preferences and is
 * persisted, and deviceId, which lives only in memory and is reset by resetDeviceId.
 */
public final class DeviceIdProvider {

    public String deviceId;
    private String cachedId;

    private synchronized String resolveDeviceId(Context context, ConfigPreferences pref) {
        if (cachedId == null) {
            String id = Settings.Secure.getString(context.getContentResolver(),
                                                  Settings.Secure.ANDROID_ID);
            // A null platform id or this one listed value falls back to the stored "device_id". If
            // none is stored, a new one is generated and persisted, so it stays stable across
            // launches.
            if (id == null || "9774d56d682e549c".equals(id)) {
                id = pref.getString("device_id");
                if (id == null) {
                    cachedId = c.e.a.a.b_2.a().c().toString();
                    pref.putString("device_id", cachedId);
                    id = cachedId;
                }
            }
            cachedId = id;
        }
        return cachedId;
    }

    /**
     * Generates a new id and returns its string representation.
     * @return A string representation of a newly generated id.
     */
    private static String generateId() {
        return c.e.a.a.b_2.d().a().toString();
    }

    /**
     * Returns the device id, cached or generated via {@link #resolveDeviceId(Context, ConfigPreferences)}.
     * @param context The context used to retrieve the device id, only used if there is no cached value.
     * @return The device id.
     */
    public final String getDeviceId(Context context) {
        // Fast path without the lock; resolveDeviceId checks cachedId again under the lock.
        String cached = this.cachedId;
        if (cached != null) {
            return cached;
        }
        return resolveDeviceId(context, new ConfigPreferences(context));
    }

    /**
     * Overrides the current device id with a newly generated one.
     */
    public final synchronized void resetDeviceId() {
        // Affects only deviceId; getDeviceId keeps returning cachedId.
        deviceId = generateId();
    }

    /**
     * Returns the device id or creates a new one.
     * @return The device id.
     */
    public final synchronized String getOrCreateDeviceId() {
        if (this.deviceId == null) {
            this.deviceId = generateId();
        }
        return this.deviceId;
    }
}

package analytics.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Provides device identifiers to use
 */
public class DeviceIdProvider {

    /**
     * Returns the device ID.
     *
     * @param context The context
     * @return A String with the device ID.
     */
    @SuppressLint("MissingPermission")
    @NonNull
    public static String getDeviceId(Context context) {
        // Delegates to DeviceIdentifiers; the MissingPermission suppression on this method covers
        // this call.
        return DeviceIdentifiers.getDeviceId(context);
    }
}

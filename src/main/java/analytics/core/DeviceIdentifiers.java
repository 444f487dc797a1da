package analytics.core;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * The identifiers analytics reports for this device: the Android ID ("" where the system has none).
 */
final class DeviceIdentifiers {
    private DeviceIdentifiers() {
    }

    @NonNull
    static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}

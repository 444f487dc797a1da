/*
 * Gathers device and app details for the SDK. These are the app package and version with a fixed
 * SDK name and version, the Android id, the advertising id when Google Play services is available,
 * the default locale as language-country, and a namespace string from resources.
 * PrivacyEventLogger.send merges getAppInfoParams and getLocaleString into every tracked event.
 */
package privacy.consent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class DeviceInfo {

    @NonNull
    @VisibleForTesting
    static String getAndroidId(@NonNull final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @NonNull
    @VisibleForTesting
    static String getAppVersion(@NonNull final Context context) {
        // The app looks up its own package, so the version comes from this app's manifest.
        final String appName = context.getPackageName();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(appName, 0);
            String version = pInfo.versionName;
            return version;
        } catch (Exception e) {
            return "";
        }
    }

    @NonNull
    static Map<String, String> getAppInfoParams(@NonNull final Context context) {
        Map<String, String> param = new HashMap();
        param.put("src", "androidprivacysdk");
        // A fixed SDK identity pair, sent alongside the host app's own package and version.
        param.put("srcv", "2.6.0");
        param.put("appsrc", context.getPackageName());
        param.put("appsrcv", getAppVersion(context));

        return param;
    }

    @NonNull
    static Map<String, String> getAdParams(@NonNull final Context context) {
        Map<String, String> deviceAdIdMap = new HashMap<>();

        try {
            final String googleAdId = getGoogleAdId(context);
            // A null advertising id is left out of the map instead of being stored as null.
            if (googleAdId != null)
                deviceAdIdMap.put("gpaid",googleAdId);
        } catch (GooglePlayServicesNotAvailableException | IOException | GooglePlayServicesRepairableException e) {
            // Advertising id unavailable; only the Android id is added
        }

        // "andid" is put on every path, after the advertising id attempt.
        deviceAdIdMap.put("andid", getAndroidId(context));

        return deviceAdIdMap;
    }

    /**
     * Get the Google Play Advertising Id
     *
     * @param context Context provided by the app
     * @return the advertising id, or null if unavailable
     */
    @VisibleForTesting
    static String getGoogleAdId(@NonNull final Context context) throws GooglePlayServicesNotAvailableException, IOException, GooglePlayServicesRepairableException {
        // The advertising id is queried only when Play services reports SUCCESS; every other
        // status returns null without calling AdvertisingIdClient.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // An empty id is treated like a missing one and yields null.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getId())) {
                return adInfo.getId();
            }
        }
        return null;
    }

    @NonNull
    public static String getLocaleString() {
        Locale defaultLocale = Locale.getDefault();
        String language = defaultLocale.getLanguage();
        if(TextUtils.isEmpty(language)) {
            language = RequestBody.DEFAULT_LANGUAGE;
        }

        String country = defaultLocale.getCountry();
        if (TextUtils.isEmpty(country)) {
            country = RequestBody.DEFAULT_COUNTRY;
        }

        // Example: language "en" and country "US" give "en-US". An empty part is replaced by the
        // matching RequestBody default before joining.
        return language + "-" + country;
    }

    @NonNull
    static String getPrivacyNamespace(@NonNull final Context context) {
        // Reads the namespace from a string resource, so it can change with the app's resources
        // and configuration.
        return context.getResources().getString(PrivacyResources.privacy_dashboard_namespace);
    }
}

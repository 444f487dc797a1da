/*
 * Gathers app, platform, device and model details into small holders that Gson serializes under
 * the names given by @SerializedName. getDeviceInfo blocks on a Play services query for the
 * advertising id and must run off the main thread; any failure there only leaves gpaid empty. The
 * legacy device id is a SHA-1 hex of the hardware serial plus the Android id, and the advertising
 * id is kept only while limit-ad-tracking is off. Unset fields stay null, and Gson by default
 * leaves null fields out of the JSON.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

class ClientInfo
{
    static class AppInfo
    {
        /**
         * The JSON key comes from the annotation, so renaming the Java field leaves the output
         * unchanged while changing the annotation value changes the wire key.
         */
        @SerializedName("id")
        String appId;

        @SerializedName("version")
        String appVersion;

        @SerializedName("sdkName")
        String sdkName;

        @SerializedName("sdkVersion")
        String sdkVersion;
    }

    static class PlatformInfo
    {
        @SerializedName("type")
        String type;

        @SerializedName("version")
        String version;

        @SerializedName("language")
        String language;

        @SerializedName("region")
        String region;
    }

    static class DeviceInfo
    {
        @SerializedName("androidId")
        String androidId;

        @SerializedName("gpaid")
        String gpaid;

        @SerializedName("legacyDeviceId")
        String legacyDeviceId;

        @SerializedName("bcookie")
        String bcookie;
    }

    static class DeviceModel
    {
        @SerializedName("model")
        String deviceModel;
    }

    static AppInfo getAppInfo(@NonNull Context ctx)
    {
        AppInfo appInfo = new AppInfo();
        appInfo.appId = ctx.getPackageName();
        appInfo.sdkName = "androidshadowfax";
        appInfo.sdkVersion = "4.0.0";
        appInfo.appVersion = getAppVersion(ctx);
        return appInfo;
    }

    @WorkerThread
    static DeviceInfo getDeviceInfo(@NonNull Context ctx)
    {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Computed before the Play services call, so the legacy id is present even when the
        // advertising id cannot be fetched.
        deviceInfo.legacyDeviceId = getLegacyDeviceId(ctx);

        // Each exception listed in the catch is swallowed, so an unavailable or failing Play
        // services leaves gpaid null while androidId and bcookie are still filled in.
        try
        {
            AdvertisingIdClient.Info advInfo = fetchAdvertisingInfo(ctx);
            if (advInfo != null)
            {
                // The advertising id is recorded only when one exists and the user has not limited
                // ad tracking; otherwise gpaid stays null and is left out of the JSON.
                if (advInfo.getId() != null && !advInfo.isLimitAdTrackingEnabled())
                {
                    deviceInfo.gpaid = advInfo.getId();
                }
                advInfo.isLimitAdTrackingEnabled();
            }
        }
        catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException | IllegalStateException e)
        {
            // noop
        }
        deviceInfo.androidId = getAndroidId(ctx);

        // Reads only the cookie already cached by the provider; with no cached cookie the field
        // stays null.
        String bcookieValue = ShadowfaxUtils.getBCookieValue(ctx);
        if (bcookieValue != null)
        {
            deviceInfo.bcookie = bcookieValue;
        }
        return deviceInfo;
    }

    static DeviceModel getModelInfo(@NonNull Context ctx)
    {
        DeviceModel deviceModel = new DeviceModel();
        // Only the model name is stored in the returned object.
        deviceModel.deviceModel = Build.MODEL;

        DisplayMetrics displayMetrics = getDisplayMetrics(ctx);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        return deviceModel;
    }

    static PlatformInfo getPlatformInfo()
    {
        /* Platform type and version */
        PlatformInfo platformInfo = new PlatformInfo();
        platformInfo.type = "android";
        platformInfo.version = Build.VERSION.RELEASE;

        Locale locale = Locale.getDefault();
        // Joins language and country with a hyphen, e.g. "en" and "US" give "en-US"; a locale with
        // no country gives "en-" with a trailing hyphen.
        platformInfo.language = locale.getLanguage() + "-" + locale.getCountry();

        platformInfo.region = locale.getCountry();

        /* Timezone */
        int offsetInMillis = TimeZone.getDefault().getRawOffset();
        int offset = (int) TimeUnit.MINUTES.convert(offsetInMillis, TimeUnit.MILLISECONDS);
        return platformInfo;
    }

    private static AdvertisingIdClient.Info fetchAdvertisingInfo(@NonNull Context ctx) throws GooglePlayServicesNotAvailableException, IOException, GooglePlayServicesRepairableException
    {
        AdvertisingIdClient.Info advInfo = null;

        // The advertising client is called only when Play services reports SUCCESS; any other
        // status returns null without throwing.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS)
        {
            advInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
        }

        return advInfo;
    }

    private static String getAndroidId(@NonNull Context ctx)
    {
        // Settings.Secure.getString can return null; getLegacyDeviceId then appends the text
        // "null".
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getAppVersion(@NonNull Context ctx)
    {
        // Stays empty when the package lookup throws; versionName itself can also be null when the
        // app declares no version name.
        String appVersion = "";
        PackageInfo info;
        String appId = ctx.getPackageName();
        try
        {
            PackageManager manager = ctx.getPackageManager();
            info = manager.getPackageInfo(appId, 0);
            appVersion = info.versionName;
        }
        catch (Exception e)
        {
            // noop
        }
        return appVersion;
    }

    private static DisplayMetrics getDisplayMetrics(@NonNull Context ctx)
    {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager the metrics stay at their zero defaults.
        if (wm != null)
        {
            // getRealMetrics reports the full display size, without subtracting system
            // decorations.
            wm.getDefaultDisplay().getRealMetrics(dm);
        }
        return dm;
    }

    static String getLegacyDeviceId(Context ctx)
    {
        StringBuilder sb = new StringBuilder();

        String serial = null;
        // ignore an empty or unknown serial
        if (!TextUtils.isEmpty(Build.SERIAL) && !Build.SERIAL.equals("unknown"))
        {
            serial = Build.SERIAL;
        }

        if (null != serial)
        {
            sb.append(serial);
        }
        // Worked case: with no usable serial the raw id is just the Android id, so two builds that
        // differ only in serial reporting give different legacy ids.
        sb.append(getAndroidId(ctx));
        String rawDeviceId = sb.toString();
        // Yields 40 lowercase hex characters, or the raw concatenation itself when SHA-1 hashing
        // is unavailable.
        return ShadowfaxUtils.sha1Hex(rawDeviceId);
    }
}

/*
 * Builds the query strings and URIs that go with outgoing requests. The common parameters are the
 * package id, app version, SDK id and version, country code and language tag. They come from the
 * app's package info and from the default Locale, which LocaleInfo turns into a country and a tag.
 * buildQuery and encodeQuery turn a map into an encoded query string. getBuilder and
 * getThemedBuilder append the same parameters, plus device, notification, theme and bucket values,
 * onto the Uri.Builder given to the constructor. formatDomain fills an endpoint pattern with a
 * top-level domain taken from preferences or resources.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationManagerCompat;

import common.mobile.lib.auth.config.res.ConfigAttributes;
import common.mobile.lib.auth.config.res.ConfigStrings;

import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class BaseUri {
    /**
     * Shared by getBuilder, getThemedBuilder and buildBaseUri; each call appends to this same
     * builder and returns it rather than a copy.
     */
    private Uri.Builder uriBuilder;

    BaseUri(Uri.Builder builder) {
        uriBuilder = builder;
    }

    static class LocaleInfo {
        private static Map<String, String> localeTags;
        private static Map<String, String> localeCodes;

        static {
            // Default overrides for Chinese, to get to zh-Hans and zh-Hant
            localeTags = new HashMap<>();
            localeTags.put("zh-CN", "zh-Hans-CN");
            localeTags.put("zh-TW", "zh-Hant-TW");
            localeTags.put("zh-HK", "zh-Hant-HK");

            // Country code overrides for specific locales
            localeCodes = new HashMap<>();
            // Keys are the lowercase language, a hyphen and the uppercase country, as built in
            // forLocale; a match replaces the country code sent as intl, so en-GB gives uk.
            localeCodes.put("ar-JO", "xa");
            localeCodes.put("en-GB", "uk");
            localeCodes.put("en-JO", "xe");
            localeCodes.put("es-US", "e1");
            localeCodes.put("fr-CA", "cf");
            localeCodes.put("ko-KR", "us");
            localeCodes.put("pt-PT", "xp");
            localeCodes.put("zh-CN", "us");
        }

        // Country code
        private String country;

        // Language tag
        private String tag;

        private LocaleInfo(String country, String tag) {
            this.country = country;

            this.tag = tag;
        }

        // Map language codes with support for legacy non-compliant values
        private static String mapLegacyLanguage(String lang) {
            switch (lang) {
                case "iw":
                    return "he";
                case "ji":
                    return "yi";
                case "in":
                    return "id";
                default:
                    return lang;
            }
        }

        // Convert a Java locale to a country and language tag
        static LocaleInfo forLocale(Locale locale) {
            // Defaults when the locale is missing
            String country = "us";
            String tag = "en-US";

            if (locale != null) {
                String c = locale.getCountry();
                if (c != null) {
                    country = c;
                }

                String language = locale.getLanguage();
                if (language != null) {
                    language = mapLegacyLanguage(language);
                }
                // Example: Locale zh_TW gives the description zh-TW and the tag zh-Hant-TW. With
                // no code override the country stays TW, which getCountryCode lowers to tw.
                if (language != null && c != null) {
                    String localeDescription = language.toLowerCase() + "-" + c.toUpperCase();
                    tag = mapLocaleTag(localeDescription);

                    if (localeCodes.containsKey(localeDescription)) {
                        country = localeCodes.get(localeDescription);
                    }
                }

                // This runs after the table lookup, so any Arabic locale ends up with country xa
                // whatever its region.
                if ("ar".equalsIgnoreCase(language)) {
                    country = "xa";
                }
            }

            return new LocaleInfo(country, tag);
        }

        /*
        Map a Java locale directly to a language tag.  The exceptions are zh-CN, zh-TW, and
        zh-HK, which are converted to zh-Hans-CN, zh-Hant-TW, and zh-Hant-HK.
        */
        private static String mapLocaleTag(String tag) {
            // If the tag is in localeTags, use it.  Otherwise, just use the tag as-is.
            if (localeTags.containsKey(tag)) {
                return localeTags.get(tag);
            } else {
                return tag;
            }
        }

        String getCountryCode() {
            return country.toLowerCase();
        }

        public String getLanguageTag(){
            return tag;
        }
    }

    /**
     * Writes into the caller's map and overwrites any values already under these six keys; the
     * default Locale is converted once for each of the two locale values.
     */
    static void addCommonParams(Context context, @NonNull Map<String, String> map) {
        map.put("appid", context.getPackageName());
        map.put("appsrcv", getAppVersion(context));
        map.put("src", "androidphnx");
        map.put("srcv", "8.10.2");
        map.put("intl", LocaleInfo.forLocale(Locale.getDefault()).getCountryCode());
        map.put("language", LocaleInfo.forLocale(Locale.getDefault()).getLanguageTag());
    }

    static String getAppVersion(@NonNull Context context) {
        try {
            // versionName is read with no flags. On lookup failure or any other exception the
            // warning or error is logged and an empty string is returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /* flags */).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Encoders.Logger.logWarning("BaseUri", "getAppVersion(): Package name not found");
        } catch (Exception ex) {
            Encoders.Logger.logError("BaseUri", "getAppVersion(): Exception while getting package info", ex);
        }

        return "";
    }

    static String formatDomain(Context context, String endpoint) {
        // The preference key is the text of the domain resource itself, so a value stored under
        // that text takes precedence over the resource.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // First look for a stored override, then use the default domain resource
        String tld = pref.getString(context.getString(ConfigStrings.oath_idp_top_level_domain), "");
        if (Util.isEmpty(tld)) {
            tld = context.getString(ConfigStrings.oath_idp_top_level_domain);
        }

        if (!Util.isEmpty(tld)) {
            // endpoint is used as a format pattern with the domain as its one argument, and
            // Locale.US keeps the formatting independent of the device locale. When both sources
            // are empty the result is an empty string.
            return String.format(
                    Locale.US,
                    endpoint, tld
            );
        }

        return "";
    }

    @NonNull
    static String buildQuery(Context context, @NonNull Map<String, String> map) {
        // The passed map is changed before encoding, so the caller sees the common parameters
        // added to it.
        addCommonParams(context, map);
        return encodeQuery(map);
    }

    @NonNull
    static String encodeQuery(@NonNull  Map<String, String> map) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Uri.Builder percent-encodes each key and value; the parameter order follows the map's
        // iteration order, which a HashMap does not fix.
        return builder.build().getEncodedQuery();
    }

    /**
     * Setup and get build for Uri. Common query parameters are added to the URI
     * - app version
     * - app id
     */
    Uri.Builder getBuilder(Context context) {
        uriBuilder = buildBaseUri(context);
        return uriBuilder;
    }

    Uri.Builder getThemedBuilder(Context context) {
        uriBuilder = buildBaseUri(context);
        // The theme name comes from the phoenixTheme attribute of the context's theme. A name
        // starting with device_ is sent without those seven characters, so device_dark goes out as
        // dark.
        uriBuilder.appendQueryParameter(".asdk_embedded", "1");
        TypedValue theme = new TypedValue();
        context.getTheme().resolveAttribute(ConfigAttributes.phoenixTheme, theme, true);
        String selectedTheme = String.valueOf(theme.string);
        // Strip the "device_" prefix from the theme name
        if (selectedTheme.startsWith("device_")) {
            uriBuilder.appendQueryParameter("theme", selectedTheme.substring(7));
        } else {
            uriBuilder.appendQueryParameter("theme", selectedTheme);
        }
        return uriBuilder;
    }

    @VisibleForTesting
    Uri.Builder buildBaseUri(Context context) {
        // When the bucket resource is missing, this placeholder stays as the preference key and a
        // p_res_error event is logged; .bucket is then added only if a value happens to be stored
        // under that text.
        String prefKey = "Bucket key not found";
        try {
            prefKey = context.getString(ConfigStrings.KEY_DEBUG_BUCKET_OVERRIDE);
        } catch (IndexOutOfBoundsException|Resources.NotFoundException e) {
            PhoenixAnalytics.getInstance().logErrorMessage(
                    "p_res_error",
                    "KEY_DEBUG_BUCKET_OVERRIDE not found with id: " + ConfigStrings.KEY_DEBUG_BUCKET_OVERRIDE);
        }

        // The device token is Base64-encoded before it is appended, and push is 1 when the app's
        // notifications are enabled and 0 otherwise.
        uriBuilder.appendQueryParameter("appid", context.getPackageName())
                .appendQueryParameter("appsrcv", getAppVersion(context))
                .appendQueryParameter("src", "androidphnx")
                .appendQueryParameter("srcv", "8.10.2")
                .appendQueryParameter("intl", LocaleInfo.forLocale(Locale.getDefault()).getCountryCode())
                .appendQueryParameter("language", LocaleInfo.forLocale(Locale.getDefault()).getLanguageTag())
                .appendQueryParameter("sdk-device-id", Encoders.encodeBase64(new DeviceTokenBuilder().buildToken(context.getApplicationContext())))
                .appendQueryParameter("push", String.valueOf(NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1:0));

        String bucketKey = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, "");
        if (!TextUtils.isEmpty(bucketKey)) {
            uriBuilder.appendQueryParameter(".bucket", bucketKey);
        }

        return uriBuilder;
    }
}

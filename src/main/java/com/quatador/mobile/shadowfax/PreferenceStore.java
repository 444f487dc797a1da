/*
 * Static helpers over one private SharedPreferences file. Values for each app are stored under the
 * URI string plus a suffix: "_regId", "_last_registered_timestamp" or
 * "_last_hashed_registered_identifiers"; the push token is stored under the global key
 * "pushToken". Reads return null when a key is absent. Writes use apply, so the in-memory prefs
 * change at once and the disk write happens later.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PreferenceStore {

    private static void removeKey(@NonNull Context context, @NonNull String key) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove(key);
        editor.apply();
    }

    static void clearRegistrationId(@NonNull Context context, @NonNull Uri registrationUri) {
        // Removes only the registration id; the timestamp and hashed identifiers for the URI stay
        // stored.
        removeKey(context, registrationUri.toString() + "_regId");
    }

    static List<String> getRegisteredUris(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        Map<String, ?> prefMap = sharedPreferences.getAll();
        List<String> registeredUriList = new ArrayList<>();
        for (Map.Entry prefKV : prefMap.entrySet()) {
            if (((String) prefKV.getKey()).endsWith("_regId")) {
                String uri = (String) prefKV.getKey();
                uri = uri.replace("_regId", "");
                registeredUriList.add(uri);
            }
        }
        return registeredUriList;
    }

    static String getPushToken(@NonNull Context context) {
        return getString(context, "pushToken");
    }

    static String getLastHashedIdentifiers(Context context, Uri appUri) {
        return getString(context, appUri.toString() + "_last_hashed_registered_identifiers");
    }

    static String getRegistrationId(Context context, Uri registrationUri) {
        return getString(context, registrationUri.toString() + "_regId");
    }

    static String getLastRegisteredTimestamp(Context context, Uri registrationUri) {
        return getString(context,registrationUri.toString() + "_last_registered_timestamp");
    }

    private static SharedPreferences getPreferences(Context context) {
        return  context.getSharedPreferences("com_quatador_mobile_shadowfax_shared_prefs",
                Context.MODE_PRIVATE);
    }

    private static String getString(Context context, @NonNull String key) {
        return getPreferences(context).getString(key, null);
    }

    private static void putString(@NonNull Context context, @NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    static void setLastHashedIdentifiers(@NonNull Context context, @NonNull Uri appUri, @NonNull String identifiers) {
        putString(context, appUri.toString() + "_last_hashed_registered_identifiers", identifiers);
    }

    static void setPushToken(@NonNull Context context, @NonNull String token) {
        putString(context, "pushToken", token);
    }

    /**
     * A null or empty id is ignored, and nothing is written; otherwise the current time in epoch
     * milliseconds is stored as the registration timestamp as well.
     */
    static void setRegistrationId(@NonNull Context context, @NonNull Uri registrationUri, @NonNull String regId) {
        if (!TextUtils.isEmpty(regId)) {
            putString(context, registrationUri.toString() + "_regId", regId);
            setLastRegisteredTimestamp(context, registrationUri, Long.toString(System.currentTimeMillis()));
        }
    }

    static void setLastRegisteredTimestamp(@NonNull Context context, @NonNull Uri registrationUri, @NonNull String registrationTimestamp) {
        putString(context, registrationUri.toString() + "_last_registered_timestamp",registrationTimestamp);
    }
}

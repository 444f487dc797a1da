/*
 * Keeps per-user privacy state in one private SharedPreferences file. That state is the consent
 * record as a JSON string, its recheck and expiry timestamps, a guc cookie with its recheck
 * timestamp, and a trap URI with its own timestamp, alongside the advertising id and the current
 * user. Per-user keys take the form userKey_name, and the user key falls back to "device" when
 * there is no user id. Reading consent through getConsentMap or isGdprJurisdiction first runs the
 * expiry check, which deletes the stored record once it has expired. Only the US privacy string
 * goes to a second file, named after the app package.
 */
package privacy.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class ConsentStorage {
    /**
     * Added to the current time in seconds by computeExpiryTimestamp: 24 hours is 86,400 seconds.
     */
    static final long DEFAULT_EXPIRY_SECONDS = TimeUnit.HOURS.toSeconds(24); // 24 hours
    /**
     * Upper bound on how far ahead saveGucRecheckTimestamp may schedule the next guc check,
     * measured from the moment of saving.
     */
    @VisibleForTesting
    static final long RECHECK_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(10); // 10 days

    /**
     * The expiry timestamp is compared against the current time in milliseconds. A missing key
     * reads as 0, so a user with no saved timestamps always counts as expired. This check is not
     * read-only: when expired, it deletes the consent record and logs an event, and getConsentMap
     * and shouldRecheckConsent both inherit that side effect.
     */
    static boolean isConsentExpired(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        final long now = System.currentTimeMillis();

        SharedPreferences prefs = context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs", Context.MODE_PRIVATE);
        long expiry = prefs.getLong(buildKey(getUserKey(userIdentity), "consentRecordExpiryTimestamp"), 0l);

        // Uses >=, so a record whose expiry equals the current instant is already treated as
        // expired.
        if (now >= expiry) {
            // Only the record is removed and the timestamps stay, so every later call keeps
            // finding the record expired and logs the event again.
            clearConsentRecord(context, getUserKey(userIdentity));
            PrivacyEventLogger.newEvent()
                    .setGuid(getUserKey(userIdentity))
                    .send(context, PrivacyEventLogger.CACHED_CONSENT_RECORD_EXPIRED);
            return true;
        }

        return false;
    }

    static boolean isGdprJurisdiction(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        // getConsentMap returns null once the record has expired, and the null guard turns that
        // case into false.
        final Map<String, String> consentMap = getConsentMap(context, userIdentity);
        if (consentMap != null && !consentMap.isEmpty()) {
            if (consentMap.containsKey("isGDPRJurisdiction")) {
                // Only the text "true" counts, in any letter case: "TRUE" gives true, while "yes"
                // or "1" give false.
                return consentMap.get("isGDPRJurisdiction").equalsIgnoreCase("true");
            }
        }

        return false;
    }

    static void setCurrentUser(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        // Stored under the bare key "current_user" with no user prefix. getCurrentUser reads it
        // back with the same "device" fallback.
        putStringPref(context, "current_user", getUserKey(userIdentity));
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read that follows in this process already sees the new value.
     */
    private static void putLongPref(@NonNull Context context, @NonNull String key, long value) {
        SharedPreferences prefs = getPrivacyPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private static void putStringPref(@NonNull Context context, @NonNull String key, @NonNull String value) {
        SharedPreferences prefs = getPrivacyPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static void putAppPref(@NonNull Context context, @NonNull String key, @NonNull String value) {
        SharedPreferences prefs = getAppPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    static boolean shouldRecheckConsent(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        // With no guc cookie for this user, the method returns false before the expiry check runs,
        // so nothing gets cleared or logged.
        if (TextUtils.isEmpty(getGucCookie(context, userIdentity))) {
            return false;
        }

        // Short-circuits: if the record has expired, the recheck timestamp is never read. A
        // missing recheck timestamp reads as 0, which always triggers a recheck.
        return isConsentExpired(context, userIdentity) || System.currentTimeMillis() >= getConsentRecheckTimestamp(context, userIdentity);
    }

    @VisibleForTesting
    static void removePref(@NonNull Context context, @NonNull String key) {
        SharedPreferences prefs = getPrivacyPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    static void saveGpaid(@NonNull Context context, @NonNull String gpaid) {
        putStringPref(context, "gpaid", gpaid);
    }

    static void saveGucCookie(@NonNull Context context, @Nullable UserIdentity userIdentity, @Nullable String value) {
        final String gucKey = buildKey(getUserKey(userIdentity), "guc_cookie");
        // Passing a null value to SharedPreferences.Editor.putString removes the key, so saving
        // null clears the cookie.
        putStringPref(context, gucKey, value);
    }

    static void saveGucRecheckTimestamp(@NonNull Context context, @Nullable UserIdentity userIdentity, long value) {
        // Caps the stored time at now plus 10 days. For example, a value 15 days ahead is saved as
        // 10 days ahead, while a value 2 days ahead is kept as is.
        final long maxTimestamp = System.currentTimeMillis() + RECHECK_INTERVAL_MILLIS;
        final long timestamp = value > maxTimestamp ? maxTimestamp : value;

        final String timestampKey = buildKey(getUserKey(userIdentity), "guccookie_recheck_timestamp");
        putLongPref(context, timestampKey, timestamp);
    }

    static void saveTrapUri(@NonNull Context context, @Nullable UserIdentity userIdentity, @Nullable String value) {
        final String trapKey = buildKey(getUserKey(userIdentity), "trap_uri");
        putStringPref(context, trapKey, value);

        // Also stores a reverse entry keyed by the URI string itself, holding the user key.
        // clearCachedTrap uses it to find which user's trap keys to delete.
        putStringPref(context, value, getUserKey(userIdentity));
    }

    static void saveTrapRecheckTimestamp(@NonNull Context context, @Nullable UserIdentity userIdentity, long value) {
        final String timestampKey = buildKey(getUserKey(userIdentity), "trap_uri_recheck_timestamp");
        putLongPref(context, timestampKey, value);
    }

    /**
     * Synchronized on the class, like parseConsentRecord and saveUspString, so the
     * compare-then-write here cannot interleave with those methods. Returns true only when a write
     * took place.
     */
    static synchronized boolean saveConsentRecord(@NonNull Context context, @Nullable UserIdentity userIdentity, @NonNull CookieProvider.ConsentRecord consentRecord) {
        if (isConsentRecordChanged(context, userIdentity, consentRecord.consentRecord)) {
            // Only update the consent record if values changed in a meaningful way
            final String consentKey = buildKey(getUserKey(userIdentity), "consent_record");
            putStringPref(context, consentKey, consentRecord.consentRecord.toString());
            return true;
        }

        return false;
    }

    /**
     * Both timestamps are stored exactly as given, with no cap, unlike the guc recheck timestamp.
     */
    static void saveConsentTimestamps(@NonNull Context context, @Nullable UserIdentity userIdentity, @NonNull CookieProvider.CacheControl cacheControl) {

        final String recheckKey = buildKey(getUserKey(userIdentity), "consentRecordRecheckTimestamp");
        putLongPref(context, recheckKey, cacheControl.recheckTime);

        final String expiryKey = buildKey(getUserKey(userIdentity), "consentRecordExpiryTimestamp");
        putLongPref(context, expiryKey, cacheControl.expiryTime);
    }

    static synchronized void saveUspString(@NonNull Context context, @NonNull String uspString) {
        // An empty string is ignored, and a value equal to the stored one causes no write. The
        // comparison default "" means the first non-empty value is always written.
        if (!TextUtils.isEmpty(uspString)) {
            if (!getAppStringPref(context, "IABUSPrivacy_String", "").equals(uspString)) {
                // Only update if the value changed
                putAppPref(context, "IABUSPrivacy_String", uspString);
            }
        }
    }

    /**
     * Takes an already resolved user key rather than a UserIdentity, so callers must pass the
     * result of getUserKey or a value read from storage.
     */
    static void clearConsentRecord(@NonNull Context context, @NonNull String userKey) {
        final String consentKey = buildKey(userKey, "consent_record");
        removePref(context, consentKey);
    }

    static void clearConsentTimestamps(@NonNull Context context, @NonNull String userKey) {
        final String recheckKey = buildKey(userKey, "consentRecordRecheckTimestamp");
        removePref(context, recheckKey);

        final String expiryKey = buildKey(userKey, "consentRecordExpiryTimestamp");
        removePref(context, expiryKey);
    }

    static void clearGucCookie(@NonNull Context context, @NonNull String userKey) {
        final String gucKey = buildKey(userKey, "guc_cookie");
        removePref(context, gucKey);
    }

    static void clearGucRecheckTimestamp(@NonNull Context context, @NonNull String userKey) {
        final String timestampKey = buildKey(userKey, "guccookie_recheck_timestamp");
        removePref(context, timestampKey);
    }

    static boolean clearCachedTrap(@NonNull Context context, @Nullable Uri trapUri) {
        if (trapUri == null) {
            return false;
        }

        SharedPreferences prefs = getPrivacyPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Looks up the owning user through the reverse entry written by saveTrapUri. The URI
        // string must match the saved value exactly.
        final String userKey = prefs.getString(trapUri.toString(), null);
        editor.remove(trapUri.toString());
        // These concatenations produce the same keys that buildKey creates for "trap_uri" and
        // "trap_uri_recheck_timestamp".
        editor.remove(userKey + "_trap_uri");
        editor.remove(userKey + "_trap_uri_recheck_timestamp");
        // All three removals are applied in a single editor batch.
        editor.apply();

        PrivacyEventLogger.newEvent()
                .setTrapUri(trapUri)
                .setGuid(userKey)
                .send(context, PrivacyEventLogger.CLEAR_CACHED_TRAP);

        return true;
    }

    static void clearTrapUri(@NonNull Context context, @NonNull String userKey) {
        final String trapKey = buildKey(userKey, "trap_uri");
        removePref(context, trapKey);
    }

    static void clearTrapRecheckTimestamp(@NonNull Context context, @NonNull String userKey) {
        final String timestampKey = buildKey(userKey, "trap_uri_recheck_timestamp");
        removePref(context, timestampKey);
    }

    private static boolean isConsentRecordChanged(@NonNull Context context, @Nullable UserIdentity userIdentity, @NonNull JSONObject newConsentRecord) {
        final String consentKey = buildKey(getUserKey(userIdentity), "consent_record");
        // A missing record reads as "", which fails to parse, so the catch below treats it as
        // changed and the first save always writes.
        final String storedConsentString = getStringPref(context, consentKey, "");
        try {
            JSONObject storedConsentRecord = new JSONObject(storedConsentString);
            return !JsonUtils.jsonEquals(storedConsentRecord, newConsentRecord);
        } catch (JSONException e) {
            // assume it's changed
        }

        return true;
    }

    private static SharedPreferences getAppPrefs(@NonNull Context context) {
        // The app-level file is named after the package name, separate from the SDK's own file. It
        // holds only the US privacy string.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Parses the stored JSON object into a flat map. Every value is cast to String, so a
     * non-string value raises ClassCastException, which is not caught here. A missing or
     * unparseable record logs an error event and returns an empty map, never null.
     */
    @VisibleForTesting
    @Nullable
    static synchronized Map<String, String> parseConsentRecord(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        final String consentKey = buildKey(getUserKey(userIdentity), "consent_record");
        final String consentRecordString = getStringPref(context, consentKey, "");

        Map<String, String> consentMap = new HashMap<>();
        try {
            JSONObject consentRecordJson = new JSONObject(consentRecordString);
            final Iterator<String> keys = consentRecordJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = (String) consentRecordJson.get(key);
                consentMap.put(key, value);
            }
        } catch (JSONException e) {
            PrivacyEventLogger.newEvent()
                    .setGuid(getUserKey(userIdentity))
                    .setResponse(consentRecordString)
                    .sendError(PrivacyEventLogger.CACHED_CONSENT_RECORD_ERROR);
        }

        return consentMap;
    }

    /**
     * @return Key-value consent strings. null if the record has expired.
     */
    @Nullable
    static Map<String, String> getConsentMap(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        // Callers get null when the record has expired or has no expiry timestamp. They get an
        // empty map only when the expiry is still in the future but the record text is
        // unparseable.
        if (isConsentExpired(context, userIdentity)) {
            return null;
        }

        return parseConsentRecord(context, userIdentity);
    }

    static long computeExpiryTimestamp() {
        // Result is in seconds, not milliseconds. For example, a clock of 1,000,000 ms gives 1,000
        // + 86,400 = 87,400.
        return (System.currentTimeMillis() / 1000) + DEFAULT_EXPIRY_SECONDS;
    }

    static String getCurrentUser(@NonNull Context context) {
        return getStringPref(context, "current_user", "device");
    }

    static String getGpaid(@NonNull Context context) {
        return getStringPref(context, "gpaid", "");
    }

    @Nullable
    static String getGucCookie(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        // Returns null when no cookie has been saved for this user.
        return getGucCookieOrDefault(context, userIdentity, null);
    }

    @Nullable
    static String getGucCookieOrDefault(@NonNull Context context, @Nullable UserIdentity userIdentity, @Nullable String defaultValue) {
        final String gucKey = buildKey(getUserKey(userIdentity), "guc_cookie");
        return getStringPref(context, gucKey, defaultValue);
    }

    static long getGucRecheckTimestamp(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        final String timestampKey = buildKey(getUserKey(userIdentity), "guccookie_recheck_timestamp");
        return getLongPref(context, timestampKey, 0l);
    }

    static String getUserKey(UserIdentity userIdentity) {
        // A null identity or an empty user id both map to "device", so anonymous state is shared
        // under one set of keys.
        return userIdentity == null || TextUtils.isEmpty(userIdentity.getUserId()) ? "device" : userIdentity.getUserId();
    }

    @VisibleForTesting
    static String buildKey(@NonNull String userKey, @NonNull String key) {
        // Example: buildKey("device", "guc_cookie") gives "device_guc_cookie".
        return userKey + '_' + key;
    }

    private static long getLongPref(@NonNull Context context, @NonNull String key, long defaultValue) {
        SharedPreferences prefs = getPrivacyPrefs(context);
        return prefs.getLong(key, defaultValue);
    }

    static long getConsentRecheckTimestamp(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        // Opens the same file that getPrivacyPrefs returns.
        SharedPreferences prefs = context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs", Context.MODE_PRIVATE);
        final String recheckKey = buildKey(getUserKey(userIdentity), "consentRecordRecheckTimestamp");
        return prefs.getLong(recheckKey, 0l);
    }

    private static SharedPreferences getPrivacyPrefs(@NonNull Context context) {
        return context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs", Context.MODE_PRIVATE);
    }

    private static String getStringPref(@NonNull Context context, @NonNull String key, @Nullable String defaultValue) {
        SharedPreferences prefs = getPrivacyPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    private static String getAppStringPref(@NonNull Context context, @NonNull String key, @NonNull String defaultValue) {
        SharedPreferences prefs = getAppPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    @Nullable
    static String getTrapUri(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        final String trapKey = buildKey(getUserKey(userIdentity), "trap_uri");
        // Null when no trap URI is stored for the user.
        return getStringPref(context, trapKey, null);
    }

    static long getTrapRecheckTimestamp(@NonNull Context context, @Nullable UserIdentity userIdentity) {
        final String timestampKey = buildKey(getUserKey(userIdentity), "trap_uri_recheck_timestamp");
        return getLongPref(context, timestampKey, 0l);
    }
}

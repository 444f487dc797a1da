/*
 * Static helpers grouped as nested classes: query-string editing, device and build info, hex and
 * hash conversion, class-presence and installer checks, and resource-driven switches.
 * AccountHasher and HexUtils work together: sha1 gets its bytes from digest and formats them with
 * HexUtils.toHexString. Both getDeviceId and isInstalledFromTrustedStore rely on sha1. Logger is
 * the logging sink that other classes call, and its methods discard every message.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import common.identity.auth.base.account.config.AppResources;

import java.security.MessageDigest;
import java.util.Formatter;

class Encoders {

    /**
     * Encodes the string's platform-default bytes as Base64 with no trailing '=' padding and no
     * line breaks, so "ab" gives "YWI" instead of "YWI=".
     */
    static String encodeBase64(String value) {
        return new String(Base64.encode(value.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP));
    }

    static boolean isPrimaryTopLevelDomain(Context context) {
        // Reads the domain from the default shared preferences, keyed by the resource string
        // itself. An empty or absent preference falls back to the resource value, and the result
        // must equal one fixed domain exactly (case-sensitive).
        String defaultDomain = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(AppResources.oath_idp_top_level_domain), "");
        if (TextUtils.isEmpty(defaultDomain)) {
            defaultDomain = context.getString(AppResources.oath_idp_top_level_domain);
        }
        return "yahoo.com".equals(defaultDomain);
    }

    // Yak push sign-in approval is on unless the app turns the use_yak_push_notification resource off
    static boolean isYakPushNotificationEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.use_yak_push_notification);
    }

    // The cookie provider gets the account's eSid (not its elsid) only when the app turns the use_esid resource on
    static boolean isESidEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.use_esid);
    }

    static class ClassPresence {
        /**
         * Loads the named class through Class.forName; a missing class yields false instead of an
         * exception, so callers can test for a class without catching anything.
         */
        static boolean classExists(String classPath) {
            try {
                Class.forName(classPath);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        static boolean isAccountKeyActivityPresent() {
            return classExists("com.quatador.mobile.platform.phoenix.core.AccountKeyActivity");
        }
    }

    static class UriQueryBuilder {
        // Sets a query parameter: replaces its value in place if present, otherwise appends it
        static Uri.Builder replaceQueryParameter(Uri uri, String param, String defaultValue) {
            // Absent parameter: append it and leave every other part of the URI as it is.
            if (!uri.getQueryParameterNames().contains(param)) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter(param, defaultValue);
                return builder;
            } else {
                // Present parameter: rebuild the whole query in key order, putting the new value
                // in the parameter's slot, so "?a=1&b=2" with param "b" and "9" becomes
                // "?a=1&b=9". Because getQueryParameter returns only the first value, a key
                // repeated in the query ends up with just one value.
                Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String key : uri.getQueryParameterNames()) {
                    if (param.equals(key)) {
                        builder.appendQueryParameter(param, defaultValue);
                    } else {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                return builder;
            }
        }
    }

    static class AppSecurityChecks {
        static boolean isDebuggable(Context context) {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        static boolean isInstalledFromTrustedStore(Context context) {
            // Compares the SHA-1 hex of the installer package name with one fixed digest; when no
            // installer is recorded (null) the result is false.
            String installer = context.getApplicationContext().getPackageManager()
                    .getInstallerPackageName(context.getApplicationContext().getPackageName());
            if (installer != null) {
                String installerSha = AccountHasher.sha1(installer);
                if ("799ca0c8eaaee7e1c3ecfc57d6541df0c93745cf".equals(installerSha)) {
                    return true;
                }
            }
            return false;
        }
    }

    // All log calls are no-ops
    static class Logger {

        static void logVerbose(String tag, String message) {
        }

        static void logInfo(String tag, String message) {
        }

        static void logWarning(String tag, String message, Throwable e) {
        }

        static void logWarning(String tag, String message) {
        }

        static void logDebug(String tag, String message) {
        }

        static void logError(String tag, String message) {
        }

        static void logError(String tag, String message, Throwable e) {
        }
    }

    static class DeviceInfo {
        /**
         * Upper-cases only the first character and leaves the rest as is, so "abc x" becomes "Abc
         * x", while null or "" becomes "".
         */
        private static String capitalize(String displayString) {
            if (TextUtils.isEmpty(displayString)) {
                return "";
            }

            char firstChar = displayString.charAt(0);
            if (Character.isUpperCase(firstChar)) {
                return displayString;
            } else {
                return Character.toUpperCase(firstChar) + displayString.substring(1);
            }
        }

        static String getAndroidId(Context context) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        static String getBrand() {
            return Build.BRAND;
        }

        // unique ID = sha1(serial + androidId)
        static String getDeviceId(Context context) {
            StringBuilder builder = new StringBuilder();
            // Build.SERIAL is used only when it is non-empty and not Build.UNKNOWN; otherwise the
            // hash input is the Android ID alone.
            String serial = !TextUtils.isEmpty(Build.SERIAL) && !Build.SERIAL.equals(Build.UNKNOWN) ? Build.SERIAL : null;
            if (serial != null) {
                builder.append(serial);
            }
            String androidId = getAndroidId(context);
            builder.append(androidId);
            // The combined string goes through sha1, giving a 40-character lowercase hex ID unless
            // hashing fails, in which case sha1 returns the raw input.
            return AccountHasher.sha1(builder.toString());
        }

        static String getManufacturer() {
            return Build.MANUFACTURER;
        }

        static String getModel() {
            return Build.MODEL;
        }

        // user-configurable device name if available
        static String getDeviceName(Context context) {
            // Empty or missing "bluetooth_name" falls back to a name built from Build fields.
            String result = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
            if (TextUtils.isEmpty(result)) {
                return buildDefaultDeviceName();
            }

            return result;
        }

        static String buildDefaultDeviceName() {
            String manufacturer = getManufacturer();
            String model = getModel();
            // Avoids repeating the maker: manufacturer "abc" with model "abc 1" yields "Abc 1",
            // while model "x1" yields "Abc x1". The check is case-sensitive, so model "ABC 1"
            // gives "Abc ABC 1".
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        }

        static int getSdkVersion() {
            return Build.VERSION.SDK_INT;
        }

        static String getDeviceType() {
            return "android";
        }
    }

    static class HexUtils {

        static String toHexString(byte[] bytes) {
            // Writes each byte as two lowercase hex digits; for a byte argument %x uses the
            // unsigned value, so (byte) -1 becomes "ff".
            Formatter formatter = new Formatter();
            for (byte b : bytes) {
                formatter.format("%02x", b);
            }
            String result = formatter.toString();
            formatter.close();
            return result;
        }

        static byte[] fromHexString(String input) {
            // if a hexadecimal number has an odd number char, format it with leading 0
            if (input.length() % 2 != 0) {
                String temp = "0" + input;
                input = temp;
            }

            int length = input.length();
            byte[] output = new byte[length / 2];
            // Each pair of characters is read as two hex digits, high nibble first, so "abc" is
            // padded to "0abc" and gives {0x0a, (byte) 0xbc}.
            for (int i = 0; i < length; i += 2) {
                output[i / 2] = (byte) ((Character.digit(input.charAt(i), 16) << 4)
                        + Character.digit(input.charAt(i + 1), 16));
            }
            return output;
        }

        static byte[] longToBytes(long l) {
            byte[] result = new byte[8];
            // Big-endian: the lowest byte goes last, so 258 gives {0,0,0,0,0,0,1,2}.
            for (int i = 7; i >= 0; i--) {
                result[i] = (byte) (l & 0xFF);
                l >>= 8;
            }
            return result;
        }
    }

    static class AccountHasher {

        private static String bytesToHex(byte[] hash) {
            StringBuilder hexString = new StringBuilder(2 * hash.length);
            for (byte aHash : hash) {
                // Masking with 0xff turns the sign-extended int back into 0–255, so byte -1 prints
                // "ff" instead of "ffffffff".
                String hex = String.format("%02x", 0xff & aHash);
                hexString.append(hex);
            }
            return hexString.toString();
        }

        static String sha1(@NonNull String content) {
            return sha1Hex(content, "UTF-8");
        }

        private static String sha1Hex(@NonNull String content, String charset) {
            byte[] messageDigest = digest(content, "SHA-1", charset);
            // When digest fails and returns null, the input itself is returned unhashed.
            if (messageDigest == null) {
                return content;
            }
            return HexUtils.toHexString(messageDigest);
        }

        @VisibleForTesting
        static byte[] digest(@NonNull String content, @NonNull String algorithm, @NonNull String charset) {
            // Any exception, such as an unknown algorithm or an unsupported charset, leaves this
            // null, and null is returned.
            byte[] messageDigest = null;
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.update(content.getBytes(charset));
                messageDigest = digest.digest();
            } catch (Exception e) {
                // do nothing
            }
            return messageDigest;
        }

        public static String sha256Hex(String content) {
            // Null or empty input returns null without hashing. Otherwise the result is 64
            // lowercase hex characters, or null if digesting fails.
            if (content == null || content.isEmpty()) {
                return null;
            }

            byte[] messageDigest = digest(content, "SHA-256", "UTF-8");
            return messageDigest != null ? bytesToHex(messageDigest) : null;
        }
    }
}

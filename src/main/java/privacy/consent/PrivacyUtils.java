package privacy.consent;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class PrivacyUtils {

    /**
     * isOptedOut compares this result with the stored hash, so the same input must always give the
     * same output.
     */
    static String encode(String value) {
        return Hashing.hash(value);
    }

    static boolean isDebuggable(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Compares two JSONObject instances
     *
     * @param currentJson {@link JSONObject}
     * @param compareJson {@link JSONObject}
     * @return true if two json objects are fully identical, false if otherwise
     * @throws JSONException json parse exception
     */
    static boolean jsonEquals(@NonNull JSONObject currentJson, @NonNull JSONObject compareJson)
            throws JSONException {

        // Reparses both objects from their text, so comparison runs on fresh copies and the inputs
        // are not changed.
        JSONObject current = new JSONObject(currentJson.toString());
        JSONObject compare = new JSONObject(compareJson.toString());

        // Different key counts are rejected early. Together with the per-key loop, this means the
        // two objects have exactly the same key set.
        if (current.length() != compare.length()) {
            return false;
        }

        for (Iterator<String> keys = current.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Keys missing from compare give opt() null, which never equals a stored value.
            if (current.get(key) == null || !JsonUtils.jsonEquals(current.get(key), compare.opt(key))) {
                return false;
            }
        }
        return true;
    }

    static public void logError(String msg, Exception ex) {
    }


    static public void logException(Exception ex) {
        logError("PrivacyUtils", ex);
    }


}

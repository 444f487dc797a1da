/*
 * Compares parsed JSON values deeply: objects by their keys and values, arrays element by element
 * in order, and anything else by equals.
 */
package privacy.consent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON helpers of the consent storage.
 */
final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Deep equality: the same keys with equal values, whatever the key order.
     */
    static boolean jsonEquals(Object a, Object b) throws JSONException {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a, y = (JSONObject) b;
            // Since the lengths are equal and every key of x is found in y, the key sets match
            // too.
            if (x.length() != y.length()) return false;
            for (Iterator<String> keys = x.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!y.has(key) || !jsonEquals(x.get(key), y.get(key))) return false;
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a, y = (JSONArray) b;
            if (x.length() != y.length()) return false;
            // Order matters here, so [1,2] and [2,1] differ.
            for (int i = 0; i < x.length(); i++) {
                if (!jsonEquals(x.get(i), y.get(i))) return false;
            }
            return true;
        }
        // Mixed pairs, such as an object and an array, also end here; Integer 1 and Long 1 count
        // as different.
        return a == null ? b == null : a.equals(b);
    }
}

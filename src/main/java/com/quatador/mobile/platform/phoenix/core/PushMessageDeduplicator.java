/*
 * Remembers recently seen push message ids and notification ids so repeats can be detected. It
 * keeps two insertion-ordered sets of at most 25 ids each. Both are loaded from SharedPreferences
 * when the single instance is created, and each new id rewrites its set there as a JSON array.
 * isDuplicate checks a meta object's ids against the sets, and recordMessage adds one of them.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushMessageDeduplicator {
    private static final String TAG = "com.quatador.mobile.platform.phoenix.core.k6";
    /**
     * Per-set capacity. At this size, adding a new id evicts the oldest.
     */
    private static final int ID_LIMIT = 25;
    /**
     * Number of id sets, and the length of idSets. It must exceed both key indices below.
     */
    private static final int KEY_TYPE = 2;
    private static final int KEY_TYPE_MESSAGE_ID = 0;
    private static final int KEY_TYPE_NOTIFICATION_ID = 1;

    /**
     * Created once by getInstance. Later calls reuse it whatever Context they pass.
     */
    private static PushMessageDeduplicator instance;

    private SharedPreferences prefs;
    /**
     * Indexed by KEY_TYPE_MESSAGE_ID and KEY_TYPE_NOTIFICATION_ID. Each entry is filled by loadIds
     * before any other use.
     */
    private Set<String>[] idSets;

    private PushMessageDeduplicator(@NonNull Context context) {
        prefs = context.getSharedPreferences("phoenixsdk_push_message_dedup", Context.MODE_PRIVATE);
        idSets = (Set<String>[])new Set[KEY_TYPE];
        loadIds();
    }

    /**
     * A known id changes nothing, not even its position, so eviction order follows first
     * insertion. Eviction removes the first element in iteration order, which LinkedHashSet makes
     * the oldest. The whole set is then persisted with apply, which writes in the background.
     */
    private void addId(int key, String id) {
        final Set<String> idSet = getIdSet(key);

        if (idSet.contains(id)) {
            return;
        }

        if (idSet.size() == ID_LIMIT) {
            final Iterator<String> iter = idSet.iterator();
            if (iter.hasNext()) {
                iter.next();
                iter.remove();
            }
        }

        idSet.add(id);

        prefs.edit()
                .putString(getIdKey(key), toJsonArray(idSet).toString())
                .apply();
    }

    /**
     * An empty id never matches. optString gives "" for a missing key, so an absent id is not
     * treated as seen.
     */
    private boolean containsId(int key, @NonNull String id) {
        if (id.isEmpty()) {
            return false;
        }
        final Set<String> idSet = getIdSet(key);
        return idSet.contains(id);
    }

    private Set<String> getIdSet(int key) {
        return idSets[key];
    }

    /**
     * Preference key per set, with suffix 0 for message ids and 1 for notification ids.
     */
    private String getIdKey(int key) {
        return "accountsdk_push_message_unique_id_list_" + key;
    }

    static synchronized PushMessageDeduplicator getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new PushMessageDeduplicator(context);
        }
        return instance;
    }

    /**
     * A missing key, corrupt JSON or a non-string stored value each start that set empty. One bad
     * set does not affect the other.
     */
    private void loadIds() {
        final int[] keyList = {KEY_TYPE_MESSAGE_ID, KEY_TYPE_NOTIFICATION_ID};
        for (int key: keyList) {

            final String prefKey = getIdKey(key);
            if (!prefs.contains(prefKey)) {
                idSets[key] = new LinkedHashSet<>(ID_LIMIT);
                continue;
            }

            JSONArray json;
            try {
                // getString throws ClassCastException when the key holds a non-string value, which
                // is why that exception is caught with JSONException.
                json = new JSONArray(prefs.getString(prefKey, "[]"));
            } catch (JSONException | ClassCastException e) {
                Encoders.Logger.logError(TAG, Log.getStackTraceString(e));
                // The json string is corrupted.
                idSets[key] = new LinkedHashSet<>(ID_LIMIT);
                continue;
            }

            idSets[key] = parseIdSet(json);
        }
    }

    private static JSONArray toJsonArray(@NonNull Set<String> idSet) {
        final JSONArray arr = new JSONArray();
        for (final String id: idSet) {
            arr.put(id);
        }
        return arr;
    }

    /**
     * optString turns non-string entries into text, and a JSON null into "null".
     */
    private static LinkedHashSet<String> parseIdSet(@NonNull JSONArray arr) {
        LinkedHashSet<String> idSet = new LinkedHashSet<>(ID_LIMIT);
        for (int i = 0; i < arr.length(); ++i) {
            final String id = arr.optString(i);
            idSet.add(id);
        }
        return idSet;
    }

    // json format
    // {
    //    "meta": {
    //       "message_id": <message_id>,
    //       "notification_id": <notification_id>
    //    }
    // }
    void recordMessage(@NonNull JSONObject metaJson) {
        // Records only one id. The message id is preferred, and the notification id is used only
        // when the message id is missing or empty. For example, meta {message_id:"m1",
        // notification_id:"n1"} records only m1, so a later message carrying just n1 is not a
        // duplicate.
        final JSONObject meta = metaJson.optJSONObject("meta");
        if (meta == null) {
            return;
        }

        final String messageId = meta.optString("message_id");
        if (!messageId.isEmpty()) {
            addId(KEY_TYPE_MESSAGE_ID, messageId);
            return;
        }

        final String notificationId = meta.optString("notification_id");
        if (!notificationId.isEmpty()) {
            addId(KEY_TYPE_NOTIFICATION_ID, notificationId);
            return;
        }
    }

    // json format
    // {
    //    "meta": {
    //       "message_id": <message_id>,
    //       "notification_id": <notification_id>
    //    }
    // }
    boolean isDuplicate(@NonNull JSONObject metaJson) {
        // Checks the message id first, then the notification id. A match in either set is a
        // duplicate, and a missing meta object never is.
        if (metaJson != null) {
            final JSONObject meta = metaJson.optJSONObject("meta");
            if (meta != null) {
                final String messageId = meta.optString("message_id");
                if (containsId(KEY_TYPE_MESSAGE_ID, messageId)) {
                    return true;
                }
                final String notificationId = meta.optString("notification_id");
                if (containsId(KEY_TYPE_NOTIFICATION_ID, notificationId)) {
                    return true;
                }
            }
        }
        return false;
    }
}

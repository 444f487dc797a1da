/*
 * Keeps a rolling history of up to ten notification delivery records per account as one JSON
 * object: its "stats" array holds the records and "droppedStats" counts the records pushed out.
 * The same JSON is stored in Phoenix prefs under the guid key and in app prefs under the user-id
 * key. migrateStats treats the app-prefs copy as the source, copying it over the guid copy or
 * deleting the guid copy when no app copy exists. Constructing an instance loads, migrates and
 * appends one record in memory, and nothing is written until saveStats.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handling the stats about notification received.
 */

class AuthNotificationStats {

    /* package */ static class StatsBuilder {
        private boolean expired;
        private boolean notif;
        private String network = "";
        private long timestamp;
        private int priority;
        /**
         * Tracks whether setPriority was called, so a priority of 0 can still be written.
         */
        private boolean priorityset = false;

        AuthNotificationStats.StatsBuilder setExpired(final boolean expired) {
            this.expired = expired;
            return this;
        }

        AuthNotificationStats.StatsBuilder setNetwork(final String network) {
            this.network = network;
            return this;
        }

        AuthNotificationStats.StatsBuilder setNotif(final boolean notif) {
            this.notif = notif;
            return this;
        }

        StatsBuilder setPriority(final int priority) {
            this.priority = priority;
            this.priorityset = true;
            return this;
        }

        AuthNotificationStats.StatsBuilder setTimestamp(final long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Serializes one record with the keys expired, notif, network and ts; network is the empty
         * string when never set. notif_priority is added only on API 26 and later, and only after
         * setPriority.
         */
        JSONObject toJson() throws JSONException {
            final JSONObject result = new JSONObject();

            result.put("expired", expired);
            result.put("notif", notif);
            result.put("network", network);
            result.put("ts", timestamp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (priorityset) {
                    result.put("notif_priority", priority);
                }
            }
            return result;
        }
    }

    private Context context;
    private String guid;
    private String userId;
    private JSONObject statsJson;

    AuthNotificationStats(@NonNull final Context context, @NonNull final String guid,
                                 @NonNull final StatsBuilder statsBuilder) {
        this.context = context;
        this.guid = guid;
        AuthManager authManager = ((AuthManager)AuthManager.getInstance(context));
        // userId must be assigned before appendStats, because loadStats runs migrateStats, which
        // reads both the guid key and the userId key.
        this.userId = ((Account3)authManager.getActiveAccountByGuid(guid)).getYid();
        appendStats(statsBuilder);
    }

    /**
     * Writes the error onto the newest record, the last array element, so it must follow
     * appendStats; with no stats array the JSONException is only logged.
     */
    private void appendError(@NonNull final String message) {
        try {
            final JSONArray records = statsJson.getJSONArray("stats");
            final JSONObject latest = records.getJSONObject(records.length() - 1);
            latest.put("error", message);
        } catch (final JSONException e) {
            Encoders.Logger.logDebug("AuthNotificationAck", "Unable to append error " + e.getLocalizedMessage());
        }
    }

    static String statsKey(@NonNull final String userId) {
        return "authNotifStats_" + userId;
    }

    /**
     * Precondition: statsArray holds at least ten entries. Entries 1 through 9 are copied, so
     * index 0 and anything past index 9 are left out.
     */
    static JSONArray dropOldestStats(@NonNull final JSONArray statsArray) throws JSONException {
        // Create a new array and drop the first element
        final JSONArray shortened = new JSONArray();

        for (int i = 0; i < 9; i++) {
            shortened.put(statsArray.get(i + 1));
        }
        return shortened;
    }

    void appendStats(@NonNull final StatsBuilder statsBuilder) {
        statsJson = loadStats();

        try {
            JSONArray result = new JSONArray();

            if (statsJson.has("stats")) {
                result = statsJson.getJSONArray("stats");
                // Keep at most 10 records, dropping the oldest
                if (result.length() >= 10) {
                    // Example: a stored array of ten records shrinks to nine here, the new record
                    // below makes ten again, and droppedStats goes from, say, 3 to 4.
                    result = dropOldestStats(result);

                    // Keep track of the # of dropped stats
                    int dropped = 0;
                    if (statsJson.has("droppedStats")) {
                        dropped = statsJson.getInt("droppedStats");
                    }

                    statsJson.put("droppedStats", ++dropped);
                }
            }

            // The new record exists in memory only; it is persisted when saveStats runs.
            result.put(statsBuilder.toJson());
            statsJson.put("stats", result);
        } catch (final JSONException e) {
            Encoders.Logger.logDebug("AuthNotificationAck", "Error in appendStats");
        }
    }

    /**
     * Both copies must go, or migrateStats would restore the guid copy from the app copy. The
     * in-memory statsJson is left as is, so a later saveStats writes it back.
     */
    void clearStats() {
        PhoenixPrefs.getPhoenixPrefs(context).edit().remove(statsKey(guid)).apply();
        PhoenixPrefs.getAppPrefs(context).edit().remove(statsKey(userId)).apply();
    }

    String toJsonString() {
        return statsJson.toString();
    }

    /**
     * Runs on every loadStats, so the app-prefs copy under the user id wins over the guid copy
     * whenever it exists.
     */
    void migrateStats() {
        final SharedPreferences appPrefs = PhoenixPrefs.getAppPrefs(context);
        final SharedPreferences yappPrefs = PhoenixPrefs.getPhoenixPrefs(context);

        if (!appPrefs.contains(statsKey(this.userId))) {
            // If app prefs has no userId stats, clean up the guid stats
            if (yappPrefs.contains(statsKey(this.guid))) {
                yappPrefs.edit().remove(statsKey(this.guid)).apply();
            }
        } else {
            // If app prefs exists, and guid is not the same as userId stats, overwrite the old guid with new userId's stats
            final String userIdStats = appPrefs.getString(statsKey(this.userId), "");
            final String guidStats = yappPrefs.getString(statsKey(this.guid), "");
            if(!userIdStats.equals(guidStats)) {
                PhoenixPrefs.putPhoenixString(context, statsKey(this.guid), userIdStats);
            }
        }
    }

    /**
     * Maps the status code to a reason: 2300 and 2303 give no_connection, 2200 gives parse, 2304
     * gives timeout, and any other code gives network. It then tags the newest record and saves
     * both copies.
     */
    void recordError(final HttpConnectionException e) {
        final int code = e.getStatusCode();
        String reason = "network"; // generic error
        switch (code) {
            case 2300:
            case 2303:
                reason = "no_connection";
                break;
            case 2200:
                reason = "parse";
                break;
            case 2304:
                reason = "timeout";
                break;
        }

        appendError(reason);
        saveStats();
    }

    void resetStats() {
        clearStats();
    }

    /**
     * Returns an empty object when the guid copy is empty or fails to parse, so appendStats starts
     * a fresh stats array.
     */
    JSONObject loadStats() {
        migrateStats();
        final String saved = PhoenixPrefs.getPhoenixString(context, statsKey(guid));

        if (!Util.isEmpty(saved)) {
            try {
                return new JSONObject(saved);
            } catch (final JSONException e) {
                Encoders.Logger.logDebug("AuthNotificationAck", "Error parsing JSON stats");
            }
        }
        return new JSONObject();
    }

    /**
     * Writes identical JSON under both keys, keeping the copies equal so the next migrateStats
     * makes no change.
     */
    void saveStats() {
        PhoenixPrefs.putPhoenixString(context, statsKey(this.guid), this.toJsonString());
        PhoenixPrefs.putAppString(context, statsKey(this.userId), this.toJsonString());
    }
}

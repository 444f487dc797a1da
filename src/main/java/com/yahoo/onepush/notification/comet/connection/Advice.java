/*
 * Holds the server's latest connection advice as strings in a thread-safe map. The map starts with
 * defaults for "timeout", "interval" and "reconnect". `ConnectionManager` merges the advice from
 * every received message through `update`, and reads "interval" and "reconnect" to decide when and
 * how to contact the server next.
 */
package com.yahoo.onepush.notification.comet.connection;

import com.yahoo.onepush.notification.comet.message.Message;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

class Advice {
    public static final String DEFAULT_TIMEOUT_ADVICE = "5000";
    public static final String DEFAULT_INTERVAL_ADVICE = "0";
    public static final String DEFAULT_RECONNECT_ADVICE = "retry";

    private final ConcurrentMap<String, String> mAdvice;

    public Advice() {
        mAdvice = new ConcurrentHashMap<String, String>();
        setDefaultValue();
    }

    /**
     * This writes only the three default keys. Any other keys copied from server advice stay in
     * the map after `reset`.
     */
    private void setDefaultValue() {
        mAdvice.put("timeout", DEFAULT_TIMEOUT_ADVICE);
        mAdvice.put("interval", DEFAULT_INTERVAL_ADVICE);
        mAdvice.put("reconnect", DEFAULT_RECONNECT_ADVICE);
    }

    public String get(String name) {
        return mAdvice.get(name);
    }

    /**
     * Reset advice to default value.
     */
    public void reset() {
        setDefaultValue();
    }

    public void set(String name, String value) {
        mAdvice.put(name, value);
    }

    /**
     * Update the cached advice based on advice provided in message.
     * @param message The message which probably include advice for next round of connection.
     */
    public void update(Message message) {
        // Every key in the message's advice object is copied as its string form with no
        // validation. For example, an interval of 1000 is stored as "1000", and keys the manager
        // never reads are stored too.
        JSONObject messageAdvice = message.getAdvice();
        if (messageAdvice != null) {
            for (Iterator<String> iter = messageAdvice.keys(); iter.hasNext();) {
                String key = iter.next();
                if (key != null) {
                    String value = messageAdvice.optString(key);
                    if (value != null) {
                        this.set(key, value);
                    }
                }
            }
        }
    }
}

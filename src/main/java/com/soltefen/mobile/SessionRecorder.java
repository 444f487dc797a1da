/*
 * Records the text shown on each resumed activity, and custom events, as JSON and posts them in
 * batches to a collector URL. start must run first: it picks the URL, makes a random session id
 * and registers lifecycle callbacks. Until start has run, record drops every event. A batch is
 * sent when the queue reaches BATCH_SIZE or when an activity pauses, on one background thread.
 * Views passed to mask, and password fields, are written as MASK.
 */
package com.soltefen.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.lifecycle.ActivityLogger;
import com.soltefen.mobile.logging.AbstractLogger;
import com.soltefen.mobile.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the session recorder: start starts it, mask masks a view, recordEvent records a custom event. Screens
 * and custom events are queued and sent in batches of JSON to the collector that the
 * "soltefen.collector.url" system property or the soltefen_collector_url setting names.
 */
public final class SessionRecorder {

    /**
     * When adding an event leaves 10 or more in the queue, record flushes all of them.
     */
    static final int BATCH_SIZE = 10;
    static final String MASK = "***";

    private static final Logger LOG = new AbstractLogger() {
        @Override
        public String getTag() {
            return "Soltefen";
        }
    };
    /**
     * Weak keys let a masked view be garbage collected once the app drops it. Every access
     * synchronizes on the set itself.
     */
    private static final Set<View> masked = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    /**
     * Events waiting to be sent, oldest first. Every access synchronizes on this list, because
     * record runs on callers' threads and the sender thread puts failed batches back.
     */
    private static final List<JSONObject> queue = new ArrayList<>();
    /**
     * A single thread, so batches are posted one at a time, in the order flush hands them over.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Stays null until start succeeds. record checks it to drop early events, and start checks it
     * so that it runs only once.
     */
    private static volatile String collectorUrl;
    private static String sessionId;

    private SessionRecorder() {
    }

    /**
     * Starts recording the app's screens; later calls do nothing.
     */
    public static synchronized void start(Context context) {
        if (collectorUrl != null) {
            return;
        }
        // The system property wins; the string resource is used only when the property is not set.
        String url = System.getProperty("soltefen.collector.url",
                context.getString(com.yahoo.harmony.R.string.soltefen_collector_url));
        // When neither source gives a URL, start throws and collectorUrl stays null, so a later
        // call can try again.
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("No collector url set");
        }
        collectorUrl = url;
        // A new id each time start succeeds; every batch is sent with it.
        sessionId = UUID.randomUUID().toString();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLogger() {
            @Override
            protected Logger getLogger() {
                return LOG;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                JSONArray texts = new JSONArray();
                // Walks the whole view tree from the decor view, depth first, so the texts follow
                // the order of the tree.
                collectTexts(activity.getWindow().getDecorView(), texts);
                record(EventCategory.userEvent, activity.getClass().getSimpleName(), "texts", texts);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                // Pausing sends whatever is queued, even when fewer than BATCH_SIZE events are
                // waiting.
                flush();
            }
        });
    }

    /**
     * Masks the view: its text is sent as MASK.
     */
    public static void mask(View view) {
        synchronized (masked) {
            masked.add(view);
        }
    }

    /**
     * Records a custom event with its params.
     */
    public static void recordEvent(String eventName, Map<String, String> params) {
        record(EventCategory.custom, eventName, "params", new JSONObject(params));
    }

    static void collectTexts(View view, JSONArray out) {
        boolean isMasked;
        synchronized (masked) {
            isMasked = masked.contains(view);
        }
        // A text view gives one entry: its text, or MASK if it was masked or holds a password. Any
        // other masked view gives a single MASK in place of its whole subtree, so its children are
        // never read.
        if (view instanceof TextView) {
            out.put(isMasked || isPassword((TextView) view) ? MASK : ((TextView) view).getText().toString());
        } else if (isMasked) {
            out.put(MASK);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static boolean isPassword(TextView view) {
        // Keeps only the class and variation bits, so other flags do not hide a match; for
        // example, a password text field that also has a multi-line flag still matches.
        int variation = view.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || view.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    private static void record(EventCategory kind, String name, String key, Object value) {
        if (collectorUrl == null) {
            return;
        }
        try {
            // Each event holds the kind's code, the name, the time in milliseconds and one payload
            // under the given key, such as texts or params.
            JSONObject event = new JSONObject()
                    .put("kind", kind.code)
                    .put("name", name)
                    .put("ts", System.currentTimeMillis())
                    .put(key, value);
            boolean full;
            synchronized (queue) {
                queue.add(event);
                full = queue.size() >= BATCH_SIZE;
            }
            // flush runs after the lock is released; it takes the lock again itself to copy the
            // queue.
            if (full) {
                flush();
            }
        } catch (JSONException x) {
            // A JSONException drops only this event, and it is logged with the event name.
            LOG.logWithThrowable('e', "could not record %s", x, name);
        }
    }

    /**
     * Sends the queued events as one batch; a failed batch goes back to the front of the queue.
     */
    static void flush() {
        final List<JSONObject> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // The queue is copied and emptied under the lock, so events recorded while the post is
            // running start a new batch.
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (!post(batch)) {
                    synchronized (queue) {
                        // The failed batch goes back in front of newer events, which keeps the
                        // order; it is sent again only by a later flush.
                        queue.addAll(0, batch);
                    }
                }
            }
        });
    }

    private static boolean post(List<JSONObject> batch) {
        HttpURLConnection connection = null;
        try {
            // The body is one UTF-8 JSON object holding the session id and the batch as an events
            // array.
            byte[] body = new JSONObject().put("sessionId", sessionId).put("events", new JSONArray(batch))
                    .toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(collectorUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Closing the stream here, before reading the response code, completes the request
            // body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Only a 2xx status counts as sent; a 3xx or 4xx status returns false, so the batch is
            // put back in the queue.
            return code >= 200 && code < 300;
        } catch (Exception x) {
            Log.w("Soltefen", "batch not sent: " + x);
            return false;
        } finally {
            // The connection is released whatever the outcome; it is null only when the failure
            // came before it was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Keeps one manager built from the builder's start config, and turns each logged event into a map
 * of string labels that goes to comScore as a hidden event. initialize must run first: it reads
 * the saved opt-out, creates the instance that getInstance returns, and starts comScore only when
 * tracking is enabled. Each label map starts from the session params set through setParam, then
 * adds the event name, flavor and app type. send forwards a map only once comscoreStarted is set,
 * so events logged while tracking was off at start stop after the debug log.
 */
package analytics.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import acookie.provider.ACookieProvider;
import acookie.provider.CookieData2;

/**
 * Holds the start config SnoopyAnalytics2 builds and the user's opt-out, starts comScore, the consent
 * tracking and the install-referrer lookup, and hands tracked events to comScore as hidden events.
 */
final class AnalyticsManager {

    private static final String TAG = "$NPY";
    static final String PREFS = "com.yahoo.mobile.client.android.snoopy";
    static final String KEY_OPT_OUT = "optOut";

    /**
     * Set once comScore is started; ComscoreTracker applies consent only after that.
     */
    static volatile boolean comscoreStarted;

    /**
     * Written by initialize under its lock; volatile so getInstance and isTrackingEnabled on other
     * threads see it without locking.
     */
    private static volatile AnalyticsManager instance;
    /**
     * Static and concurrent, so setParam works before initialize and from any thread; each event
     * copies the map when built, so later puts leave sent events unchanged.
     */
    private static final Map<String, String> sessionParams = new ConcurrentHashMap<>();
    /**
     * In-memory copy of the saved opt-out, loaded in initialize and changed by setOptOut.
     */
    private static volatile boolean optedOut;

    private final Context context;
    private final StatementTransformer.StartConfig config;
    private final boolean debug;

    private AnalyticsManager(Context context, StatementTransformer.StartConfig config, boolean debug) {
        this.context = context;
        this.config = config;
        this.debug = debug;
    }

    static AnalyticsManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SnoopyAnalytics2 has not been initialized!");
        }
        return instance;
    }

    /**
     * Only the first call takes effect; later calls return at once, even with another builder. The
     * instance exists before the tracking check, so getInstance works with tracking off, but
     * comScore, the referrer lookup and the consent tracker are then never started.
     */
    static synchronized void initialize(@NonNull SnoopyAnalytics2.Builder builder) {
        if (instance != null) {
            return;
        }
        Application app = builder.config.get(StatementTransformer.ParamKeys.APPLICATION);
        Context context = app.getApplicationContext();
        // Read before the instance is created, so the first isTrackingEnabled check already
        // honours an opt-out saved on an earlier launch.
        optedOut = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_OPT_OUT, false);
        instance = new AnalyticsManager(context, builder.config, builder.debugEnabled);
        if (!isTrackingEnabled()) {
            return;
        }
        new InstallReferrerRetriever().retrieveReferrer(context);
        PublisherConfiguration publisher = new PublisherConfiguration.Builder()
                .publisherId(ComscoreTracker.PUBLISHER_ID)
                .build();
        Analytics.getConfiguration().addClient(publisher);
        Analytics.start(context);
        // Set only after Analytics.start returns; send checks this flag, so an event logged on
        // another thread between creating the instance and this line is not sent.
        comscoreStarted = true;
        // Keeps comScore's consent label in step with the privacy consent record.
        ComscoreTracker tracker = new ComscoreTracker(context);
        builder.dispatcher = tracker;
        tracker.applyConfiguration(tracker.getPublisherConfig(context).getConsentData());
    }

    /**
     * Stores the opt-out; it holds across launches and is read again at initialize.
     */
    static void setOptOut(@NonNull Context context, boolean optOut) {
        // The field changes before the preference is written, so isTrackingEnabled reflects the
        // new value at once while apply() stores it in the background.
        optedOut = optOut;
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_OPT_OUT, optOut).apply();
    }

    /**
     * Reads the instance once into a local so the null check and the config read use the same
     * object; a missing TRACKING_ENABLED counts as off.
     */
    static boolean isTrackingEnabled() {
        AnalyticsManager manager = instance;
        return manager != null && !optedOut
                && Boolean.TRUE.equals(manager.config.get(StatementTransformer.ParamKeys.TRACKING_ENABLED));
    }

    /**
     * A null or empty event name is never enabled, whatever the tracking state.
     */
    static boolean isEnabled(String eventName) {
        return !TextUtils.isEmpty(eventName) && isTrackingEnabled();
    }

    static void setParam(@NonNull String key, @NonNull String value) {
        sessionParams.put(key, value);
    }

    /**
     * Null when the context has no provider or the provider has no promoted cookie.
     */
    @Nullable
    HttpCookie getCookie() {
        ACookieProvider provider = ACookieProvider.fromContext(context);
        CookieData2 cookie = provider == null ? null : provider.getLastPromotedCookie();
        return cookie == null ? null : cookie.getA1CookieHttpCookie2();
    }

    /**
     * Custom entries go in last, so one named "etype" or "ns_ap_ev" replaces the built value;
     * EventType.CLICK is sent as etype "click".
     */
    void logEvent(String eventName, EventType eventType, EventCategory category, AnalyticsConfigBuilder configBuilder) {
        Map<String, String> labels = baseLabels(eventName);
        labels.put("etype", eventType.name().toLowerCase());
        labels.put("ecat", category.toString());
        Map<String, ?> custom = configBuilder.get(EventParamKeys.customParams);
        if (custom != null) {
            for (Map.Entry<String, ?> entry : custom.entrySet()) {
                labels.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(labels, false);
    }

    /**
     * duration and scenario go out as decimal text, e.g. 1500 and 2 become "1500" and "2".
     */
    void logEventInternal(String slk, String eventName, long duration, int scenario, PaymentUiState tracking) {
        Map<String, String> labels = baseLabels(eventName);
        labels.put("slk", slk);
        labels.put("duration", String.valueOf(duration));
        labels.put("scenario", String.valueOf(scenario));
        send(labels, false);
    }

    /**
     * User params overwrite base labels sharing a key; expediteEventSend makes send flush
     * comScore's offline cache after this event.
     */
    void setUserParams(String eventName, @Nullable Map<String, String> userParams, boolean expediteEventSend) {
        Map<String, String> labels = baseLabels(eventName);
        if (userParams != null) {
            labels.putAll(userParams);
        }
        send(labels, expediteEventSend);
    }

    /**
     * A new HashMap each call, so callers add to it freely; a session param named ns_ap_ev, flavor
     * or apptype is overwritten here.
     */
    private Map<String, String> baseLabels(String eventName) {
        Map<String, String> labels = new HashMap<>(sessionParams);
        labels.put("ns_ap_ev", eventName);
        labels.put("flavor", config.get(StatementTransformer.ParamKeys.FLAVOR));
        labels.put("apptype", config.get(StatementTransformer.ParamKeys.APP_TYPE));
        return labels;
    }

    /**
     * The debug log prints every label map, even when comScore was never started.
     */
    private void send(Map<String, String> labels, boolean expedite) {
        if (debug) {
            Log.d(TAG, "event " + labels);
        }
        if (comscoreStarted) {
            Analytics.notifyHiddenEvent(labels);
            if (expedite) {
                Analytics.flushOfflineCache();
            }
        }
    }
}

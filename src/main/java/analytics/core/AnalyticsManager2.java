/*
 * Receives app events and adds device origin, session state and a sequence number to each one. It
 * then hands every event to each EventForwarder whose priority bits overlap the event's priority.
 * start() must run once, on the main thread, with a StartConfig: it reads the settings, builds the
 * reporters (ForwardingStore first, then FlurryForwarder, then the partner params), replays global
 * params saved before start, and attaches a SessionTracker. Until start() completes, the log
 * methods return early and non-empty string global params are kept in a map. Screen views
 * delivered to the ForwardingStore are also pushed to Observable observers.
 */
package analytics.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.cache.CacheStore;

import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NCookieData;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Singleton through which events are logged and forwarded to the reporters
 */
class AnalyticsManager2 extends Observable {

    private static final Object lock = new Object();
    private static volatile AnalyticsManager2 instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance. The second check under the lock stops two racing threads from each creating a
     * manager. The private constructor makes this the only way to get an instance.
     */
    static AnalyticsManager2 getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AnalyticsManager2();
                }
            }
        }
        return instance;
    }

    private AnalyticsManager2() {
    }

    /**
     * Null until start() fills it. Every path that iterates it either first passes
     * checkInitialized() or runs inside start() after the list is built.
     */
    private List<EventForwarder> reporters;

    /**
     * Typed keys for StartConfig. Each Key fixes its value type, so start() reads settings without
     * casts. The string given to Key.of is the key's name, which StartConfig.put uses in its null
     * error message.
     */
    interface ParamKeys {
        ParamBundle.Key<Application> applicationParam = ParamBundle.Key.of("application");
        ParamBundle.Key<Long> spaceIdParam = ParamBundle.Key.of("spaceid");
        ParamBundle.Key<String> flurryKeyParam = ParamBundle.Key.of("flurrykey");
        ParamBundle.Key<String> appVersionParam = ParamBundle.Key.of("appversion");
        ParamBundle.Key<Environment2> environmentParam = ParamBundle.Key.of("environment");
        ParamBundle.Key<Flavor> flavorParam = ParamBundle.Key.of("flavor");
        ParamBundle.Key<Boolean> locationParam = ParamBundle.Key.of("location");
        ParamBundle.Key<Boolean> optOutTargetingParam = ParamBundle.Key.of("optOutTargeting");
        ParamBundle.Key<LogLevel> logLevelParam = ParamBundle.Key.of("loglevel");
        ParamBundle.Key<Boolean> flurryPulseParam = ParamBundle.Key.of("flurryPulse");
        ParamBundle.Key<Boolean> delayFlushParam = ParamBundle.Key.of("delayFlush");
        ParamBundle.Key<List<c.h.a.e_2>> flurryModulesParam = ParamBundle.Key.of("flurryModules");
        ParamBundle.Key<Boolean> includeBgSessionsParam = ParamBundle.Key.of("includeBgSessionsAsDAUs");
        ParamBundle.Key<c.h.a.a> consentParam = ParamBundle.Key.of("consent");
        ParamBundle.Key<Boolean> logLifeCycleParam = ParamBundle.Key.of("logLifeCycleEvents");
    }

    static class StartConfig extends ParamBundle {

        private StartConfig() {
        }

        /**
         * Rejects zero and negatives: 0 or -5 throw IllegalArgumentException, while 42 passes
         * through unchanged.
         */
        private static long validateSpaceId(long spaceId) {
            if (spaceId <= 0) throw new IllegalArgumentException("SpaceId should be a non-zero positive number!");
            return spaceId;
        }

        /**
         * Puts defaults for every setting that start() unboxes into a primitive (spaceId and all
         * the booleans) and for the enum settings, so a config from here is safe to unbox in
         * start(). appVersion, modules and consent are left for the caller to add.
         */
        static StartConfig create(@NonNull Application application, @NonNull String flurryKey, @IntRange(from = 1) long spaceId) {
            StartConfig config = new StartConfig();
            config.put(ParamKeys.applicationParam, application);
            config.put(ParamKeys.flurryKeyParam, flurryKey);
            config.put(ParamKeys.spaceIdParam, validateSpaceId(spaceId));
            config.put(ParamKeys.environmentParam, Environment2.PRODUCTION);
            config.put(ParamKeys.flavorParam, Flavor.PRODUCTION);
            config.put(ParamKeys.locationParam, false);
            config.put(ParamKeys.optOutTargetingParam, false);
            config.put(ParamKeys.logLevelParam, LogLevel.YSNLogLevelNone);
            config.put(ParamKeys.flurryPulseParam, false);
            config.put(ParamKeys.delayFlushParam, false);
            config.put(ParamKeys.includeBgSessionsParam, false);
            config.put(ParamKeys.logLifeCycleParam, false);
            return config;
        }

        @Override
        public <T> T put(Key<T> key, T value) {
            if (value == null) {
                throw new NullPointerException(String.format("%s cannot be null", key.name));
            }
            return super.put(key, value);
        }
    }

    /**
     * toString() returns the short label, so PRODUCTION gives "prod". PartnerInitializer sends
     * that label as the "at" global param.
     */
    enum Environment2 {
        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod");
        private String label;

        Environment2(String environment) {
            this.label = environment;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * toString() returns the short label, so DOGFOOD gives "dogfood". start() sends that label to
     * the ForwardingStore as the "flavor" global param.
     */
    enum Flavor {
        DEVELOPMENT("dev"),
        DOGFOOD("dogfood"),
        PRODUCTION("prod");
        private String label;

        Flavor(String flavor) {
            this.label = flavor;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    enum TelemetryEventType {
        YSNTelemetryEventTypeTimeable,
        YSNTelemetryEventTypeNetworkComm,
        YSNTelemetryEventTypeParse,
        YSNTelemetryEventTypeViewRender,
        YSNTelemetryEventTypeImageDownload
    }

    /**
     * Callers compare getValue() >= YSNLogLevelBasic.getValue(), so Basic (1) and Verbose (2) turn
     * on the extra logging and None (0) does not.
     */
    enum LogLevel {
        YSNLogLevelNone(0), YSNLogLevelBasic(1), YSNLogLevelVerbose(2);

        private Integer value;

        LogLevel(int i) {
            value = i;
        }

        int getValue() {
            return value;
        }
    }

    Environment2 environment;
    protected Flavor flavor;
    private List<c.h.a.e_2> modules;
    private c.h.a.a consent;

    /**
     * Volatile because the log methods read it without holding the monitor that start() holds when
     * it sets it.
     */
    private volatile boolean started = false;
    private boolean locationEnabled = false;
    private boolean optOutTargeting = false;
    private LogLevel logLevel = LogLevel.YSNLogLevelNone;
    private boolean delayFlush = false;
    private boolean flurryPulse = false;
    private boolean includeBgSessions = false;
    private long spaceId = 0;
    /**
     * Source of the per-event sequence numbers handed out by nextSequence().
     */
    private AtomicLong sequence = new AtomicLong(0);

    // List of global attributes
    private Map<String, Integer> intParams = new ConcurrentHashMap<>();
    /**
     * Holds string global params set before start(). Because it is keyed by name, a later value
     * for the same key replaces the earlier one, and only the latest value is replayed.
     */
    private Map<String, String> stringParams = new ConcurrentHashMap<>();

    /**
     * Called by start() right after the reporters exist. Values saved before start therefore reach
     * every reporter, including ones that did not exist when the value was set.
     */
    private void replayGlobalParams() {
        // loop over the global parameters replay them once the reporters are initialized
        for (Map.Entry<String, Integer> e : intParams.entrySet()) {
            propagateIntParam(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : stringParams.entrySet()) {
            propagateStringParam(e.getKey(), e.getValue());
        }
    }

    private SessionTracker sessionTracker;

    /**
     * Returns false until start() sets started. It throws instead only when environment is
     * DEVELOPMENT, and only start() assigns environment, so before any start() call it just logs
     * and returns false.
     */
    private boolean checkInitialized() {
        if (!started) {
            if (environment == Environment2.DEVELOPMENT)
                throw new IllegalStateException("$NPY has not been initialized!");
            else
                Log.d("$NPY", "$NPY has not been initialized!");
            return false;
        }
        return true;
    }

    /**
     * Observers, which start() registers as EventTracker, hear only about screen views.
     * setChanged() must come first, or notifyObservers does nothing.
     */
    private void notifyScreenView(AnalyticsEvent event) {

        if (event.eventType == EventType.SCREENVIEW) {
            setChanged();
            notifyObservers(event);
        }
    }

    private Map<String, Object> copyMap(Map<String, Object> globalParams) {
        return new HashMap<String, Object>(globalParams);
    }

    /**
     * Builds a TIMED_END TimedEvent with timestamp 0 and sends it to the reporters whose priority
     * bits intersect priority. Unlike logEventFull, priority 0 is not replaced by a default here,
     * so it matches no reporter.
     */
    void logTimedEnd(String eventName, boolean locationEnabled, Map<String, Object> eventParams, int priority, String sdkName, EventCategory category, List<String> linkedViews) {
        if (eventName == null) {
            return;
        }
        if (!checkInitialized()) {
            return;
        }
// reserve a useful prefix for system and lifecycle event tracking
        if (eventName.startsWith("app_")) {
            Log.w("$NPY", "Not log event name which starts with app_");
            return;
        }

        Map<String, Object> enrichedParams = eventParams;

        // A null map becomes an empty one. Otherwise the event gets its own copy, so later changes
        // to the caller's map do not reach it.
        if (eventParams == null) {
            enrichedParams = new HashMap<>();
        } else {
            enrichedParams = copyMap(eventParams);
        }

//      Add known parameters - origin and session state
        String deviceType = DeviceTypeResolver.DeviceType.APP.toString();
        // These defaults apply until start() installs the SessionTracker.
        String sessionState = SessionTracker.State.LAUNCHING.toString();
        if (sessionTracker != null) {
            deviceType = sessionTracker.getOrigin();
            sessionState = sessionTracker.getSessionState();
        }

        TimedEvent te = new TimedEvent(EventType.TIMED_END, eventName, 0, enrichedParams, true, deviceType, sessionState, sdkName, nextSequence(), category, linkedViews);

        for (EventForwarder reporter : reporters) {
            int reporterPriority = reporter.getPriority();
            // Priority is a bit mask. A reporter with priority 3 (binary 11) receives events of
            // priority 1 or 2, while a reporter with priority 2 ignores events of priority 1.
            if ((reporterPriority & priority) != 0) reporter.forwardEvent(te);
        }
    }

    /**
     * Atomic, so concurrent log calls get distinct numbers: 0 for the first event, then 1, 2 and
     * so on.
     */
    long nextSequence() {
        return sequence.getAndIncrement();
    }

    /**
     * Returns null while the holder has no cookie data.
     */
    HttpCookie getWebViewCookie() {
        YI13NCookieData cookieData = AnalyticsHolder.getInstance().getCookieData();

        HttpCookie wvCookie = null;
        if (cookieData != null) {
            wvCookie = cookieData.wvCookie;
        }
        return wvCookie;
    }

    /**
     * False before start(), since sessionTracker is still null then.
     */
    boolean isInBackground() {
        return sessionTracker != null && sessionTracker.isBackgrounded();
    }

    @VisibleForTesting
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    /**
     * Shorthand for logEventFull: NOTIFICATION events get the NOTIFICATION category and every
     * other type gets UNCATEGORIZED, with no linked views or policy params.
     */
    void logEvent(String eventName, long timeInMillis, EventType eventType, boolean locationEnabled,
                  Map<String, Object> eventParams, List<Map<String, String>> instrumentation,
                  int priority, String sdkName) {
        logEventFull(eventName, timeInMillis, eventType, locationEnabled, eventParams,
                instrumentation, priority, sdkName,
                eventType == EventType.NOTIFICATION ? EventCategory.NOTIFICATION : EventCategory.UNCATEGORIZED, null, null);
    }

    /**
     * Main path for non-timed events. It checks the name and start state, refuses names beginning
     * with app_, copies the params, adds origin and session state, builds the event through
     * EventTracker, and forwards it by priority mask.
     */
    void logEventFull(String eventName, long timeInMillis, EventType eventType, boolean appState,
                      Map<String, Object> customParams, List<Map<String, String>> publisherParams,
                      int priority, String sdkName, EventCategory category, List<String> linkedViews, Map<String, Object> policyParams) {
        if (eventName == null) {
            return;
        }
        if (!checkInitialized()) {
            return;
        }
// reserve a useful prefix for system and lifecycle event tracking
        if (eventName.startsWith("app_")) {
            Log.w("$NPY", "The event " + eventName + " cannot be logged. Please remove the prefix 'app_' from your event name. All event names starting with 'app_' are reserved for system and lifecycle events.");
            return;
        }
        final long ts = timeInMillis;
        Map<String, Object> enrichedParams = customParams;

        if (customParams == null) {
            enrichedParams = new HashMap<>();
        } else {
            enrichedParams = copyMap(customParams);
        }

//      Add known parameters - origin and session state
        String deviceType = DeviceTypeResolver.DeviceType.APP.toString();
        String sessionState = SessionTracker.State.LAUNCHING.toString();
        if (sessionTracker != null) {
            deviceType = sessionTracker.getOrigin();
            sessionState = sessionTracker.getSessionState();
        }

        // Notification events always report the NOTIFICATION origin, overriding whatever the
        // session tracker returned.
        deviceType = (eventType == EventType.NOTIFICATION) ? DeviceTypeResolver.DeviceType.NOTIFICATION.toString() : deviceType;
        // Priority 0 means the default 2. An event logged with priority 0 reaches reporters whose
        // priority is 2 or 3, but not one whose priority is 1.
        int enrichedPriority = (priority == 0) ? 2 : priority;

        AnalyticsEvent event = EventTracker.getInstance().createEvent(eventType, eventName, ts, enrichedParams, publisherParams, appState, deviceType, sessionState, sdkName, nextSequence(), category, linkedViews, policyParams);

        for (EventForwarder reporter : reporters) {
            int reporterPriority = reporter.getPriority();
            if ((reporterPriority & enrichedPriority) != 0) {
                reporter.forwardEvent(event);
                // Observers are notified only when the ForwardingStore has accepted the event, not
                // when other reporters do.
                if (reporter instanceof ForwardingStore)
                    notifyScreenView(event);
            }
        }
    }

    /**
     * Follows the same checks as logTimedEnd, but keeps timeInMillis as the timestamp. It starts
     * the TimedEvent's clock before forwarding, so reporters receive a running timer.
     */
    void logTimedStart(String actionId, long timeInMillis, boolean locationEnabled, Map<String, Object> customParams, int priority, boolean background, String sdkName, EventCategory category, List<String> linkedViews) {
        if (actionId == null) {
            return;
        }
        if (!checkInitialized()) {
            return;
        }
// reserve a useful prefix for system and lifecycle event tracking
        if (actionId.startsWith("app_")) {
            Log.w("$NPY", "Not log event name which starts with app_");
            return;
        }

        Map<String, Object> enrichedParams = customParams;

        if (customParams == null) {
            enrichedParams = new HashMap<>();
        } else {
            enrichedParams = copyMap(customParams);
        }
//      Add known parameters - origin and session state
        String deviceType = DeviceTypeResolver.DeviceType.APP.toString();
        String sessionState = SessionTracker.State.LAUNCHING.toString();
        if (sessionTracker != null) {
            deviceType = sessionTracker.getOrigin();
            sessionState = sessionTracker.getSessionState();
        }

        TimedEvent te = new TimedEvent(EventType.TIMED_START, actionId, timeInMillis, enrichedParams, true, deviceType, sessionState, sdkName, nextSequence(), category, linkedViews);
        te.startTimer();
        for (EventForwarder reporter : reporters) {
            int reporterPriority = reporter.getPriority();
            if ((reporterPriority & priority) != 0) reporter.forwardEvent(te);
        }
    }


    /**
     * Routes by type: LIFECYCLE events are dropped, the two timed types go to their timed methods,
     * and every other type reaches logEventFull.
     */
    void dispatchEvent(String eventName, EventType eventType, long ts, boolean locationEnabled, Map<String, Object> eventParams,
                       List<Map<String, String>> instrumentation, int priority, String sdkName, EventCategory category,
                       List<String> linkedViews, Map<String, Object> policyParams) {
        switch (eventType) {
            case LIFECYCLE:
                return;
            case SCREENVIEW:
            case STANDARD:
            case CLICK:
                logEventFull(eventName, ts, eventType, locationEnabled, eventParams, instrumentation, priority, sdkName, category, linkedViews, policyParams);
                break;
            case TIMED_START:
                logTimedStart(eventName, ts, locationEnabled, eventParams, priority, true, sdkName, category, linkedViews);
                break;
            case TIMED_END:
                logTimedEnd(eventName, locationEnabled, eventParams, priority, sdkName, category, linkedViews);
                break;
            case NOTIFICATION:
                // Notification events have UNCATEGORIZED upgraded to the NOTIFICATION category,
                // and their policy params are dropped.
                logEventFull(eventName, ts, eventType, locationEnabled, eventParams, instrumentation, priority, sdkName, category == EventCategory.UNCATEGORIZED ? EventCategory.NOTIFICATION : category, linkedViews, null);
                break;
            default:
                logEventFull(eventName, ts, eventType, locationEnabled, eventParams, instrumentation, priority, sdkName, category, linkedViews, policyParams);
                break;
        }
    }

    /**
     * Maps each TelemetryEventType to the YI13N constant with the same suffix; a null type falls
     * back to image download. The type and JSON are logged when logLevel is Basic or higher.
     */
    public void logTelemetry2(TelemetryEventType telemetryEvent, String telemetryJson) {
        if (!checkInitialized()) {
            return;
        }

        YI13N.TelemetryEventType eventType = YI13N.TelemetryEventType.TelemetryEventTypeImageDownload;

        TelemetryEventType type = telemetryEvent != null ? telemetryEvent : TelemetryEventType.YSNTelemetryEventTypeImageDownload;

        switch (type) {
            case YSNTelemetryEventTypeImageDownload:
                eventType = YI13N.TelemetryEventType.TelemetryEventTypeImageDownload;
                break;
            case YSNTelemetryEventTypeNetworkComm:
                eventType = YI13N.TelemetryEventType.TelemetryEventTypeNetworkComm;
                break;
            case YSNTelemetryEventTypeParse:
                eventType = YI13N.TelemetryEventType.TelemetryEventTypeParse;
                break;
            case YSNTelemetryEventTypeTimeable:
                eventType = YI13N.TelemetryEventType.TelemetryEventTypeTimeable;
                break;
            case YSNTelemetryEventTypeViewRender:
                eventType = YI13N.TelemetryEventType.TelemetryEventTypeViewRender;
                break;
        }

        AnalyticsHolder.getInstance().logTelemetry(eventType, telemetryJson);

        if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
            AnalyticsLogger.logMessage("Telemetry - TelemetryType: " + eventType + ", TelemetryJSON: " + telemetryJson);
        }
    }

    /**
     * Synchronized like start(), so it cannot interleave with the switch from saving params to
     * replaying them. The keys tsrc, _pnr and _dtr go straight to AnalyticsHolder whether or not
     * start() has run. prop is refused because it needs an integer value. Any other key goes to
     * every reporter once started; before that it is saved only if both key and value are
     * non-empty.
     */
    synchronized void setGlobalParam(String key, String value) {
        if (key != null && key.equals("tsrc")) {
            AnalyticsHolder.getInstance().setDownloadPartner(value);
        } else if (key != null && key.equals("_pnr")) {
            AnalyticsHolder.getInstance().setDownloadReferrer(value);
        } else if (key != null && key.equals("_dtr")) {
            AnalyticsHolder.getInstance().setDownloadDistributor(value);
        } else if (key != null && key.equals("prop")) {
            if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
                Log.d("$NPY", "Global param " + key + " not set! The value should be an Integer");
            }
        } else if (checkInitialized()) {
            propagateStringParam(key, value);
        } else {
            // Not yet started: save non-empty values into a map and at start,
            // the most recent value would be propagated
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                stringParams.put(key, value);
            }
        }
    }

    @VisibleForTesting
    void propagateIntParam(String key, Integer value) {
        for (EventForwarder reporter : reporters) {
            reporter.setGlobalIntParam(key, value);
        }
    }

    @VisibleForTesting
    void propagateStringParam(String key, String value) {
        for (EventForwarder reporter : reporters) {
            reporter.setGlobalParam(key, value);
        }
    }

    /**
     * Once a call has succeeded, later calls return at once. Off the main thread, it reports the
     * error and returns with started still false, so a later call on the main thread can run again
     * and rebuild the reporter list.
     */
    synchronized void start(@NonNull StartConfig config) throws ClassCastException {
        if (started) {
            return;
        } else {
            if (config == null) {
                throw new IllegalArgumentException("$NPY started with invalid parameters");
            }
            Application application = config.get(ParamKeys.applicationParam);
            spaceId = config.get(ParamKeys.spaceIdParam);
            String flurryKey = config.get(ParamKeys.flurryKeyParam);
            String appversion = config.get(ParamKeys.appVersionParam);
            environment = config.get(ParamKeys.environmentParam);
            flavor = config.get(ParamKeys.flavorParam);
            locationEnabled = config.get(ParamKeys.locationParam);
            optOutTargeting = config.get(ParamKeys.optOutTargetingParam);
            logLevel = config.get(ParamKeys.logLevelParam);
            delayFlush = config.get(ParamKeys.delayFlushParam);
            flurryPulse = config.get(ParamKeys.flurryPulseParam);
            modules = config.get(ParamKeys.flurryModulesParam);
            includeBgSessions = config.get(ParamKeys.includeBgSessionsParam);
            consent = config.get(ParamKeys.consentParam);

            reporters = new ArrayList<>();

            final Context context = application.getApplicationContext();
            // Must follow the config reads, because initBCookie passes optOutTargeting to the
            // bcookie provider.
            initBCookie(context);

            // bootTime and start time each step with elapsedRealtime, and CacheStore stores each
            // duration in milliseconds under its name.
            final long bootTime = SystemClock.elapsedRealtime();

            // Initialization has to be on the main thread
            if (!isMainThread()) {
                ErrorReporter.report(new IllegalStateException("Start method not called on Main thread!"), environment);
                return;
            }

            // Registers EventTracker so that notifyScreenView reaches it.
            addObserver(EventTracker.getInstance());
            // First add our own internal data store
            final ForwardingStore forwardingStore = new ForwardingStore(application, context, spaceId, environment, locationEnabled, logLevel, delayFlush);
            forwardingStore.setGlobalParam("flavor", flavor.toString());
            reporters.add(forwardingStore);
            CacheStore.put("i13NInit", SystemClock.elapsedRealtime() - bootTime);
            // Then add Flurry
            final long start = SystemClock.elapsedRealtime();
            final FlurryForwarder flurryForwarder = new FlurryForwarder(context, flurryKey, logLevel, environment, flurryPulse,
                    appversion, modules, locationEnabled, includeBgSessions, consent);
            reporters.add(flurryForwarder);
            CacheStore.put("FlurryInit", SystemClock.elapsedRealtime() - start);

            // Sends the base params to the reporters now, and the partner params later from a
            // background thread.
            new PartnerInitializer(context, reporters, environment, logLevel, flurryKey);

            // Set only after the list is complete. A thread that reads the volatile flag as true
            // therefore also sees every reporter added before it.
            started = true;
            replayGlobalParams();

            // The tracker shares the reporter list, and it is registered for activity callbacks
            // before its own start() runs.
            application.registerActivityLifecycleCallbacks((sessionTracker = new SessionTracker(reporters, context, logLevel)).getLifecycleCallbacks());
            sessionTracker.start();
            Log.d("$NPY", "Start method of $NPY called");

            final SharedPreferences sharedPreferences = context.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
            if (sharedPreferences == null) return;
            // A saved install referrer becomes the referrer global param. getInstance() returns
            // this same object, so the call re-enters the monitor this thread already holds, which
            // Java allows.
            String referrer = sharedPreferences.getString("INSTALL_REFERRER", null);
            if (referrer != null)
                AnalyticsManager2.getInstance().setGlobalParam("referrer", referrer);

            // In DEVELOPMENT with Basic logging or higher, each received bcookie is logged as a
            // STANDARD event named bcookie with priority 3.
            if (logLevel.getValue() >= LogLevel.YSNLogLevelBasic.getValue()) {
                if (environment == Environment2.DEVELOPMENT) {
                    BCookieManager.addListener(new BCookieManager.Listener() {
                        @Override
                        public void onBCookieReceived(String bcookie, SnoopyError error) {
                            Map<String, Object> bcookieParam = new HashMap<>();
                            bcookieParam.put("bcookie", bcookie);
                            AnalyticsManager2.this.logEvent("bcookie", 0, EventType.STANDARD, false, bcookieParam, null, 3, null);
                        }
                    });
                }
            }
        }
    }

    /**
     * Installs the default bcookie provider configured with the targeting opt-out flag, and
     * records how long that took in CacheStore.
     */
    @VisibleForTesting
    public void initBCookie(Context applicationContext) {
        final long bCookieStartTime = SystemClock.elapsedRealtime();
        Properties properties = new Properties();
        properties.put("ConfigOptionTargetingOptOut", optOutTargeting);
        BCookieManager.setProvider(BCookieProviderFactory.
                getConfiguredDefault(applicationContext, properties), null);
        CacheStore.put("BCookieProviderInit", SystemClock.elapsedRealtime() - bCookieStartTime);
    }
}

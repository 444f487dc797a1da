/*
 * Serves experiment configuration to the app through one process-wide instance. Construction wires
 * up the shared engine components. It then starts a background thread that reads the cached
 * experiment payload and the bundled defaults, merges them into the original snapshot, and
 * releases any getDomainConfig callers waiting on the parsing lock. Network fetches start from
 * setup (on the first foreground activity) or from a forced refresh. Each fetch builds a
 * FetchCommand for the scheduler, whose listener callbacks are reposted to the main thread for
 * registered listeners and finally wake waiters on the setup lock. While the user is opted in,
 * startNetworkRequest returns without fetching.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.android.yconfig.ConfigManagerForceFetchListener;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.analytics.FlurryAnalytics;
import com.yahoo.android.yconfig.internal.analytics.SnoopyAnalytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;
import com.yahoo.android.yconfig.internal.state.Starting;
import com.yahoo.android.yconfig.internal.transport.HttpTransport;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import statemachine.engine.core.EngineContext;
import statemachine.engine.core.Scheduler;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ConfigManagerImpl extends ConfigManager {
    /**
     * An experiments object with no entries; recoverFromBadJsonFile parses it before resetting the
     * index batch parameters.
     */
    private static final String RECOVERED_JSON_PAYLOAD = "{ \"experiments\" : {} }";

    /**
     * Volatile so that the unlocked first read in getInstance sees either null or a fully
     * constructed instance.
     */
    private static volatile ConfigManager sConfigManager;

    /**
     * Counts failures in cache reading, default loading and payload parsing; it is only
     * incremented under sErrorCounterLock.
     */
    private static int sErrorCounter;

    /**
     * getDomainConfig waits on this lock until notifyParsingComplete sets mParsingComplete from
     * the init thread.
     */
    private static final Object sParsingLock = new Object();
    /**
     * Notified whenever a fetch finishes, and handed to every Config that getDomainConfig builds.
     */
    private static final Object sSetupLock = new Object();
    private static final Object sNetworkComCounterLock = new Object();
    private static final Object sErrorCounterLock = new Object();

    /**
     * Process-wide store filled by setCookies, minus any cookie named B; forceRefresh scans it for
     * the cookie named Y.
     */
    private static CookieStore sCookieStore = new CookieManager().getCookieStore();

    private Context mAppContext;
    private ConfigMeta mMeta;
    private Scheduler mScheduler;
    private TransportFactory mTransportFactory;
    private List<SdkInfo> mSdkInfos;
    private FeatureMetaTagProcessor mProcessor;
    private Environment mEnvironment;

    private Experiments mExperiments;
    /**
     * Bound to the main looper, so every listener callback posted through it runs on the UI
     * thread, whatever thread the fetch reports on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private List<ConfigManagerEventListener> mListeners = new ArrayList<ConfigManagerEventListener>();
    /**
     * Set by setup and cleared by handleFetchFinish or clear; while it is true, further setup
     * calls return without fetching.
     */
    private volatile boolean mIsSetupRunning = false;
    /**
     * Written once by the init thread under sParsingLock; getDomainConfig blocks until it is true.
     */
    private volatile boolean mParsingComplete = false;
    /**
     * Becomes true at the first finished fetch and is never reset in this class.
     */
    private volatile boolean mIsSetupFinished = false;

    /**
     * Listeners waiting on a pending forced network fetch; handleForceFetchFinish clears it after
     * delivering the finish callback.
     */
    private ArrayList<ConfigManagerForceFetchListener> mForceRefreshListeners = new ArrayList<ConfigManagerForceFetchListener>();

    private SnapShots mSnapShots;
    /**
     * A single worker runs forceRefresh jobs one at a time, off the caller's thread.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private static Analytics sEventsLogger;

    private FetchCommand mFetchCommand;

    private String mCacheFileName;
    /**
     * In-memory mirror of the YCONFIG_FILTER preferences; each fetch passes it to its
     * ParameterProvider.
     */
    private Hashtable<String, String> mFilterData = new Hashtable<String, String>();

    private ExperimentsManager mExperimentsManager;
    /**
     * Set true by the init thread when the bucket selection file exists; from then on,
     * startNetworkRequest and forceRefresh skip the network.
     */
    private static boolean sIsOptedIn;

    private static int sNetworkComCounter;
    private static final String SHARED_PREFERENCE_CUSTOM_FILTER = "YCONFIG_FILTER";
    /**
     * Number of activities started minus the number stopped; a fetch starts only when it rises
     * from 0 to 1.
     */
    private int mForegroundCount = 0;

    public ConfigManagerImpl(Context context) {
        // The logger is static, so each construction replaces the logger for the whole process.
        sEventsLogger = new SnoopyAnalytics();
        configManagerSetup(context);
    }

    @SuppressWarnings("unused")
    public ConfigManagerImpl(Context context, boolean isFlurryEnabled) {
        // The flag picks between the two analytics loggers; like the other constructor, this
        // replaces the static logger.
        sEventsLogger = (isFlurryEnabled) ? new FlurryAnalytics() : new SnoopyAnalytics();
        configManagerSetup(context);
    }

    /**
     * The order of steps matters: mAppContext must be set first, and initEnvironment must run
     * before the FeatureMetaTagProcessor is built, because the processor takes mEnvironment. The
     * components are registered with the engine context before any fetch is scheduled.
     */
    private void configManagerSetup(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Null context");
        }
        mAppContext = context.getApplicationContext();

        EngineContext engineContext = EngineContext.obtain(mAppContext, false);

        IOUtils.init(mAppContext);
        // For a package named com.example.app this gives com.example.app.experiments, the file
        // that clear deletes.
        mCacheFileName = mAppContext.getPackageName() + ".experiments";
        mMeta = new ConfigMeta(mAppContext);
        engineContext.register(mMeta);

        mScheduler = engineContext.createScheduler();
        mTransportFactory = new TransportFactory(mAppContext);

        mSdkInfos = new ArrayList<SdkInfo>();
        String sdkName = context.getString(R.string.YCONFIG_SDK_NAME);
        String sdkVersion = context.getString(R.string.YCONFIG_SDK_VERSION);
        // Both resource strings must be non-empty; otherwise no SdkInfo is added and only a
        // warning is logged.
        if (!Util.isEmpty(sdkName) && !Util.isEmpty(sdkVersion)) {
            SdkInfo info = new SdkInfo(sdkName, sdkVersion);
            mSdkInfos.add(info);
        } else {
            Log.w("YCONFIG", "SDK_NAME and/or SDK_VERSION is/are missing from config.xml.");
        }

        initEnvironment();
        mProcessor = new FeatureMetaTagProcessor(mAppContext, mSdkInfos, mEnvironment);
        engineContext.register(mProcessor);

        mExperiments = new Experiments();
        engineContext.register(mExperiments);
        mSnapShots = new SnapShots();
        engineContext.register(mSnapShots);

        /* parsing cache and fetching ads test experiment to be done in a worker thread */
        mFilterData = retrieveFilterData();

        // Runs on its own thread, so app start-up does not wait for cache reads or parsing;
        // getDomainConfig is the only place that waits for it.
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception e) {
                    Log.e("YCONFIG", "Exception!", e);
                }
                // jsonResponse ends up empty when no latest etag is recorded, and null when
                // reading the mapping or the cache throws.
                String jsonResponse = "";
                DefaultConfigManager defaultConfig = null;
                try {//Fetch the default config values in a worker thread so as not to affect the app start up time
                    /* Read the cache from file and then parse it in background */

                    JSONObject yuid = IOUtils.readYUIDMapping();

                    if (yuid == null) {
                        yuid = new JSONObject();
                    }

                    // The mapping's "latest" entry names the etag of the most recently cached
                    // payload; when that entry is empty, there is no cache to read.
                    String latestEtag = yuid.optString("latest");
                    if (Util.isEmpty(latestEtag)) {
                        jsonResponse = "";
                    } else {
                        jsonResponse = IOUtils.readCachedExpByEtag(latestEtag);
                    }
                } catch (Exception ex) {
                    increaseErrorCounter();
                    Log.e("YCONFIG", "Exception!", ex);
                    jsonResponse = null;
                }

                // If loading the defaults throws, defaultConfig stays null and
                // prepareForOriginalSnapShot receives a null default payload.
                try {
                    defaultConfig = new DefaultConfigManager(mAppContext);
                } catch (Exception ex) {
                    increaseErrorCounter();
                    Log.e("YCONFIG", "Exception!", ex);
                }

                // Assigned only here, on the init thread; until then, every method that checks
                // mExperimentsManager for null does nothing.
                mExperimentsManager = new ExperimentsManager(mAppContext, mMeta, mEnvironment, mSdkInfos, mExperiments, mProcessor);

                boolean isOptedIn = IOUtils.doesBucketSlectionFileExist();
                // When opted in, the normal cache is handed to the manager before the opt-in setup
                // runs. jsonResponse is then replaced by the payload cached under the "optin"
                // etag, and keeps its earlier value if that read throws.
                if (isOptedIn) {
                    mExperimentsManager.setOriginalCache(jsonResponse);
                    optInSetup();
                    try {
                        jsonResponse = IOUtils.readCachedExpByEtag("optin");
                    } catch (Exception ex) {
                        // If we can't read the cache file when opted in
                        // we continue.
                    }
                    // Set only after optInSetup has run, so any fetch started earlier by setup
                    // still goes to the network.
                    sIsOptedIn = true;
                }

                try {
                    prepareForOriginalSnapShot(defaultConfig != null ? defaultConfig.getDefaultPayload() : null, jsonResponse);
                } catch (Exception e) {
                    increaseErrorCounter();
                    Log.e("YCONFIG", "Exception in preparing for original snapShot", e);
                } finally {
                    // This runs in finally so waiters in getDomainConfig are always released. That
                    // holds even when the default config failed to load: defaultConfig stays null,
                    // and the snapshot above is built from the cached payload without defaults.
                    notifyParsingComplete();
                }
            }
        }; //end of initTask
        Thread initThread = new Thread(initTask, "YInitYConfigSDK");
        initThread.start();

        // Records the start time of initialization under the "_ycinit" batch key.
        sEventsLogger.setBatchParams("_ycinit", String.valueOf(System.currentTimeMillis()));

        BCookieProvider bcp = BCookieProviderFactory.getDefault(context);
        // Asks the cookie provider to refresh; the completion callback ignores the result.
        bcp.refresh(new BCookieProvider.CompletionCallback() {
            @Override
            public void onCompleted(int statusCode, BCookieProvider bCookie) {
            }
        });
    }

    public static Analytics getAnalytics() {

        return sEventsLogger;
    }

    public static int getErrorCounter() {
        return sErrorCounter;
    }

    /**
     * Double-checked locking on ConfigManager.class. The context matters only for the call that
     * creates the instance; later calls ignore it.
     */
    public static ConfigManager getInstance(Context context) {
        ConfigManager result = sConfigManager;
        if (result == null) {
            synchronized (ConfigManager.class) {
                result = sConfigManager;
                if (result == null) {
                    sConfigManager = result = new ConfigManagerImpl(context);
                }
            }
        }
        return sConfigManager;
    }

    /**
     * Same as the other getInstance; if an instance already exists, the flag has no effect.
     */
    public static ConfigManager getInstance(Context context, boolean isFlurryEnabled) {
        ConfigManager result = sConfigManager;
        if (result == null) {
            synchronized (ConfigManager.class) {
                result = sConfigManager;
                if (result == null) {

                    sConfigManager = result = new ConfigManagerImpl(context, isFlurryEnabled);
                }
            }
        }
        return sConfigManager;
    }

    private String getLatestChangeIndex() {
        // Gives "0" before any experiments exist; the value is sent as a parameter of each fetch.
        return (mExperiments == null) ? "0" : mExperiments.getLatestChangeIndex();
    }

    public static int getNetworkComCounter() {
        return sNetworkComCounter;
    }

    public static boolean getOptInStatus() {
        return sIsOptedIn;
    }

    /**
     * Posts to the main thread and walks mListeners under its lock, so register and unregister
     * calls wait until delivery ends.
     */
    private void handleFetchError(final ConfigManagerError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    for (ConfigManagerEventListener listener : mListeners) {
                        listener.onError(error);
                    }
                }
            }
        });
    }

    /**
     * The flags change at once on the reporting thread, before listeners hear of it, so a setup
     * call made from inside onSetupFinished is not blocked by the re-entry guard.
     */
    private void handleFetchFinish() {
        mIsSetupFinished = true;
        mIsSetupRunning = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    for (ConfigManagerEventListener listener : mListeners) {
                        listener.onSetupFinished();
                    }
                }
            }
        });
    }

    /**
     * The success time is recorded before the listeners are notified.
     */
    private void handleFetchSuccess() {
        mMeta.recordTimeOfLastSuccessfulFetch(System.currentTimeMillis());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    for (ConfigManagerEventListener listener : mListeners) {
                        listener.onLoadExperiments();
                    }
                }
            }
        });
    }

    private void handleForceFetchError(final ConfigManagerError error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mForceRefreshListeners) {
                    for (ConfigManagerForceFetchListener listener : mForceRefreshListeners) {
                        listener.onForceFetchError(error);
                    }
                }
            }
        });
    }

    /**
     * Clearing the list after delivery lets the next forceRefresh that finds no cache start a new
     * network request, because its size check sees an empty list again.
     */
    private void handleForceFetchFinish() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mForceRefreshListeners) {
                    for (ConfigManagerForceFetchListener listener : mForceRefreshListeners) {
                        listener.onForceFetchFinished();
                    }

                    mForceRefreshListeners.clear();
                }
            }
        });
    }

    /**
     * Success does not clear the list; the finish callback that follows does.
     */
    private void handleForceFetchSuccess() {
        mMeta.recordTimeOfLastSuccessfulFetch(System.currentTimeMillis());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mForceRefreshListeners) {
                    for (ConfigManagerForceFetchListener listener : mForceRefreshListeners) {
                        listener.onForceFetchSuccess();
                    }
                }
            }
        });
    }

    public static void increaseErrorCounter() {
        synchronized (sErrorCounterLock) {
            ++sErrorCounter;
        }
    }

    public static void increaseNetworkComCounter() {
        synchronized (sNetworkComCounterLock) {
            ++sNetworkComCounter;
        }
    }

    /**
     * The resource value is compared without regard to case, so "staging" selects STAGING. A null
     * or unrecognised value leaves PRODUCTION.
     */
    private void initEnvironment() {
        String env = mAppContext.getString(R.string.TRAFFIC_SPLITTER_ENV);
        mEnvironment = Environment.PRODUCTION;
        if (env == null) {
            mEnvironment = Environment.PRODUCTION;
        } else if (env.equalsIgnoreCase(Environment.PRODUCTION.name())) {
            mEnvironment = Environment.PRODUCTION;
        } else if (env.equalsIgnoreCase(Environment.STAGING.name())) {
            mEnvironment = Environment.STAGING;
        } else if (env.equalsIgnoreCase(Environment.DEV.name())) {
            mEnvironment = Environment.DEV;
        }
    }

    /**
     * Setting the flag and calling notifyAll under the same lock means a waiter cannot miss the
     * signal between checking the flag and calling wait.
     */
    private void notifyParsingComplete() {
        synchronized (sParsingLock) {
            mParsingComplete = true;
            sParsingLock.notifyAll();
        }
    }

    private void notifySetupFinished() {
        synchronized (sSetupLock) {
            sSetupLock.notifyAll();
        }
    }

    /**
     * Parses the cached payload and the defaults separately and merges them, with cached values
     * winning on any shared key. For example, defaults {a=1, b=2} and cache {b=3} give {a=1, b=3}.
     * The result becomes the original snapshot, and its experiment meta values are published to
     * analytics.
     */
    private void prepareForOriginalSnapShot(String defaultPayload,
                                            String cachedPayload) {
        HashMap<PropertyKey, Object> cacheMap;
        HashMap<String, String> metaMap = new HashMap<String, String>();
        Parser parser = new Parser();
        StringBuilder logMap = new StringBuilder();
        try {
            // Only the cached payload fills logMap and metaMap, so only the cache's meta info
            // reaches the snapshot.
            cacheMap = parser.parseJSONPayload(mProcessor, cachedPayload, logMap, metaMap);
        } catch (Exception e) {
            increaseErrorCounter();
            // we could not parse the cache file, so we are over writing it
            cacheMap = null;
            recoverFromBadJsonFile();

            if (getAnalytics() != null) {
                ConfigManagerError configErr = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON, e.toString());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(Analytics.PARAM_DETAIL, "Cache file will be replaced with empty file");
                getAnalytics().logBadCacheEvent(configErr.getCode(), params);
            }
        }

        // parse the defaults
        HashMap<PropertyKey, Object> defaultMap;
        try {
            // Default experiments are added on top of the default config. If either parse throws,
            // all defaults are dropped and an empty map is used.
            defaultMap = parser.parseJSONPayload(mProcessor, defaultPayload, null, new HashMap<String, String>());
            HashMap<PropertyKey, Object> defaultExps = parser.parseDefaultExps(mProcessor, defaultPayload, null);
            defaultMap.putAll(defaultExps);
        } catch (Exception e) {
            increaseErrorCounter();
            defaultMap = null;
        }
        // create a hashMap to hold the cache and defaults together

        if (cacheMap == null) {
            cacheMap = new HashMap<PropertyKey, Object>();
        }
        if (defaultMap == null) {
            defaultMap = new HashMap<PropertyKey, Object>();
        }

        // Cached values are put last, so they overwrite defaults that have the same PropertyKey.
        defaultMap.putAll(cacheMap);

        ExperimentsDataStore meta_snapshotStore = new ExperimentsDataStore(defaultMap, metaMap);
        mSnapShots.setOriginalSnapshot(meta_snapshotStore);

        // The set removes duplicate meta values before they are joined with commas; values x and y
        // give "x,y" or "y,x", since HashSet order is not fixed.
        Set<String> value = new HashSet<String>();

        if (null != meta_snapshotStore.getExperimentsMetaInfo()) {
            value.addAll(meta_snapshotStore.getExperimentsMetaInfo().values());
        }

        sEventsLogger.setBatchParams("_t", TextUtils.join(",", value));
        sEventsLogger.setTestBatchParams(mSnapShots.getTestPP());

        // The "_ycidx" key is only set when the cache parse wrote something to logMap.
        if (logMap.length() > 0) {
            sEventsLogger.setBatchParams("_ycidx", logMap.toString());
        }
    }

    /**
     * Resets the "_ycupdidx" and "_ycidx" batch parameters to "0" after a cache fails to parse; a
     * failure here is counted and logged, not thrown.
     */
    private void recoverFromBadJsonFile() {
        try {
            new JSONObject(RECOVERED_JSON_PAYLOAD);
            if (getAnalytics() != null) {
                getAnalytics().setBatchParams("_ycupdidx", "0");
                getAnalytics().setBatchParams("_ycidx", "0");
            }
        } catch (Exception ex) {
            increaseErrorCounter();
            Log.w("YCONFIG", "Exception ", ex);
        }
    }

    /**
     * Clears the singleton so that the next getInstance builds a new instance, and releases the
     * engine context tied to the application context.
     */
    public static void resetSingleton(Context context) {
        sConfigManager = null;
        EngineContext.release(context.getApplicationContext());
    }


    /**
     * Each stored value is cast to String, which matches how setFilterData writes entries.
     */
    private Hashtable<String, String> retrieveFilterData() {
        Hashtable<String, String> filterData = new Hashtable<String, String>();
        SharedPreferences prefs = mAppContext.getSharedPreferences(SHARED_PREFERENCE_CUSTOM_FILTER, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = prefs.getAll();
        if (allEntries != null) {
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                filterData.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return filterData;
    }

    /**
     * Performs a network request to fetch configuration.
     *
     * @param isForceFetch <code>true</code> means a force fetch
     */
    private void startNetworkRequest(final boolean isForceFetch, final ConfigManagerForceFetchListener listener) {
        if (getOptInStatus()) {
            return;
        }
        // A new command replaces mFetchCommand on every call. The latest change index and the
        // filter data are read now, when the fetch is built, so later changes only affect the next
        // fetch.
        mFetchCommand = new FetchCommand();
        mFetchCommand.fetcher = mTransportFactory.createTransport(mEnvironment.getUrl(mMeta.isDebug(), mAppContext),
                new ParameterProvider(mAppContext, mSdkInfos,
                sEventsLogger.getDeviceID(), getLatestChangeIndex(), mFilterData));

        mFetchCommand.isForceFetch = isForceFetch;
        // A forced fetch reports to both the normal event listeners and the force-fetch listeners;
        // a normal fetch reports only to the event listeners.
        mFetchCommand.listener = new FetchListener() {
            @Override
            public void onError(ConfigManagerError pError) {
                if (mMeta.isDebug()) {
                    Log.d("YCONFIG", "Error occured while fetching:" + pError);
                }
                if (!isForceFetch) {
                    handleFetchError(pError);
                } else {
                    handleFetchError(pError);
                    handleForceFetchError(pError);
                }
            }

            @Override
            public void onFinished() {
                if (mMeta.isDebug()) {
                    Log.d("YCONFIG", "Fetch finished");
                }
                if (!isForceFetch) {
                    handleFetchFinish();
                } else {
                    handleFetchFinish();
                    handleForceFetchFinish();
                }
                // Runs after the finish callbacks are posted, though they may not have run yet,
                // and wakes every thread waiting on sSetupLock.
                notifySetupFinished();
            }

            @Override
            public void onSuccess() {
                if (mMeta.isDebug()) {
                    Log.d("YCONFIG", "Fetch succeeded");
                }

                if (!isForceFetch) {
                    handleFetchSuccess();
                } else {
                    handleFetchSuccess();
                    handleForceFetchSuccess();
                }
            }
        };
        // Every fetch enters the state machine at the Starting state.
        mScheduler.schedule(Starting.class, mFetchCommand, null);
    }

    /**
     * Loads all experiments and their variants.
     */
    public void loadAllExperimentsAndVariants() {
        if (mExperimentsManager != null) {
            mExperimentsManager.loadAllExperimentsAndVariants(this.mTransportFactory);
        }
    }


    /**
     * Runs on the init thread once mExperimentsManager exists. It loads experiments and variants
     * first, then performs the opt-in setup.
     */
    protected void optInSetup() {
        if (mExperimentsManager != null) {
            mExperimentsManager.loadAllExperimentsAndVariants(this.mTransportFactory);
            mExperimentsManager.optInSetup();
        }
    }

    /**
     * Selects a variant for an experiment.
     *
     * @param expName     The name of Experiment. Will be case sensitive.
     * @param variantName The name of Variant for the given Experiment. Will be
     *                    case sensitive.
     */
    public void selectVariant(String expName, String variantName) {
        // Does nothing until the init thread has created mExperimentsManager.
        if (mExperimentsManager != null) {
            mExperimentsManager.selectVariant(expName, variantName);
        }
    }


    @Override
    public void activityStart() {
        // Only the change from 0 to 1 triggers setup. A second activity starting (count 2) does
        // not fetch, but coming back after every activity has stopped does.
        ++mForegroundCount;
        if (mForegroundCount == 1) {
            if (mMeta.isDebug()) {
                Log.d("YCONFIG", "App enters foreground. Fetch again.");
            }
            setup();
        }
    }

    @Override
    public void activityStop() {
        --mForegroundCount;
    }

    @Override
    public void cautiouslyForceFetchNewConfig(ConfigManagerForceFetchListener listener) {
        startNetworkRequest(true, listener);
    }

    /**
     * Synchronized on this instance. It deletes the cache file, clears the metadata and the
     * listeners, and resets the re-entry flag so the next setup can fetch.
     */
    public synchronized void clear() {
        IOUtils.deleteFile(mCacheFileName);
        mMeta.clearAll();

        synchronized (mListeners) {
            mListeners.clear();
        }

        mIsSetupRunning = false;
    }

    @Override
    public void forceRefresh(final ConfigManagerForceFetchListener listener) {

        //If the user is opted in, don't hit the network
        if (getOptInStatus()) {
            if (listener != null) {
                listener.onForceFetchSuccess();
                listener.onForceFetchFinished();
            }
            return;
        }
        String yuid = "";
        // If several cookies are named Y (in any case), the last one wins; with none, the lookup
        // uses an empty id.
        for (HttpCookie cookie : sCookieStore.getCookies()) {
            if (cookie.getName().equalsIgnoreCase("Y")) {
                yuid = Utils.getYUID(cookie.getValue());
            }
        }
        final String currentYUID = yuid;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // We will read cache and if there is cache, then we will load from cache
                String cachedExpresponse = IOUtils.readCachedExpByYUID(currentYUID);

                // With no cache for this id, the listener is queued and only the first queued
                // caller starts a fetch. For example, two calls in a row give sizes 1 and 2: the
                // first fetches, and the second waits for that fetch's callbacks. A null listener
                // is never queued, so such calls always start a fetch.
                if (Utils.isEmpty(cachedExpresponse)) {
                    synchronized (mForceRefreshListeners) {
                        if (mForceRefreshListeners == null) {
                            mForceRefreshListeners = new ArrayList<ConfigManagerForceFetchListener>();
                        }

                        if (listener != null) {
                            mForceRefreshListeners.add(listener);
                        }

                        if (mForceRefreshListeners.size() > 1) {
                            return;
                        }
                    }
                    startNetworkRequest(true, listener);
                } else {
                    // With cached data, the parsed cache becomes the latest snapshot without
                    // defaults, the listener is told of success at once, and a forced fetch
                    // without a listener still runs.
                    Log.d("YCONFIG", "We have found cached exp data. We will load from cache");
                    HashMap<PropertyKey, Object> cacheMap;
                    HashMap<String, String> metaMap = new HashMap<String, String>();
                    Parser parser = new Parser();
                    StringBuilder logMap = new StringBuilder();
                    try {
                        cacheMap = parser.parseJSONPayload(mProcessor, cachedExpresponse, logMap, metaMap);
                    } catch (Exception e) {
                        increaseErrorCounter();
                        // we could not parse the cache file, so we are over writing it
                        cacheMap = null;
                        recoverFromBadJsonFile();

                        if (getAnalytics() != null) {
                            ConfigManagerError configErr = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON, e.toString());
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(Analytics.PARAM_DETAIL, "Cache file will be replaced with empty file");
                            getAnalytics().logBadCacheEvent(configErr.getCode(), params);
                        }
                    }

                    if (cacheMap == null) {
                        cacheMap = new HashMap<PropertyKey, Object>();
                    }

                    ExperimentsDataStore meta_snapshotStore = new ExperimentsDataStore(cacheMap, metaMap);
                    mSnapShots.setLatestSnapshot(meta_snapshotStore);

                    sEventsLogger.setTestBatchParams(mSnapShots.getTestPP());

                    if (logMap.length() > 0) {
                        sEventsLogger.setBatchParams("_ycidx", logMap.toString());
                    }


                    // These callbacks run on the executor thread, not the main thread, unlike
                    // those posted by handleForceFetchSuccess.
                    if (listener != null) {
                        listener.onForceFetchSuccess();
                        listener.onForceFetchFinished();
                    }
                    // Although we have found info from cache, we will still call get the latest exp info from the network
                    startNetworkRequest(true, null);
                }
            }
        });

    }

    @Override
    public Config getAppConfig() {
        return getDomainConfig(mAppContext.getPackageName());
    }

    @Override
    public Config getAppConfig(Config.CachePolicy policy) {
        return getDomainConfig(mAppContext.getPackageName(), policy);
    }

    @Override
    public Config getDomainConfig(String domain) {
        return getDomainConfig(domain, null);
    }

    /**
     * Blocks until the init thread has built the original snapshot. An interrupt is logged and the
     * loop goes back to waiting, so the call only returns once parsing is complete. Each call
     * builds a new Config.
     */
    @Override
    public Config getDomainConfig(String domain, Config.CachePolicy policy) {

        synchronized (sParsingLock) {
            while (!mParsingComplete) {
                try {
                    sParsingLock.wait();
                } catch (InterruptedException ex) {
                    Log.e("YCONFIG", "Interrupted Exception!", ex);
                }
            }
        }

        return new Config(mAppContext, domain, sSetupLock, mSnapShots);
    }

    /**
     * Returns null until the init thread has created mExperimentsManager.
     */
    public Map<String, Experiment> getExperiments() {
        Map<String, Experiment> experiments = null;
        if (mExperimentsManager != null) {
            experiments = mExperimentsManager.getExperimentsMap();
        }
        return experiments;
    }

    @Override
    public String getFilterData(String key) {
        return mFilterData.get(key);
    }

    /**
     * Joins the meta values of the original and latest snapshots with duplicates removed; the list
     * is empty when there are no snapshots.
     */
    @Override
    public List<String> getSelectedVariants() {
        List<String> selectedVaraints = new ArrayList<String>();
        Set<String> value = new HashSet<String>();
        if (mSnapShots == null) {
            return selectedVaraints;
        }

        ExperimentsDataStore origSnapshot = mSnapShots.getOriginalSnapshot();

        if (origSnapshot != null && origSnapshot.getExperimentsMetaInfo() != null) {
            value.addAll(origSnapshot.getExperimentsMetaInfo().values());
        }
        ExperimentsDataStore latestSnapshot = mSnapShots.getLatestSnapshot();
        if (latestSnapshot != null && latestSnapshot.getExperimentsMetaInfo() != null) {
            value.addAll(latestSnapshot.getExperimentsMetaInfo().values());
        }

        selectedVaraints.addAll(value);
        return selectedVaraints;
    }

    SharedPreferences getSharedPreferencesForDomain(String domainName) {
        // For package com.example.app and domain news, this opens
        // com.example.app_yconfig_preferences_news.
        return mAppContext.getSharedPreferences(mAppContext.getPackageName() + "_yconfig_preferences_" + domainName,
                Context.MODE_PRIVATE);
    }

    @Override
    public boolean isSetupFinished() {
        return mIsSetupFinished;
    }

    @Override
    public void registerListener(ConfigManagerEventListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mListeners) {
            int sz = mListeners.size();
            for (int i = 0; i < sz; ++i) {
                ConfigManagerEventListener l = mListeners.get(i);
                // Listeners are compared by identity, so the same object is never added twice.
                if (l == listener) {
                    Log.w("YCONFIG", "The listener is already registered");
                    return;
                }
            }

            mListeners.add(listener);
        }
    }

    @Override
    public ConfigManager registerSdkIntoYconfig(int sdkName, int sdkVersion) {
        // Resource ids are resolved to strings through the application context.
        return registerSdkIntoYconfig(mAppContext.getString(sdkName), mAppContext.getString(sdkVersion));
    }

    @Override
    public ConfigManager registerSdkIntoYconfig(String sdkName, String sdkVersion) {
        if (!Util.isEmpty(sdkName) && !Util.isEmpty(sdkVersion)) {
            // The list grows for later fetches: each startNetworkRequest passes mSdkInfos into its
            // ParameterProvider.
            mSdkInfos.add(new SdkInfo(sdkName, sdkVersion));
        } else {
            Log.w("YCONFIG", "SDK_NAME and/or SDK_VERSION is/are missing from config.xml.");
        }
        return this;
    }

    @Override
    public boolean removeFilterData(String key) {
        SharedPreferences prefs = mAppContext.getSharedPreferences(SHARED_PREFERENCE_CUSTOM_FILTER, Context.MODE_PRIVATE);

        SharedPreferences.Editor e = prefs.edit();
        // The preference removal is written asynchronously by apply. The method returns true only
        // if the key held a non-empty value in memory.
        e.remove(key).apply();

        return !Utils.isEmpty(mFilterData.remove(key));
    }

    @Override
    public void setBuildEnvironment(Environment mode) {
        // Changes only the processor's environment; mEnvironment, which builds the fetch URL, is
        // changed by setEnvironment instead.
        this.mProcessor.setBuildEnvironment(mode);
    }

    @Override
    public void setCookies(CookieStore store) {
        if (store == null) {
            return;
        }

        // Copies name and value only, with a null URI, and skips cookies named B (in any case);
        // the full store, B included, still goes to HttpTransport.
        synchronized (sCookieStore) {
            List<HttpCookie> cookies = store.getCookies();
            for (HttpCookie cookie : cookies) {
                if (!"B".equalsIgnoreCase(cookie.getName())) {
                    sCookieStore.add(null, new HttpCookie(cookie.getName(), cookie.getValue()));
                }
            }
        }
        HttpTransport.setCookies(store);
    }

    @Override
    public void setEnvironment(Environment environment) {
        // Read when startNetworkRequest builds the next fetch URL; the processor keeps the
        // environment it was given at construction.
        mEnvironment = environment;
    }

    @Override
    public void setExperimentationEnabled(boolean enabled) {
        mMeta.setExperimentationEnabled(enabled);
    }

    @Override
    public void setFilterData(String key, String value) {
        // Both key and value must be non-empty, or the call does nothing. Stored values go into
        // the parameters of the next fetch.
        if (!Utils.isEmpty(key) && !Utils.isEmpty(value)) {
            mFilterData.put(key, value);

            SharedPreferences prefs = mAppContext.getSharedPreferences(SHARED_PREFERENCE_CUSTOM_FILTER, Context.MODE_PRIVATE);

            SharedPreferences.Editor e = prefs.edit();
            e.putString(key, value).apply();
        }
    }

    @Override
    public void setIsDebug(boolean isDebug) {
        mMeta.setIsDebug(isDebug);
    }

    @Override
    public void setMinimumFetchInterval(long interval) {
        mMeta.setFetchInterval(interval);
    }

    @Override
    public  void  setup() {
        // Two guards come before a fetch: experimentation must be enabled, and no setup may
        // already be running. The running flag is cleared only by handleFetchFinish or clear.
        if (!mMeta.isExperimentationEnabled()) {
            if (mMeta.isDebug()) {
                Log.d("YCONFIG", "Experimentation is disabled. Does not to fetch.");
            }
            return; // Skip setting up.
        }

        if (mIsSetupRunning) {
            if (mMeta.isDebug()) {
                Log.d("YCONFIG", "Preventing re-entry...");
            }
            return;
        }

        mIsSetupRunning = true;

        if (mMeta.isDebug()) {
            Log.d("YCONFIG", "Setup started");
        }
        startNetworkRequest(false, null);
    }

    @Override
    public void unregisterListener(ConfigManagerEventListener listener) {
        // Removes only the first entry that is the same object as the listener; a listener that is
        // not registered is ignored.
        if (listener == null) {
            return;
        }

        synchronized (mListeners) {
            int sz = mListeners.size();
            for (int i = 0; i < sz; ++i) {
                ConfigManagerEventListener l = mListeners.get(i);
                if (l == listener) {
                    mListeners.remove(i);
                    return;
                }
            }
        }
    }
}

/*
 * Starts the monitoring agent in two phases. execute loads any configuration saved in preferences
 * into the config manager, then asks the dispatch service for a fresh one, with this object as the
 * callback. onResponse loads and saves the server copy, or falls back to the stored one, and then
 * calls startMonitors. startMonitors applies the device filter, passes the config to matching
 * listeners, installs the crash handler, records location, schedules ANR detection and starts the
 * scheduler. Exceptions caught in execute and onResponse, and fetch errors, go to the registered
 * ErrorListeners instead of being thrown. configLoaded is written by execute and read by
 * onResponse, so execute must run first.
 */
package com.soltefen.mobile.lifecycle;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.Scheduler;
import com.soltefen.mobile.anr.AnrDetector;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.ConfigManager2;
import com.soltefen.mobile.config.DispatchService;
import com.soltefen.mobile.config.FeatureCapabilities;
import com.soltefen.mobile.config.FilterParser;
import com.soltefen.mobile.device.DeviceInfo;
import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.event.parcel.ParcelableEventImpl;
import com.soltefen.mobile.exceptions.SchedulerException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ConfigPreferences;
import com.soltefen.mobile.util.JsonUtils;
import com.soltefen.mobile.util.LoggedBase;
import com.soltefen.mobile.viewstack.PermissionChecker;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

public class AgentBootstrap implements Callback2, DispatchService.ResultCallback {

    private static final Logger LOG = LogManager.getLogger(AgentBootstrap.class);
    /**
     * Copy-on-write, so a listener added during startup does not disturb a notification loop that
     * is already running. Every entry must also implement ConfigListener, because startMonitors
     * casts each one.
     */
    private final Collection<ErrorListener> listeners = new CopyOnWriteArrayList<>();
    private final ConfigManager2 agent;
    private final DispatchService configFetcher;
    private final Scheduler scheduler;
    private final EventBus eventDispatcher;
    private final Context context;
    private final DeviceData settings;
    private final CrashHandler uncaughtHandler;
    private final FeatureCapabilities featureFlags;
    private final Set<CaptureFeature> enabledFeatures;
    private final ConfigPreferences preferences;
    private PermissionChecker sessionInfo;
    /**
     * True when execute found a non-empty stored configuration; onResponse uses it to decide
     * whether an empty server reply is fatal.
     */
    private boolean configLoaded;

    public AgentBootstrap(ConfigManager2 agent, DispatchService configFetcher, Scheduler scheduler,
                          EventBus eventDispatcher, Context context, DeviceData settings,
                          FeatureCapabilities featureFlags, Set<CaptureFeature> enabledFeatures,
                          CrashHandler uncaughtHandler, PermissionChecker sessionInfo) {
        // Builds the preferences store from the context and delegates; the private constructor
        // lets the preferences be passed in directly.
        this(agent, 
                configFetcher, 
                scheduler, 
                eventDispatcher, 
                context, 
                new ConfigPreferences(context),
                settings, 
                featureFlags, 
                enabledFeatures, 
                uncaughtHandler, 
                sessionInfo);
    }

    private AgentBootstrap(ConfigManager2 agent, DispatchService configFetcher, Scheduler scheduler,
                          EventBus eventDispatcher, Context context, ConfigPreferences preferences,
                          DeviceData settings, FeatureCapabilities featureFlags,
                          Set<CaptureFeature> enabledFeatures, CrashHandler uncaughtHandler,
                          PermissionChecker sessionInfo) {
        this.agent = agent;
        this.configFetcher = configFetcher;
        this.scheduler = scheduler;
        this.context = context;
        this.eventDispatcher = eventDispatcher;
        this.preferences = preferences;
        this.settings = settings;
        this.featureFlags = featureFlags;
        this.enabledFeatures = enabledFeatures;
        this.uncaughtHandler = uncaughtHandler;
        this.sessionInfo = sessionInfo;
    }

    /**
     * canceled starts true, so when monitorSession is false or missing the method still notifies
     * config listeners but then returns without starting anything.
     */
    private void startMonitors() {
        boolean canceled = true;
        Config2 config = agent.config;

        if (config.getBoolean("monitorSession", Boolean.FALSE)) {
            Config2 attributes = config.getSection("device");

            // An empty device section means there is no device filter, so monitoring goes ahead.
            if (!attributes.isEmpty()) {
                // On a filter mismatch both flags are switched off in the config itself, so the
                // listeners notified below and any later reader see monitoring as disabled.
                if (!new FilterParser().parse(attributes.getValues()).matches(settings)) {
                    canceled = true;
                    config.putBoolean("isDeviceMonitored", Boolean.FALSE);
                    config.putBoolean("monitorSession", Boolean.FALSE);
                } else {
                    canceled = false;
                }
            } else {
                canceled = false;
            }
        }
        // A listener gets the config only if its required ratios include the config's name. This
        // runs before the early return, so listeners are told about disabled sessions too.
        for (ErrorListener listener : listeners) {
            ConfigListener ratioListener = (ConfigListener) listener;
            if (ratioListener.getRequiredRatios().contains(config.getName())) {
                ratioListener.onConfig(config);
            }
        }

        if (canceled) {
            return;
        }
        // Device info is set up only for sessions that passed the checks above.
        DeviceInfo.initialize(preferences);

        // CPU profiling is kept only when the capture feature is enabled and monitorMetrics.cpu is
        // not false (it defaults to true). Canceling before scheduler.start() keeps profile tasks
        // from running.
        if (!enabledFeatures.contains(CaptureFeature.cpuProfiling) || !config.getBoolean("monitorMetrics.cpu", Boolean.TRUE)) {
            LOG.log('w', "Canceling cpu monitoring...");
            scheduler.cancel(Scheduler.Category.Profile);
        }

        // Install the crash handler, keeping the application's original handler as the previous one
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler == null) {
            CrashHandler.LOG.log('d', "DefaultUncaughtException is empty");
        } else {
            CrashHandler.LOG.log('d',
                    "Replacing current application UncaughtExceptionHandler %s with Globex UncaughtExceptionHandler",
                    defaultHandler);
            // If the current default is already a CrashHandler, its previous handler is reused, so
            // repeated runs keep pointing at the application's handler. Example: with app handler
            // A, the first run stores A; the second run finds a CrashHandler as the default and
            // stores its previous handler, which is A again.
            uncaughtHandler.previousHandler = defaultHandler instanceof CrashHandler
                    ? ((CrashHandler) defaultHandler).previousHandler
                    : defaultHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);

        if (featureFlags.isEnabled(CaptureFeature.locationReporting)) {
            LoggedBase base = new LoggedBase();
            Location location = null;
            // Location is read only with fine-location permission, and only the last known fix is
            // used; no new fix is requested.
            if (!sessionInfo.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                base.logger.log('i', "Application doesn't have %S permission", "android.permission.ACCESS_FINE_LOCATION");
            } else {
                base.logger.log('i', "Application has %s permission, fetching location info.",
                        "android.permission.ACCESS_FINE_LOCATION");
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                List<String> providers = locationManager.getProviders(true);
                if (providers != null && providers.size() != 0) {
                    for (String provider : providers) {
                        // The passive provider is skipped; the first other enabled provider with a
                        // non-null last known location is used.
                        if (!"passive".equals(provider)) {
                            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                            if (lastKnownLocation != null) {
                                base.logger.log('i', "Fetched location object %s using provider %s", lastKnownLocation, provider);
                                location = lastKnownLocation;
                                break;
                            }
                        }
                    }
                    if (location == null) {
                        base.logger.log('w', "Failed to fetched location object");
                    }
                } else {
                    base.logger.log('w', "No enabled providers, location info won't be fetched");
                }
            }
            // Coordinates are added to the device data JSON only when a fix was found.
            if (location != null) {
                JsonUtils.putSafely(settings.json, "longitude", location.getLongitude());
                JsonUtils.putSafely(settings.json, "latitude", location.getLatitude());
            }
        }

        if (featureFlags.isEnabled(CaptureFeature.anrDetection)) {
            try {
                // A scheduling failure only turns off ANR detection; startup continues.
                AnrDetector task = new AnrDetector(eventDispatcher, config);
                scheduler.scheduleTask(task, Scheduler.Category.Anr);
            } catch (SchedulerException e) {
                LOG.logThrowable('e', "Failed scheduling AnrMonitorRunnable", e);
            }
        }

        // Started last, so the cancellations and tasks above are already in place.
        scheduler.start();
    }

    /**
     * Calls each registered ErrorListener in turn, on the calling thread.
     */
    private void notifyListenersOfError(Throwable t) {
        for (ErrorListener errorListener : listeners) {
            errorListener.onError(t);
        }
    }

    @Override
    public final void execute() {
        // Any unexpected exception ends startup here and is passed to the error listeners instead
        // of the caller.
        try {
            String currConfig = preferences.getString("soltefen_configuration");
            // A missing or empty stored string counts as no local configuration.
            configLoaded = !TextUtils.isEmpty(currConfig);
            if (configLoaded) {
                LOG.log('d', "Using configuration which was already stored to disk");
                try {
                    // A stored configuration that fails to parse is only logged, leaving whatever
                    // the config manager already holds.
                    agent.load(currConfig, 1);
                } catch (JSONException e) {
                    LOG.log('w', "Failed building configuration from %s, using default configuration", currConfig);
                }
            }
            try {
                // The fetch reports back through onResponse or onError. A rejected submission is
                // read as a fetch already in progress and is only logged.
                configFetcher.connect(this);
            } catch (RejectedExecutionException e) {
                LOG.log('w', "Fetching configuration is already underway.");
            }
            // Reset the event counters once the stored configuration has been loaded.
            ParcelableEventImpl.resetCounters();
        } catch (Exception e) {
            LOG.log('e', "Agent startup failed with exception %s", e.getMessage());
            notifyListenersOfError(e);
        }
    }

    @Override
    public final void onResponse(DispatchService.BundleReader reader) {
        // append decides whether startMonitors runs. It is set only when a usable configuration
        // exists, from the server or from storage.
        boolean append = false;
        try {
            boolean result = reader.getBoolean("result");
            // customData holds the configuration JSON on success and the error message on failure.
            String errMsg = reader.getString("customData");
            LOG.log('d', "Received response %b from service app configuration", result);

            if (result) {
                if (!TextUtils.isEmpty(errMsg)) {
                    append = true;
                    // If loading throws, the outer catch reports the error, and nothing is saved
                    // or started.
                    agent.load(errMsg, 0);
                    final List<String> exclusionList = Arrays.asList("key",
                            "challengeKey",
                            "encryptedKey",
                            "encryptionPublicKey");
                    // using filter to remove sensitive Keys
                    String filtered = JsonUtils.toFilteredJsonString(ConfigManager2.getRawConfig(), exclusionList);
                    // The saved copy is the raw config without the listed key fields; execute
                    // reads it back on the next start.
                    preferences.putString("soltefen_configuration", filtered);
                } else if (!configLoaded) {
                    LOG.log('e', "Application configuration does not exist on server and there is no " +
                            "local configuration on the device storage. aborting...");
                    notifyListenersOfError(new IllegalArgumentException("No application configuration"));
                } else {
                    append = true;
                }
            } else {
                // A failed fetch is reported as a ConnectException that carries the server's
                // message, and monitors are not started.
                ConnectException e = new ConnectException(errMsg);
                notifyListenersOfError(e);
            }

            if (append) {
                startMonitors();
            }
        } catch (Exception e) {
            LOG.log('e', "Exception %s after receiving on configuration call back from server", e.getMessage());
            notifyListenersOfError(e);
        }
    }

    public final void addListener(ErrorListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void onError(Throwable t) {
        LOG.log('e', "Fetching configuration could not start error %s", t.getMessage());
        notifyListenersOfError(t);
    }
}

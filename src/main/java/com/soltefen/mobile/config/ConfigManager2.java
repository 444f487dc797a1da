package com.soltefen.mobile.config;

import android.text.TextUtils;

import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.exceptions.SoltefenException;
import com.soltefen.mobile.lifecycle.MaskingConfig;
import com.soltefen.mobile.lifecycle.ScreenMaskingRule;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.EnumLookup;
import com.soltefen.mobile.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;

/**
 * Holds the global configuration as a map.
 */
public class ConfigManager2 {

    /**
     * rawConfig and configId are static, so every instance and getDefaultConfig share the last
     * loaded configuration.
     */
    private static final Logger LOG = LogManager.getLogger(ConfigManager2.class);
    // used to randomize features percentage
    private static final Random RANDOM = new Random();

    private static Map<String, Object> rawConfig;
    private static int                 configId;

    /**
     * Insertion-ordered, so listeners are notified in the order added. Adding the same listener
     * twice has no effect.
     */
    public final Set<ConfigListener> listeners = new LinkedHashSet<>();

    public Config2 config;

    /**
     * Creates a config from the last loaded raw configuration.
     * @return a config backed by the raw configuration.
     */
    public static Config2 getDefaultConfig() {
        return new MapConfig(rawConfig, configId);
    }

    /**
     * Synchronized notifier.
     *
     * @param config the loaded configuration.
     */
    private synchronized void notifyListeners(Config2 config) {
        // Only listeners whose required ratios include the config id receive the configuration.
        int actual = config.getConfigId();
        for (ConfigListener listener : this.listeners) {
            if (listener.getRequiredRatios().contains(actual)) {
                try {
                    listener.onConfig(config);
                }
                catch (ClassCastException cce) {
                    throw new SoltefenException("Configuration loading error");
                }
                catch (Exception e) {
                    LOG.logWithThrowable('e',
                                         "exception when calling onConfig for listener %s",
                                             e,
                                             listener);
                }
            }
        }
    }

    /**
     * Try to add masked views to config.
     *
     * @param maskedViews - masked views.
     * @param screens - screen to add views to.
     */
    private static void addMaskedViews(Collection<Map<String, String>> maskedViews,
                                       Collection<Map<String, Object>> screens) {
        // Entries missing an id or a parent are skipped. Parents are matched case-insensitively
        // against screen names after the package is stripped.
        for (final Map<String, String> maskedView : maskedViews) {
            String id = maskedView.get("id");
            String parent = maskedView.get("parent");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(parent)) {
                continue;
            }

            //Find existing entry
            parent = MaskingConfig.stripPackageName(parent);
            Map<String, Object> found = null;
            for (final Map<String, Object> screen : screens) {
                if (parent.equalsIgnoreCase(String.valueOf(screen.get("name")))) {
                    found = screen;
                    break;
                }
            }

            // if the screen was not found create it
            if (null == found) {
                // With no matching screen, a new screen entry named after the parent is added.
                found = new HashMap<>();
                screens.add(found);
                found.put("name", parent);
            }

            // take or create the masked_views collection
            ArrayList<Object> list = null;
            // An existing mask_views value must be an ArrayList, otherwise the cast throws.
            if (found.containsKey("mask_views")) {
                list = (ArrayList<Object>) found.get("mask_views");
            }
            else {
                list = new ArrayList<>();
                found.put("mask_views", list);
            }
            // add the view record so we could find it later and hide it before
            // taking the screenshot
            list.add(Collections.singletonMap("id", id));
        }
    }

    private static void addExcludedActions(Collection<String> excludedActions,
                                           Set<EventType> out) {
        // Names that don't parse to an EventType are dropped.
        for (final String action : excludedActions) {
            final EventType ev = EnumLookup.valueOfIgnoreCase(EventType.class, action);
            if (null != ev) {
                out.add(ev);
            }
        }
    }

    public static Map<String, Object> getRawConfig() {
        // A read-only view of the static map, so it reflects later loads and edits.
        return Collections.unmodifiableMap(rawConfig);
    }

    /**
     * Try to add whitelist screens to config.
     *
     * @param whiteListedScreens - white listed screens.
     * @param screens            - screen to add to whitelisted screens.
     */
    private static void addWhiteListScreens(final Collection<String> whiteListedScreens,
                                            final Collection<Map<String, Object>> screens) {
        // Changes the masking default globally, before the whitelisted screens are added with mode
        // "input".
        if (null != whiteListedScreens && !whiteListedScreens.isEmpty()) {
            // switch the default masking mode before adding the whitelisted screens
            ScreenMaskingRule.setDefaultMode(3);
            for (final String screen : whiteListedScreens) {
                final Map<String, Object> single = new HashMap<>();
                single.put("name", MaskingConfig.stripPackageName(screen));
                single.put("mode", "input");
                screens.add(single);
            }
        }
    }

    /**
     * Applies the sampling ratios and the masking rules to the raw configuration.
     *
     * @param rawConfig - raw config.
     */
    private static void applyRatios(final Map<String, Object> rawConfig) {

        // Sampling is rolled on every load. A ratio of 0 never monitors and 100 always does; with
        // 30, draws 1 to 30 pass, so about 30% of loads monitor.
        boolean monitor = true;
        if (rawConfig.containsKey("monitorSessionRatio")) {
            int ratio = (Integer) rawConfig.get("monitorSessionRatio");
            if (ratio >= 0 && ratio <= 100) {
                monitor = ratio >= randomRatio();
            } else {
                // A ratio outside 0 to 100 disables monitoring rather than being clamped.
                LOG.log('w', "Invalid ratio value for session %d", ratio);
                monitor = false;
            }
            rawConfig.put("monitorSession", monitor);
        }

        if (!monitor) {
            rawConfig.put("monitorSession", Boolean.FALSE);
        }

        if (rawConfig.containsKey("takeSnapshotRatio")) {
            int ratio = (Integer) rawConfig.get("takeSnapshotRatio");
            // No range check here: a ratio of 100 or more always snapshots, and 0 or less never
            // does.
            rawConfig.put("takeSnapshot", ratio >= randomRatio());
        }

        // excluded actions/events
        final Set<EventType> excluded = new HashSet<>();
        // Replaces the list of names with a Set of parsed EventType values.
        if (rawConfig.containsKey("excludedActions")) {
            final Collection<String> actions = (List<String>) rawConfig.get("excludedActions");
            addExcludedActions(actions, excluded);
            rawConfig.put("excludedActions", excluded);
        }

        // Whitelisted screens are added before masked views so that masked views can attach to
        // those screen entries.
        if (rawConfig.containsKey("whiteListScreens")) {
            final Collection<String> activityNames = (Collection<String>) rawConfig.get("whiteListScreens");
            if (null != activityNames && !activityNames.isEmpty()) {
                // ensure that the sensitive data dictionary exists
                Collection<Map<String, Object>> screens = getOrCreateScreens(rawConfig);
                addWhiteListScreens(activityNames, screens);
            }
        }

        // masked views
        Collection<Map<String, String>> maskedViews = getSensitiveViews(rawConfig);
        if ((null != maskedViews) && !maskedViews.isEmpty()) {
            addMaskedViews(maskedViews, getOrCreateScreens(rawConfig));
        }

        LOG.log('d', "rawConfiguration=%s", rawConfig);
    }

    /**
     * Generate random ratio determining if something is sampled by percentage.
     * Always receive a value between 1-100 - inclusive.
     *
     * @return Random ratio between 1-100.
     */
    public static int randomRatio() {
        // Returns 1 to 100 inclusive: nextInt(100) gives 0 to 99.
        return RANDOM.nextInt(100) + 1;
    }

    /**
     * Gets the screens configuration section.
     *
     * @param rawConfig the raw configuration.
     * @return the screens collection.
     */
    private static Collection<Map<String, Object>> getOrCreateScreens(Map<String, Object> rawConfig) {
        Map<String, Object> objConfig;
        Map<String, Object> androidConfig;
        Collection<Map<String, Object>> screens;

        // Creates sensitiveData, then android, then screens as needed. Later lookups rely on each
        // level being a Map.
        if (!rawConfig.containsKey("sensitiveData")) {
            rawConfig.put("sensitiveData", new HashMap<String, Object>());
        }

        objConfig = (Map<String, Object>) rawConfig.get("sensitiveData");
        if (!objConfig.containsKey("android")) {
            objConfig.put("android", new HashMap<String, Object>());
        }

        androidConfig = (Map<String, Object>) objConfig.get("android");
        if (!androidConfig.containsKey("screens")) {
            androidConfig.put("screens", new HashSet<Map<String, Object>>());
        }

        screens = (Collection<Map<String, Object>>) androidConfig.get("screens");

        return screens;
    }


    /**
     * Returns null when sensitiveData, android or views is absent at any level.
     */
    private static Collection<Map<String, String>> getSensitiveViews(Map<String, Object> rawConfig) {
        Map<String, Object> objConfig = (Map<String, Object>) rawConfig.get("sensitiveData");
        if (null == objConfig) {
            return null;
        }

        Map<String, Object> androidConfig = (Map<String, Object>) objConfig.get("android");
        if (null == androidConfig) {
            return null;
        }

        return (Collection<Map<String, String>>) androidConfig.get("views");
    }

    public ConfigManager2() {
        // Starts from an empty JSON object with version 1 so that config and rawConfig are set
        // before any load. No listeners are notified here.
        try {
            // configuration is empty when instantiating config manager at start up
            applyConfig(EmptyConfig.getInstance().toString(), 1);
        } catch (JSONException e) {
            LOG.log('e', "Failed to init with empty configuration");
            config = EmptyConfig.getInstance();
        }
    }

    /**
     * Add a listener.
     *
     * @param listener the new listener.
     */
    public final void addListener(ConfigListener listener) {
        if (null != listener) {
            this.listeners.add(listener);
        }
    }

    /**
     * Notifies the listeners that a configuration
     * has been loaded/updated.
     *
     * @param version the version of the current configuration
     * @throws JSONException in case of a parsing error in the configuration file.
     */
    public final void load(String contents, int version) throws JSONException {
        // Order matters: config wraps the same map as rawConfig, so the nested-string parsing and
        // the ratio edits below become visible to listeners through config.
        applyConfig(contents, version);
        JsonUtils.parseNestedJsonStrings(rawConfig);
        applyRatios(rawConfig);
        notifyListeners(config);
    }

    /**
     * Remove a listener.
     *
     * @param listener the listener to remove.
     */
    public final void removeListener(ConfigListener listener) {
        this.listeners.remove(listener);
    }

    private void applyConfig(String contents, int version) throws JSONException {
        if (contents == null) {
            LOG.log('e', "Configuration string can't be null!");
            throw new NullPointerException("Configuration can't be null!");
        }

        // Replaces the static rawConfig used by every instance and by getDefaultConfig.
        rawConfig = JsonUtils.parseJsonMap(contents);
        configId = version;
        config = new MapConfig(rawConfig, configId);
    }
}

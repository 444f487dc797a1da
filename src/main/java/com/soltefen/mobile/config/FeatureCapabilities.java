package com.soltefen.mobile.config;

import com.soltefen.mobile.lifecycle.CaptureFeature;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Decides per configuration load which capture features are on, by random sampling against each
 * feature's percentage.
 */
public class FeatureCapabilities implements ConfigListener {

    private static final Logger LOG = LogManager.getLogger(FeatureCapabilities.class);

    private Map<CaptureFeature, Boolean> features = Collections.emptyMap();

    /**
     * Checks if a feature is enabled.
     *
     * @param feature the feature to check
     * @return true if the feature is enabled, false otherwise
     */
    public final boolean isEnabled(CaptureFeature feature) {
        Boolean enabled = features.get(feature);
        // A feature missing from the map counts as disabled.
        return (null != enabled && enabled) ? true : false;
    }

    /**
     * Populate the features with values from the config file
     * @param config - the new configuration
     */
    @Override
    public void onConfig(Config2 config) {
        try {
            // Rebuilt on every load, so features enabled by a previous roll are not carried over.
            features = new HashMap<>();
            Collection<Map<String, Object>> featuresList = config.getCollection("capabilities", null);
            // Without a capabilities list, this returns before the fill-in step, so every feature
            // is disabled.
            if (null == featuresList) {
                return;
            }
            for (Map<String, Object> feature : featuresList) {
                String featureName = (String) feature.get("feature");
                try {
                    Integer endRatio = (Integer) feature.get("ratio");
                    // A ratio of 100 always enables and 0 never does. A missing ratio fails on
                    // unboxing and is handled by the catch below.
                    boolean enabled = endRatio >= ConfigManager2.randomRatio();
                    features.put(CaptureFeature.valueOf(featureName), enabled);
                }
                catch (Exception ioe) {
                    // A bad entry is skipped, and the fill-in below then rolls it with its default
                    // percent.
                    LOG.log('w', "Failed parsing capability: %s", featureName);
                }
            }

            // Fill-in the features to have full list
            for (CaptureFeature v : CaptureFeature.values()) {
                // Features not listed in the configuration are rolled against their built-in
                // percent.
                if (!features.containsKey(v)) {
                    boolean enabled = v.percent >= ConfigManager2.randomRatio();
                    features.put(v, enabled);
                }
            }
        }
        catch (Exception e) {
            // Any other failure leaves every feature disabled.
            features.clear();
            LOG.logWithThrowable('e', "exception when parsing features list", e);
        }
    }

    /**
     * Tells the caller what configuration versions this instance
     * is compatible with.
     *
     * @return a collection of integers to describe the compatible versions
     */
    @Override
    public Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}

/*
 * Holds experiments keyed by name, together with a reverse index from each property key to the
 * experiment whose variants define it, and turns them into JSON for bucket selection or for the
 * cache. Every path that stores data (addAll, apply, load and merge) goes through add, which keeps
 * both maps in step. load clears both maps first to replace everything, while merge keeps the
 * user's override when an experiment of the same name is replaced. All methods but getFeature and
 * setFeature are synchronized on the instance, so the maps are only touched under that lock.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

public class Experiments {
    private final Map<String, Experiment> mDatas;
    /**
     * Each property key points at the experiment added last whose variants contain it; an
     * experiment that is replaced leaves its keys here unless the newcomer defines the same keys.
     */
    private final Map<PropertyKey, Experiment> propertyToExperimentMap;
    private JSONObject mFeature;
    private String mLatestChangeIndex;

    public Experiments() {
        // The change index is the string "0" until setLatestChangeIndex stores another.
        mLatestChangeIndex = "0";
        mDatas = new HashMap<String, Experiment>();
        propertyToExperimentMap = new HashMap<PropertyKey, Experiment>();
    }

    public synchronized Experiment add(final Experiment newData) {
        // fill in propertyToExperimentMap
        final Map<String, Variant> newDataVariants = newData.getVariants();
        // Keys of every variant are indexed, not just the active one, so getForProperty finds the
        // experiment whatever variant is assigned; e.g. variants A {x} and B {x, y} map both x and
        // y to this experiment.
        for (final Variant v : newDataVariants.values()) {
            final Set<PropertyKey> propertyKeys = v.keySet();
            for (final PropertyKey p : propertyKeys) {
                propertyToExperimentMap.put(p, newData);
            }
        }

        // Returns the experiment previously stored under the same name, or null; merge relies on
        // this to recover the old override.
        return mDatas.put(newData.name, newData);
    }

    public synchronized void addAll(final Collection<? extends Experiment> newData) {
        // A null collection adds nothing.
        if (newData != null) {
            for (Experiment e : newData) {
                add(e);
            }
        }
    }

    /**
     * Method for incrementally updating data.
     */
    public synchronized void apply(final Collection<? extends Experiment> experiments, final ConfigMeta meta) {
        if (meta.isDebug()) {
            Log.d("YCONFIG", "merge original data:" + mDatas.values()
                    .toString());
            Log.d("YCONFIG", "new data:" + experiments.toString());
            Log.d("YCONFIG", "defaulted properties:" + meta.getDefaultedProperties()
                    .toString());
            Log.d("YCONFIG", "read properties:" + meta.getReadProperties()
                    .toString());
        }
        // Defaulted and read properties are only logged; apply adds or replaces experiments and
        // never removes any.
        for (final Experiment experiment : experiments) {
            // update mDatas
            add(experiment);
        }
    }

    public synchronized void clear() {
        mDatas.clear();
        propertyToExperimentMap.clear();
    }

    public synchronized JSONObject getBucketSelectionJSON() {
        final JSONObject selection = new JSONObject();
        for (final Entry<String, Experiment> e : mDatas.entrySet()) {
            final String expName = e.getKey();
            final Experiment experiment = e.getValue();
            final Variant activeVariant = experiment.getActiveVariant();
            // Experiments with no active variant, because none is assigned or the override is
            // ___none___, are left out of the selection.
            if (activeVariant != null) {
                try {
                    selection.put(expName, activeVariant.getName());
                } catch (Exception ex) {
                    // Ignore retrieval failures
                }
            }
        }
        return selection;
    }

    /**
     * Gets all the experiment data.
     */
    public synchronized Map<String, Experiment> getData() {
        // The view is backed by the live map, so later adds, clears and merges show through it.
        return Collections.<String, Experiment> unmodifiableMap(mDatas);
    }

    public JSONObject getFeature() {
        return mFeature;
    }

    public synchronized Experiment getForProperty(final PropertyKey key) {
        return propertyToExperimentMap.get(key);
    }

    public synchronized String getLatestChangeIndex() {
        return mLatestChangeIndex;
    }

    /**
     * Checks if any experiment has an overridden variant.
     *
     * @return true if any experiment has a variant override, otherwise false. An experiment overridden to
     *         ___none___ has no active variant but still counts as overridden here.
     */
    public synchronized boolean isInOptInMode() {
        boolean optInMode = false;
        for (final Experiment p : mDatas.values()) {
            if (p.getOverriddenVariantName() != null) {
                optInMode = true;
                break;
            }
        }

        return optInMode;
    }

    /**
     * Loads a fully fetch data such that data that was already loaded previously is overridden.
     */
    public synchronized void load(final Collection<Experiment> newData) {
        // Both maps are cleared first, so experiments missing from newData and their property keys
        // are dropped.
        clear();
        if (newData != null) {
            addAll(newData);
        }
    }

    /**
     * Stores copies of the given experiments, carrying over the overridden variant of any experiment
     * that is replaced.
     */
    public synchronized void merge(final Collection<? extends Experiment> newData) {
        for (final Experiment newExperiment : newData) {
            // The shallow copy shares the variant map with newExperiment but lets the override be
            // changed without touching the caller's object.
            final Experiment copy = new Experiment(newExperiment); // store a copy of the experiment
            final Experiment oldExperiment = add(copy);
            if (oldExperiment != null) {
                // The old override replaces the new one even when it is null; e.g. old overridden
                // to B and new assigned A gives an active variant of B.
                copy.setOverriddenVariantName(oldExperiment.getOverriddenVariantName());
            }
        }
    }

    protected void setFeature(final JSONObject mFeature) {
        this.mFeature = mFeature;
    }

    public synchronized void setLatestChangeIndex(final String s) {
        mLatestChangeIndex = s;
    }

    public synchronized int size() {
        return mDatas.size();
    }

    public synchronized JSONObject toCachedJSON() {
        final JSONObject jsonExperiments = new JSONObject();

        // Any exception while building ends the build early, and whatever was put so far is still
        // returned.
        try {
            jsonExperiments.put("responseType", "assigned");

            if (mFeature != null) {
                jsonExperiments.put("feature", mFeature);
            }

            JSONObject experiments = new JSONObject();
            for (final Entry<String, Experiment> e : mDatas.entrySet()) {
                final String expName = e.getKey();
                final Experiment experiment = e.getValue();
                final JSONObject singleExperiment = new JSONObject();

                // Dump the active variant data only!
                final Variant activeVariant = experiment.getActiveVariant();
                // Experiments with no active variant are skipped, so the cache only holds
                // experiments that have a selected variant.
                if (activeVariant == null) {
                    // This tells us things are wrong
                    android.util.Log.wtf("Experiments", "Cache file reconstruction encountered a null variant");
                    continue;
                }
                // Only the active variant's data is written, with its name stored as "assigned";
                // other variants and the override are not kept.
                singleExperiment.put("variants", activeVariant.toJSONObject());
                singleExperiment.put("assigned", activeVariant.getName());
                experiments.put(expName, singleExperiment);
            }
            jsonExperiments.put("experiments", experiments);

            if (mFeature != null) {
                jsonExperiments.put("feature", mFeature);
            }
        } catch (Exception e) {
            // Ignore exceptions from retrieval
        }

        return jsonExperiments;
    }
}

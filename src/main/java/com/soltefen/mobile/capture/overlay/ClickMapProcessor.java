/*
 * Decides, for Activity and Dialog events, whether to attach a click map: a list of selector paths
 * with screen bounds for views under the event's root view. onConfig loads the enable flag, force
 * flag, per-session limit and capture chance, and processEvent uses them to decide. On a capture
 * it walks the hierarchy with a SelectorPathCollector and rewrites the event as a clickMap event
 * with a fresh random id. Each parentId gets at most one click map, tracked in capturedKeys, and
 * every event goes on down the chain whether or not it was captured.
 */
package com.soltefen.mobile.capture.overlay;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.FeatureCapabilities;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.SelectorRect;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.lifecycle.CaptureFeature;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.view.ViewWalker;
import com.soltefen.mobile.viewstack.ElementFinder;

public class ClickMapProcessor extends EventProcessor implements ConfigListener {

    /**
     * Parent ids that already received a click map. An id is added only after a non-empty capture,
     * so a walk that found no bounded views lets the same parent be tried again.
     */
    private Collection<String> capturedKeys = new HashSet();
    private ViewWalker viewWalker;
    private boolean forceClickmap;
    private int clickmapsPerSession;
    private float captureChance;
    /**
     * Counts only sampled captures. Forced captures never increment it, so forceClickmap ignores
     * clickmapsPerSession.
     */
    private int sessionCount;
    private boolean clickmapEnabled;
    private final FeatureCapabilities featureManager;

    static {
        LogManager.getLogger(ClickMapProcessor.class);
    }

    public ClickMapProcessor(ElementFinder services, ViewWalker viewHierarchyWalker) {
        viewWalker = viewHierarchyWalker;
        this.services = services;
        featureManager = (FeatureCapabilities) services.findById(12);
    }

    @Override
    final protected int processEvent(EventInfo eventInfo, Kind trigger) {
        boolean captureClickmap = false;
        switch (trigger) {
            case Activity:
            case Dialog:
                // Triggers other than Activity and Dialog skip capture entirely but still return
                // CONTINUE.
                if (clickmapEnabled && !capturedKeys.contains(eventInfo.parentId)) {
                    if (forceClickmap) {
                        captureClickmap = true;
                    } else if (sessionCount < clickmapsPerSession) {
                        // captureChance is a fraction that is scaled to a percent and compared
                        // with a uniform value in [0, 100). With the default 0.1 the chance is 10,
                        // so about one eligible event in ten is captured until the session limit
                        // is reached. A chance of 0 never captures.
                        float chance = captureChance * 100;
                        if (chance != 0.0f) {
                            captureClickmap = chance >= Math.random() * 100;
                            if (captureClickmap) {
                                sessionCount++;
                            }
                        }
                    }
                }
        }
        if (captureClickmap) {
            View view = eventInfo.rootView;
            // generate clickmap paths
            SelectorPathCollector visitor = new SelectorPathCollector();
            // The walk starts at the event's root view, so the map covers that whole hierarchy,
            // not just the touched view.
            viewWalker.walk(view, visitor);
            Collection<SelectorRect> selectors = new ArrayList<>();

            for (Pair<String, Rect> pair : visitor.viewPaths.values()) {
                // take only paths that got bounds
                if (pair.second != null) {
                    selectors.add(new SelectorRect(pair.first, pair.second));
                }
            }
            // When no view had bounds, the event keeps its original type, id and selectors.
            if (!selectors.isEmpty()) {
                eventInfo.selectors = selectors;
                eventInfo.eventType = EventCategory.clickMap;
                eventInfo.eventId = UUID.randomUUID();
                capturedKeys.add(eventInfo.parentId);
            }
        }
        return ProcessResult.CONTINUE;
    }

    @Override
    final public void onConfig(Config2 config) {
        // Values are read only while the feature is enabled. When it is disabled, earlier values
        // stay, but clickmapEnabled blocks every capture. Defaults are: not forced, one per
        // session, chance 0.1.
        clickmapEnabled = featureManager.isEnabled(CaptureFeature.clickmap);
        Config2 clickmapConfig = config.getSection("clickmap");
        if (clickmapEnabled) {
            forceClickmap = clickmapConfig.getValue("forceClickmap", Boolean.FALSE).booleanValue();
            clickmapsPerSession = clickmapConfig.getValue("clickmapsPerSession", 1).intValue();
            captureChance = clickmapConfig.getFloat("clickmapCaptureChance", 0.1f).floatValue();
        }
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    @Override
    public String toString() {
        return ClickMapProcessor.class.getSimpleName();
    }
}

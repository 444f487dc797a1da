/*
 * Filters events before they go further down the handler chain, and fills in an unset orientation
 * index from the device JSON. An event whose type is in the configured exclusion collection is
 * aborted. A gesture from a touch source is kept only when a random draw falls within the
 * configured sampling ratio. onConfig replaces both settings at once, and before any config
 * arrives there are no exclusions and the ratio is 100.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.ConfigManager2;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.util.JsonUtils;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.util.Collection;
import java.util.Collections;

public final class ActionFilterHandler extends EventProcessor implements ConfigListener {

    /**
     * Starts empty, so nothing is excluded until onConfig supplies a collection.
     */
    private Collection<EventType> excludedActions;
    private Integer screenshotOnSwipeRatio;
    private final DeviceData deviceData;

    public ActionFilterHandler(ElementFinder se) {
        super(se);
        excludedActions = Collections.emptyList();
        screenshotOnSwipeRatio = 100;
        // Device data is fetched once and read again for every event that lacks an orientation.
        deviceData = (DeviceData)services.findById(13);
    }

    @Override
    protected final int processEvent(EventInfo ei, Kind sourceKind) {
        // An index of -1 means unset; "Portrait" maps to 1, "Landscape" to 2, "Undefined" to 0,
        // and any other value or a missing key falls back to 1.
        if (ei.index == -1) {
            int orientation;
            String hint = JsonUtils.safeGetString(deviceData.json, "orientation");
            if (hint != null) {
                switch (hint) {
                    case "Portrait":
                        orientation = 1;
                        break;
                    case "Landscape":
                        orientation = 2;
                        break;
                    case "Undefined":
                        orientation = 0;
                        break;
                    default:
                        orientation = 1;
                }
            } else {
                orientation = 1;
            }
            ei.index = orientation;
        }
        EventType et = ei.kind;
        // An event with no type cannot be matched against exclusions or gestures, so it passes
        // through unfiltered.
        if(et == null) {
            return ProcessResult.CONTINUE;
        }
        // Exclusion is checked before sampling, so an excluded gesture is always dropped whatever
        // the ratio.
        if (excludedActions.contains(et)) {
            return ProcessResult.ABORT;
        }

        if (Kind.Touch == sourceKind) {
            if (EventType.isGesture(et)) {
                // With a ratio of 30, the gesture is kept when randomRatio returns 30 or less and
                // aborted otherwise.
                boolean sampleHit = screenshotOnSwipeRatio >= ConfigManager2.randomRatio();
                return sampleHit ? ProcessResult.CONTINUE : ProcessResult.ABORT;
            }
        }
        return ProcessResult.CONTINUE;
    }

    @Override
    public final void onConfig(Config2 config) {
         // Each key falls back to its default when absent, so a config without these keys resets
         // them rather than keeping earlier values.
         excludedActions = config.getCollection("excludedActions", Collections.emptySet());
         screenshotOnSwipeRatio = config.getInt("screenshotOnSwipeRatio", 100);
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        // ForwardingHandlerGroup delivers a config to this handler only when the config's type is
        // in this collection.
        return Config2.SUPPORTED_VERSIONS;
    }
}

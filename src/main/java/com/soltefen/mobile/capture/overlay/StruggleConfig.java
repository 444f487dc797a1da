/*
 * Builds a threshold for each struggle type from the "struggles" configuration section. Each
 * SequenceType starts from a hard-coded default. Any key present under that type's own subsection
 * overrides the matching field. The merged values are stored in thresholds, with one entry for
 * every enum value.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.event.parcel.SequenceEvent;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class StruggleConfig {

    /**
     * Immutable settings for one struggle type: an enabled flag, a repeat trigger count, a time
     * frame in milliseconds and a percent.
     */
    final static class StruggleThreshold {

        final boolean enabled;

        final int repeatTrigger;

        final int timeframeMs;

        final int percent;

        StruggleThreshold(boolean enabled, int repeatTrigger, int timeframeMs, int percent) {
            this.enabled = enabled;
            // The trigger count is never below 2: 0 or 1 become 2, while 3 stays 3.
            this.repeatTrigger = repeatTrigger <= 2 ? 2 : repeatTrigger;
            this.timeframeMs = timeframeMs;
            this.percent = percent;
        }

        @Override
        public final String toString() {
            return String.format(Locale.getDefault(), "[enabled : %b; repeatedActionTrigger : %d; " +
                    "triggerTimeframeMs : %d; percent : %d]", enabled, repeatTrigger, timeframeMs, percent);
        }
    }

    private static final Logger LOG = LogManager.getLogger(StruggleDetector.class);

    final Map<SequenceEvent.SequenceType, StruggleThreshold> thresholds;


    StruggleConfig(Config2 config) {
        thresholds = new HashMap<>();
        Config2 struggles;
        struggles = config.getSection("struggles");
        if (struggles.size() == 0) {
            LOG.log('d', "empty struggles configuration");
        }
        Map<SequenceEvent.SequenceType, StruggleThreshold> defaults = new HashMap<>();
        defaults.put(SequenceEvent.SequenceType.DEAD_CLICK, new StruggleThreshold(true, 3, 3000, 0));
        defaults.put(SequenceEvent.SequenceType.TOO_MANY_TILTS, new StruggleThreshold(true, 3, 3000, 0));
        defaults.put(SequenceEvent.SequenceType.RAGE_CLICK, new StruggleThreshold(true, 3, 3000, 10));
        defaults.put(SequenceEvent.SequenceType.ZOOM, new StruggleThreshold(false, 3, 3000, 0));
        // Every SequenceType needs an entry in defaults, or construction fails with a
        // NullPointerException. A new enum value therefore needs a default here.
        for (SequenceEvent.SequenceType type : SequenceEvent.SequenceType.values()) {
            StruggleThreshold threshold = defaults.get(type);
            if (threshold == null) {
                throw new NullPointerException(String.format("No default values for struggle type %s", type));
            }
            // Keys that are not set keep their default. A subsection that sets only percent to 25
            // for RAGE_CLICK yields enabled true, trigger 3, 3000 ms and 25.
            if (struggles.has(type.label)) {
                Config2 struggleConfig = struggles.getSection(type.label);
                boolean enabled = struggleConfig.get("enabled", threshold.enabled);
                int repeatedActionTrigger = struggleConfig.get("repeatedActionTrigger", threshold.repeatTrigger);
                int triggerTimeframeMs = struggleConfig.get("triggerTimeframeMs", threshold.timeframeMs);
                int percent = struggleConfig.get("percent", threshold.percent);
                threshold = new StruggleThreshold(enabled,
                        repeatedActionTrigger,
                        triggerTimeframeMs,
                        percent);
            }
            LOG.log('d', "adding new struggleType configuration %s = %s", type.name(), threshold);
            thresholds.put(type, threshold);
        }
    }
}

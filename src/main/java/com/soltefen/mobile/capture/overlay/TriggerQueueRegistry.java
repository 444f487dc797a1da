/*
 * Creates one event-snapshot deque for each trigger Kind used by at least one enabled struggle
 * type, so types sharing a trigger share one deque. Queues are made once in the constructor and
 * handed out through getQueue.
 */
package com.soltefen.mobile.capture.overlay;

import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.soltefen.mobile.event.parcel.SequenceEvent.SequenceType;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

public final class TriggerQueueRegistry {
    static final Logger LOG = LogManager.getLogger(InteractionDetector.class);
    /**
     * Static map from Activity and from Dialog to an immutable single-element list holding Touch.
     */
    static final Map<Kind, List<Kind>> triggerChildren;

    static {
        Map<Kind, List<Kind>> map = new HashMap<>();
        map.put(Kind.Activity, Collections.singletonList(Kind.Touch));
        map.put(Kind.Dialog, Collections.singletonList(Kind.Touch));
        triggerChildren = map;
    }

    private final Map<Kind, Deque<EventSequenceFilter.EventSnapshot>> queuesByTrigger = new HashMap();

    TriggerQueueRegistry(Map<SequenceType, StruggleConfig.StruggleThreshold> thresholds) {
        Map<SequenceType, Kind> triggerMap = InteractionDetector.buildTriggerMap();

        for (SequenceType type : SequenceType.values()) {
            StruggleConfig.StruggleThreshold threshold = thresholds.get(type);
            // Types with no threshold, or a disabled one, get no queue.
            if (null != threshold && threshold.enabled) {
                Kind trigger = triggerMap.get(type);
                if (null == trigger) {
                    // An enabled type with no trigger mapping makes construction fail.
                    throw new NullPointerException(String.format("No trigger mthod for type %s", type));
                } else {
                    if (!queuesByTrigger.containsKey(trigger)) {
                        queuesByTrigger.put(trigger, new LinkedList<EventSequenceFilter.EventSnapshot>());
                    }
                }
            }
        }
    }

    /**
     * Returns the same deque on every call, or null for a Kind that no enabled type uses.
     */
    final Deque<EventSequenceFilter.EventSnapshot> getQueue(Kind trigger) {
        if (queuesByTrigger.containsKey(trigger)) {
            return queuesByTrigger.get(trigger);
        }
        return null;
    }

}

/*
 * Builds, for each trigger Kind, the set of detection tasks for the struggle types that are
 * enabled in the thresholds map. Each type's trigger comes from
 * InteractionDetector.buildTriggerMap. Window-based tasks take their deque from the
 * TriggerQueueRegistry, so tasks reading the same Kind share one queue. Each task receives this
 * map as its first constructor argument.
 */
package com.soltefen.mobile.capture.overlay;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import com.soltefen.mobile.event.parcel.SequenceEvent.SequenceType;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

class StruggleProcessorMap {
     static final Logger LOG = LogManager.getLogger(InteractionDetector.class);
     /**
      * LinkedHashSet keeps tasks in SequenceType declaration order and holds each task object
      * once.
      */
     final Map<Kind, Collection<InteractionDetector.Task>> processorsByTrigger = new HashMap();
     private final TriggerQueueRegistry triggerRegistry;

     StruggleProcessorMap(Map<SequenceType, StruggleConfig.StruggleThreshold> thresholds, TriggerQueueRegistry triggerQueueRegistry) {
          triggerRegistry = triggerQueueRegistry;
          Map<SequenceType, Kind> triggerMap = InteractionDetector.buildTriggerMap();
          for (SequenceType type : SequenceType.values()) {
               // Expects an entry for every SequenceType; only enabled types produce tasks.
               if (thresholds.get(type).enabled) {
                    Kind triggerMethod = triggerMap.get(type);
                    if(!processorsByTrigger.containsKey(triggerMethod)){
                         processorsByTrigger.put(triggerMethod, new LinkedHashSet<>());
                    }
                    InteractionDetector.Task processor = null;
                    switch (type) {
                         case RAGE_CLICK:
                              // Rage clicks read the Touch queue and tilts read the Tilt queue.
                              // getQueue returns null when no enabled type maps to that Kind.
                              // Repeat count and time frame come from the matching type's
                              // threshold.
                              processor = new RageClickDetector(this,
                                      triggerQueueRegistry.getQueue(Kind.Touch),
                                      thresholds.get(SequenceType.RAGE_CLICK).repeatTrigger,
                                      thresholds.get(SequenceType.RAGE_CLICK).timeframeMs,
                                      thresholds);
                              break;
                         case DEAD_CLICK:
                              processor = new DeadClickTask(this);
                              break;
                         case TOO_MANY_TILTS:
                              processor = new TiltTask(this,
                                      triggerQueueRegistry.getQueue(Kind.Tilt),
                                      thresholds.get(SequenceType.TOO_MANY_TILTS).repeatTrigger,
                                      thresholds.get(SequenceType.TOO_MANY_TILTS).timeframeMs);
                              break;
                         case ZOOM:
                              processor = new ZoomTask(this);
                              break;
                         default:
                              LOG.log('e',"StruggleType not cover %s", type.name());
                    }
                    // The set for this trigger was created above if it was missing, so this lookup
                    // finds it.
                    processorsByTrigger.get(triggerMap.get(type)).add(processor);
               }
          }
     }
}

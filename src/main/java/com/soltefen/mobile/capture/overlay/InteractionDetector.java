/*
 * Buffers events per trigger method and runs struggle tasks against them. For each event,
 * processEvent appends a snapshot to that trigger's queue and empties the queues of the trigger's
 * child triggers. It then offers the event to the tasks registered for that trigger. The queues
 * and the task map are built together from the same thresholds, first from an empty config and
 * again on each onConfig call, which replaces both objects.
 */
package com.soltefen.mobile.capture.overlay;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.EmptyConfig;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.event.parcel.SequenceEvent.SequenceType;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Detects struggle gestures (rage click, dead click, zoom and too many tilts)
 * from the buffered events of each trigger method.
 */
public class InteractionDetector extends EventProcessor implements ConfigListener {

    private static final Logger LOG = LogManager.getLogger(InteractionDetector.class);
    private StruggleProcessorMap taskSelector;
    private TriggerQueueRegistry triggerQueues;

    /**
     * Maps each struggle sequence to the trigger whose events feed it: three sequences come from
     * touch and one from tilt.
     */
    static Map<SequenceType, Kind> buildTriggerMap() {
        Map<SequenceType, Kind> triggerMap = new HashMap<SequenceType, Kind>();
        triggerMap.put(SequenceType.RAGE_CLICK, Kind.Touch);
        triggerMap.put(SequenceType.DEAD_CLICK, Kind.Touch);
        triggerMap.put(SequenceType.ZOOM, Kind.Touch);
        triggerMap.put(SequenceType.TOO_MANY_TILTS, Kind.Tilt);
        return triggerMap;
    }


    public InteractionDetector(ElementFinder services) {
        super(services);
        // Defaults come from an empty config, so detection works before any config arrives.
        StruggleConfig filterConfig = new StruggleConfig(EmptyConfig.getInstance());
        initTasks(filterConfig.thresholds);
    }


    private void initTasks(Map<SequenceType, StruggleConfig.StruggleThreshold> thresholds) {
        // The registry has to exist before the selector, because the selector is given these same
        // queues.
        triggerQueues = new TriggerQueueRegistry(thresholds);
        taskSelector = new StruggleProcessorMap(thresholds, triggerQueues);
    }

    @Override
    protected final int processEvent(EventInfo event, Kind triggerMethod) {
        LOG.log('d', "triggerMethod %s", triggerMethod);
        // A trigger without a queue is not buffered, but its tasks below are still offered the
        // event.
        final Deque triggerQueue = triggerQueues.getQueue(triggerMethod);
        if (triggerQueue != null) {
            EventSequenceFilter.EventSnapshot snapshot = new EventSequenceFilter.EventSnapshot(event);
            triggerQueue.add(snapshot);
            TriggerQueueRegistry.LOG.log('d', "event added %s for trigger %s", snapshot, triggerMethod);
        }

        // An event on a parent trigger drops whatever its child triggers had buffered so far.
        Collection<Kind> trigger = TriggerQueueRegistry.triggerChildren.get(triggerMethod);
        if (trigger != null) {
            for (Kind child : trigger) {
                Deque queue = triggerQueues.getQueue(child);
                if (queue != null) {
                    queue.clear();
                }
            }
        }

        Collection<Task> processors = null;
        if (taskSelector.processorsByTrigger.containsKey(triggerMethod)) {
            processors = taskSelector.processorsByTrigger.get(triggerMethod);
        }
        if (processors != null && !processors.isEmpty()) {
            // only the first accepting task is executed
            for (Task task : processors) {
                // The iteration order of the processor collection decides priority when several
                // tasks would accept the same event.
                if (task.accept(event)) {
                    LOG.log('d', "task accept %s", triggerMethod);
                    task.execute(event);
                    break;
                }
            }
        }
        return ProcessResult.CONTINUE;
    }

    @Override
    public final void onConfig(Config2 config) {
        StruggleConfig filterConfig = new StruggleConfig(config);
        initTasks(filterConfig.thresholds);
    }


    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    /**
     * Contract for struggle tasks: accept is called first, and execute runs only after accept has
     * returned true for the same event, recording the result on it.
     */
    interface Task {

        boolean accept(EventInfo event);

        void execute(EventInfo event);
    }
}

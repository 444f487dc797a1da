/*
 * Periodically uploads queued touch events through a DispatchService. start() reads the session
 * configuration, picks the upload mode and schedules run() as a repeating service task. Each run
 * skips if the service is busy, otherwise sends either full events or event ids with itself as the
 * callback. onResponse and onError then report the outcome back to the queue through updateState.
 * When the service was free but nothing was sent, every registered DispatchListener gets onIdle.
 */
package com.soltefen.mobile.config;

import android.util.Pair;

import com.soltefen.mobile.TaskScheduling;
import com.soltefen.mobile.events.TouchRecorder;
import com.soltefen.mobile.exceptions.SchedulingException;
import com.soltefen.mobile.lifecycle.CaptureFeature;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatchTask implements ConfigListener, DispatchService.ResultCallback, Runnable {

    private static final Logger LOG = LogManager.getLogger(EventDispatchTask.class);

    private long initialDelay;
    private long period;
    private long lastRunTime;
    private final TouchRecorder eventQueue;
    private final DispatchService service;
    private final FeatureCapabilities capabilities;

    /**
     * Also passed to service.isBusy as the action type, so the busy check looks at the request
     * slot for the current mode.
     */
    private int uploadMode = 0; // 1 when events are uploaded by their ids, 0 otherwise
    
    public final TaskScheduling.Scheduler scheduler;

    public interface DispatchListener {
        void onIdle();
    }

    /**
     * A copy-on-write list lets listeners be added or removed while run() iterates it on the
     * scheduler thread.
     */
    public final Collection<DispatchListener> listeners = new CopyOnWriteArrayList<>();

    public EventDispatchTask(TaskScheduling.Scheduler t,
                             TouchRecorder eventQueue,
                             DispatchService service,
                             FeatureCapabilities aC) {
        this.eventQueue = eventQueue;
        this.service = service;
        this.scheduler = t;
        this.capabilities = aC;
        // Defaults of 4000 ms delay and 10000 ms period; start() overwrites only the period.
        this.initialDelay = 4000L;
        this.period = 10000L;
    }

    @Override
    public void onResponse(DispatchService.BundleReader bundle) {
        // Any failure while reading the bundle is logged and leaves the queue state unchanged.
        try {
            boolean result = bundle.getBoolean("result");
            LOG.log('d', "Received response from service %b", result);
            final int completedEvents = bundle.getInt("completedEvents");
            eventQueue.updateState(result, completedEvents);
        } catch (Exception e) {
            LOG.log('e', "exception %s when reading bundle %s", e.getMessage(), bundle.toString());
        }
    }

    @Override
    public void onError(Throwable exception) {
        LOG.log('e', "Could not start event dispatch task due to error %s", exception.getMessage());
        // An error counts as a failed upload with zero completed events.
        eventQueue.updateState(false, 0);
    }

    @Override
    public void start(Config2 config) {
        // A missing key defaults to false, so no task is scheduled unless monitoring is explicitly
        // on.
        boolean monitor = config.getValue(
                "monitorSession",
                Boolean.FALSE);
        if (!monitor) {
            LOG.log('i', "Reporting thread won't start as session is excluded from monitoring");
        } else {
            if (capabilities.isEnabled(CaptureFeature.uploadByIds)) {
                uploadMode = 1;
            } else {
                uploadMode = 0;
            }

            int intervalSeconds = config.getValue(
                    "reportEventIntervalSec",
                    10
            );
            // Seconds to milliseconds, e.g. the default 10 gives a period of 10000 ms.
            period = intervalSeconds * 1000;
            LOG.log('d', "scheduling Event Dispatch Task [ delay %d; period %d ]", initialDelay, period);

            try {
                // Seeded here so the first run logs the time elapsed since scheduling.
                lastRunTime = System.currentTimeMillis();
                scheduler.schedule(
                        this,
                        TaskScheduling.Scheduler.TaskType.Service,
                        initialDelay,
                        period
                );
            } catch (SchedulingException e1) {
                // Reports the parsed task token if present, otherwise the raw one.
                LOG.logWithThrowable('w', "Failed starting task for task token %s", e1, (e1.taskToken != null ? e1.taskToken : e1.rawToken));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        LOG.log('d', "Starting task, time since last time %d", (now - lastRunTime));

        try {
            // Returning here still runs the finally block, so lastRunTime advances and listeners
            // are not told the dispatcher is idle.
            if (service.isBusy(uploadMode)) {
                // allow only one service task request at a time
                LOG.log('d', "task suspended as service processing another 1");
                return;
            }
            int size = 0;
            if (uploadMode == 0) {
                List<SessionEvent> eventsToDispatch = eventQueue.getItems();
                if (eventsToDispatch == null) {
                    LOG.log('w', "unexpected state : events to dispatch is null");
                } else if (!eventsToDispatch.isEmpty()){
                    LOG.log('d', "starting service");
                    // the service is free and there are events to dispatch
                    service.sendEvents(eventsToDispatch, eventQueue.isActive(), this);
                    size = eventsToDispatch.size();
                } else {
                    LOG.log('d', "No events in queue, aborting task.");
                }
            } else {
                // The pair carries the session token first and the id list second, matching
                // sendEventIds' argument order.
                Pair<String, List<Integer>> pair = eventQueue.getTouchIds();
                if (pair != null && !pair.second.isEmpty()) {
                    LOG.log('d', "starting service");
                    service.sendEventIds(pair.second, pair.first, this);
                    size = pair.second.size();
                } else {
                    LOG.log('w', "unexpected state : events to dispatch is null");
                }
            }
            // size stays 0 when the queue was null, empty or had no ids, which is the only case
            // that notifies listeners.
            if (size > 0) {
                LOG.log('d', "starting service");
            } else if (!listeners.isEmpty()) {
                for (DispatchListener t : listeners) {
                    t.onIdle();
                }
            }
        } catch (Exception e) {
            LOG.log('e', "Dispatch Task failed with exception %s", e.getMessage());
        } finally {
            lastRunTime = now;
        }
    }

    @Override
    public Collection<Integer> getRequiredRatios() {
        // Returns Config2.SUPPORTED_VERSIONS as the required ratios.
        return Config2.SUPPORTED_VERSIONS;
    }
}

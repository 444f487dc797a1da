/*
 * Collects incoming EventInfo records in an EventBuffer, converts them with the subclass's
 * convertToEvent, and adds them to a bounded BatchQueue. Batches are handed out either as raw
 * items through getItems or as stored ids through getTouchIds and syncBatch. One lock, taken with
 * a 5-second tryLock, guards the queue, the shared currentBatch and the scratch list used while
 * flushing the buffer. Only one batch may be out at a time: asking for a new one while
 * currentBatch is non-empty throws IllegalStateException, and updateState must report the dispatch
 * result to clear it. Past 50 events, part of the queue goes to the RecordListener for storing, or
 * the whole queue is cleared when disk backup is off.
 */
package com.soltefen.mobile.events;

import android.os.Parcelable;
import android.util.Pair;

import com.soltefen.mobile.DefaultChecker;
import com.soltefen.mobile.Guard;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.UploadPolicy;
import com.soltefen.mobile.event.parcel.BatchQueue;
import com.soltefen.mobile.event.parcel.EventBuffer;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.viewstack.ViewStackSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class EventQueue<Event extends Parcelable> implements TouchRecorder {

    protected final static Logger log = LogManager.getLogger(EventQueue.class);
    /**
     * Scratch list that the buffer is flushed into before conversion; it is emptied after each
     * use.
     */
    private final List<EventInfo> queuedEvents = new ArrayList<>();
    final BatchQueue<Event> eventQueue;
    private final UploadPolicy networkPolicy;
    private final EventBuffer storage;
    /**
     * Set from the config key "diskBackup" with default true; decides whether overflow and failed
     * events go to the listener or are dropped.
     */
    protected Boolean diskBackupEnabled = true;
    private final ViewStackSource stateProvider;
    /**
     * Events handed out for dispatch and not yet resolved by updateState; while it is non-empty,
     * no new batch is handed out.
     */
    private volatile List<Event> currentBatch;
    private RecordListener listener;
    private final Guard.Checker uiThreadChecker;
    /**
     * Which call handed out the current batch: 1 for getItems, 2 for getTouchIds, 0 before either.
     * updateState requeues failures only in mode 1.
     */
    private int dispatchState = 0;
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    protected EventQueue(ViewStackSource stateProvider, BatchQueue<Event> batchQueue,
                         UploadPolicy networkPolicy, EventBuffer eventBuffer) {

        this(stateProvider, batchQueue, networkPolicy, eventBuffer,
                new ReentrantLock(), new DefaultChecker());
    }

    /**
     *
     * @param stateProvider tells whether the application is in background.
     * @param batchQueue a {@link BatchQueue} that holds the events in memory to be uploaded or stored.
     * @param networkPolicy a {@link UploadPolicy} for checking on upload restrictions
     * @param eventBuffer a buffer of incoming events
     * @param lock the lock guarding the queue operations
     * @param uiThreadChecker a {@link com.soltefen.mobile.Guard.Checker} telling whether the request is
     *                        being executed on the ui thread.
     */
    private EventQueue(ViewStackSource stateProvider, BatchQueue<Event> batchQueue,
                       UploadPolicy networkPolicy, EventBuffer eventBuffer,
                       Lock lock, Guard.Checker uiThreadChecker) {

        this.eventQueue = batchQueue;
        this.networkPolicy = networkPolicy;
        this.storage = eventBuffer;
        this.stateProvider = stateProvider;
        this.lock = lock;
        this.uiThreadChecker = uiThreadChecker;
        this.currentBatch = new ArrayList<>(20);

    }
    private void enqueueAll(Collection<EventInfo> events) {
        for (EventInfo bulkEvent : events) {
            Event event = convertToEvent(bulkEvent);

            // A rejected event is logged and dropped after it has been converted.
            if (!eventQueue.add(event))
                log.log('w',"Failed inserting event to queue, it might be due to capacity restrictions");
        }
    }

    /**
     * Without a listener, the items drained for storing are passed nowhere.
     */
    private void notifyListener(List<? extends Parcelable> toBeStored) {
        if (null != listener) {
            listener.onItemsReady(toBeStored);
        }
    }

    /**
     * Tells whether events handed out for dispatch are still waiting for their dispatch result.
     */
    private boolean hasPendingBatch() {
        return currentBatch.size() > 0;
    }

    /**
     * Buffers a new event; once the queued events exceed the max size the buffered events are moved into the
     * {@link BatchQueue} and part of the queue is either handed to the listener for storing or deleted.
     * @param event an {@link EventInfo} holding event details.
     */
    @Override
    public final void register(EventInfo event) {
        EventInfo.clearTransientRefs(event);
        storage.enqueue(event);
        // The limit counts buffered and queued events together, e.g. 45 queued plus 6 buffered
        // gives 51 and triggers a flush.
        if (eventQueue.size() + storage.size() > 50) {
            boolean acquired = false;
            try {
                acquired = lock.tryLock(5, timeUnit);
                // If the lock is not obtained within 5 seconds, the event stays buffered and
                // nothing else happens.
                if (!acquired) {
                    return;
                }
                storage.flushAll(queuedEvents);
                enqueueAll(queuedEvents);
                queuedEvents.clear();
            } catch (InterruptedException e) {
                log.log('w',"failed acquiring for method addEvent - queue exceed max size, operation skipped");
            } finally {
                if (acquired) {
                    lock.unlock();
                }
            }
            // Converting may already leave fewer than 50 queued events, e.g. when the queue
            // rejected some, and then no trimming is done.
            if (eventQueue.size() < 50) {
                log.log('i', "events queue size is back to %d permitted size after sync operation no need to perform data backup at this point",
                        eventQueue.size());
                return;
            }
            // the queue is not reduced while running on the ui thread
            if (uiThreadChecker.isOnUiThread()) {
                log.log('w',"Decreasing queue size is delayed as the current operation runs on UI thread");
                return;
            }
            acquired = false;
            try {
                acquired = lock.tryLock(5, timeUnit);
                if (!acquired) {
                    return;
                }
                log.log('w', "Current event queue size is higher then the max %d size allowed, removing several events",
                        50);
                // 10 is only the initial capacity of the list; how many events drainNext moves is
                // decided by the queue.
                int storeBatchRatio = 10;
                if (diskBackupEnabled) {
                    log.log('d', "Saving %d to database as an attempt to decrease queue size", storeBatchRatio);
                    List<Event> toBeStored = new ArrayList<>(storeBatchRatio);
                    eventQueue.drainNext(toBeStored);
                    notifyListener(toBeStored);
                } else {
                    log.log('w', "Events are not allowed to be stored in db, %d events will be deleted", storeBatchRatio);
                    // Without disk backup, the whole queue is cleared, not just part of it.
                    eventQueue.clear();
                }
            } catch (InterruptedException e) {
                log.log('w',"failed acquiring for method checkQueueNotExceedMaxSize, operation skipped");
            } finally {
                if (acquired) {
                    lock.unlock();
                }
            }
        }
    }


    @Override
    public final List<? extends Parcelable> getItems() throws IllegalStateException {
        List<? extends Parcelable> eventsToSync = null;
        boolean acquired = false;
        try {
            // Set before the lock attempt, so even a call that hands out nothing marks the mode as
            // 1.
            dispatchState = 1;
            acquired = lock.tryLock(5, timeUnit);
            if (acquired) {
                if (hasPendingBatch()) {
                    throw new IllegalStateException(String.format("Can't provide new events as %s still pending dispatch results",
                            currentBatch));
                }
                if (networkPolicy.isUploadAllowed()) {
                    flushPending();
                    // The returned list is currentBatch itself, which updateState later clears, so
                    // callers must finish with it before reporting the result.
                    eventQueue.drainNext(currentBatch);
                    eventsToSync = currentBatch;
                } else {
                    // In this branch, and when the lock times out or the wait is interrupted, the
                    // method returns null.
                    log.log('d',"Uploading data is not allowed at this point, Wifi upload restrictions");
                }
            }
        } catch (InterruptedException e) {
            log.log('w', "failed acquiring for method nextEventsBulk, operation skipped");
            // After an interrupt, no batch is returned.
            eventsToSync = null;
        } finally {
            if (acquired) {
                lock.unlock();
            }
        }
        return eventsToSync;
    }

    @Override
    public Pair<String, List<Integer>> getTouchIds() throws IllegalStateException {
        boolean acquired = false;
        try {
            acquired = lock.tryLock(5, timeUnit);
            if (acquired) {
                if (hasPendingBatch()) {
                    throw new IllegalStateException(String.format("Can't provide new events as %s still pending dispatch results",
                            currentBatch));
                }
                // Unlike getItems, the mode is set only after the pending check passes.
                dispatchState = 2;
                if (networkPolicy.isUploadAllowed()) {
                    flushPending();
                    eventQueue.drainNext(currentBatch);
                    return syncBatch(currentBatch);
                } else {
                    log.log('d',"Uploading data is not allowed at this point, Wifi upload restrictions");
                }
            }
        } catch (InterruptedException e) {
            log.log('w', "failed acquiring for method nextEventsBulk, operation skipped");
        } finally {
            if (acquired) {
                lock.unlock();
            }
        }
        // Reached when the lock is not obtained, uploads are not allowed or the wait is
        // interrupted.
        return null;

    }

    protected abstract Pair<String, List<Integer>> syncBatch(List<Event> currentBatch);

    protected abstract void appendCrashEvent(List<Event> events, EventInfo crashEvent);

    protected abstract Event convertToEvent(EventInfo event);

    private Lock lock;


    /**
     * Moves everything buffered into the queue so that the next drain includes the newest events;
     * the scratch list is emptied in finally even if conversion throws.
     */
    protected final void flushPending() {
        try {
            storage.drainTo(queuedEvents);
            enqueueAll(queuedEvents);
        } finally {
            queuedEvents.clear();
        }
    }

    protected abstract void onBatchCleared();

    /**
     * On application termination hands all queued and pending events, together with the given
     * {@link EventInfo}, to {@link #appendCrashEvent(List, EventInfo)}.
     */
    @Override
    public final void unregister(EventInfo stopEvent) {
        boolean acquired = false;
        try {
            acquired = lock.tryLock(5, timeUnit);
            if (acquired) {
                flushPending();
                log.log('d',"On onApplicationTerminate crashEventInfo=%s eventsQueue=%s, currentCache=%s",
                        stopEvent, eventQueue, currentBatch);
                // Queued events come first, then the batch still out for dispatch, so both go to
                // appendCrashEvent at termination.
                List<Event> events = eventQueue.drainAll();
                events.addAll(currentBatch);
                appendCrashEvent(events, stopEvent);
            } else {
                log.log('d',"Stop onApplicationTerminate for crash event info=%s", stopEvent);
            }
        } catch (InterruptedException e) {
            log.log('w', "failed acquiring for method updateResultForDispatch, operation skipped, currentCache will be cleaned");
        } finally {
            if (acquired) {
                lock.unlock();
            }
        }
    }

    @Override
    public void onConfig(Config2 config) {
        diskBackupEnabled = config.get("diskBackup", true);
    }

    @Override
    public final void updateState(boolean succeed, int position) {
        boolean acquired = false;
        try {
            acquired = lock.tryLock(5, timeUnit);
            if (!acquired){
                return;
            }
            // With nothing handed out there is nothing to resolve; the finally block still runs.
            if (currentBatch.size() == 0) {
                log.log('w', "updateResultForDispatch for this time isn't expected as currentCache is null");
                return;
            }
            int totalsize = currentBatch.size();
            // Only a failed getItems batch is requeued: position counts the leading events that
            // succeeded, so with 10 events and position 7 the last 3 go back. Batches from
            // getTouchIds are not requeued here.
            if (!succeed && 1 == dispatchState) {
                log.log('w', "only %d events out of %d where handled successfully, marking events as failures",
                        position, totalsize);
                if (!eventQueue.requeue(currentBatch.subList(position, totalsize))) {
                    log.log('w',"Failed setting event as failures");
                }
                // In the background with disk backup on, the whole queue, requeued events
                // included, is drained to the listener.
                if (diskBackupEnabled && ViewStackSource.ElementType2.Background == stateProvider.getCurrentType()) {
                    log.log('d',"Application is on background, this is a good time to save events to database");
                    notifyListener(eventQueue.drainAll());
                }
            }
        } catch (InterruptedException e) {
            log.log('w', "failed acquiring for method updateResultForDispatch, operation skipped, currentCache will be cleaned");
        } finally {
            if (acquired) {
                // clear irrespective of the dispatch result
                currentBatch.clear();
                // onBatchCleared runs only after success, so a subclass can keep its state for a
                // failed batch.
                if (succeed) {
                    onBatchCleared();
                }
                lock.unlock();
            }
        }
    }

    @Override
    public final void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}

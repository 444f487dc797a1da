/*
 * Turns incoming EventInfo records into parcelable events and keeps them in the inherited
 * in-memory batch queue. When ids are requested, it writes batches to an EventStore, and it takes
 * back chunks of stored events through accept. onConfig sets the disk-backup flag, the disabled
 * monitors, the batch-reporting switch and a new store, and it may schedule an EventDrainTask that
 * feeds stored chunks back through accept while shouldContinue is true. syncBatch writes the
 * drained batch to the store and remembers its ids and session id. Until onBatchCleared clears
 * them after a successful dispatch, getTouchIds returns that same pair instead of draining a new
 * batch.
 */
package com.soltefen.mobile.events;

import android.content.Context;
import android.util.Pair;

import com.soltefen.mobile.Dispatcher;
import com.soltefen.mobile.EventMeta;
import com.soltefen.mobile.eventjson.EventJsonBuilder;
import com.soltefen.mobile.ModelData;
import com.soltefen.mobile.events.TouchInfo;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.FeatureCapabilities;
import com.soltefen.mobile.config.UploadPolicy;
import com.soltefen.mobile.event.parcel.BatchQueue;
import com.soltefen.mobile.event.parcel.ByteArrayKey;
import com.soltefen.mobile.event.parcel.EventBuffer;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.ParcelableEventImpl;
import com.soltefen.mobile.event.parcel.QueueableEvent;
import com.soltefen.mobile.event.parcel.SelectorRect;
import com.soltefen.mobile.exceptions.CrawlException;
import com.soltefen.mobile.lifecycle.CallbackProvider;
import com.soltefen.mobile.lifecycle.CaptureFeature;
import com.soltefen.mobile.store.ChunkCoordinator;
import com.soltefen.mobile.store.EventDrainTask;
import com.soltefen.mobile.store.EventStore;
import com.soltefen.mobile.store.EventStoreFactory;
import com.soltefen.mobile.util.JsonUtils;
import com.soltefen.mobile.util.OrientationUtils;
import com.soltefen.mobile.viewstack.ViewStackSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An {@link EventQueue} that stores its batches into an {@link EventStore} and accepts chunks of stored events.
 */
public final class BatchEventQueue
        extends EventQueue<QueueableEvent>
        implements ChunkCoordinator<QueueableEvent> {

    /**
     * Result for an empty batch: the "NOOP" marker with no ids, so nothing is written to the
     * store.
     */
    private static final Pair<String, List<Integer>> NOOP_RESULT = Pair.create("NOOP", Collections.<Integer>emptyList());

    private final CallbackProvider callbackProvider;
    private final String appKey;
    private final Context context;
    private final Dispatcher scheduler;
    private final FeatureCapabilities featureFlags;
    private EventStore batchStore;
    /**
     * Names of monitors switched off by config, passed to every event build; rebuilt on each
     * onConfig, where only "cpu" can be added.
     */
    private final Collection<String> disabledMonitors = new HashSet<>();

    /**
     * Ids the store returned for the last synced batch; while non-empty, that batch has not yet
     * been cleared by a successful dispatch.
     */
    private final List<Integer> syncedIds = new ArrayList<>();
    /**
     * Event id of the first event in the last synced batch, returned together with syncedIds.
     */
    private String sessionId = null;
    /**
     * Mirrors the batchReporting capability as of the last onConfig and stays false until then.
     */
    private boolean batchReportingEnabled = false;
    public BatchEventQueue(Context context, String appKey, ViewStackSource stateProvider, BatchQueue<QueueableEvent> batchQueue, UploadPolicy networkPolicy, EventBuffer eventBuffer, CallbackProvider callbackProvider, Dispatcher scheduler, FeatureCapabilities capabilityProvider) {
        super(stateProvider, batchQueue, networkPolicy, eventBuffer);
        this.callbackProvider = callbackProvider;
        this.context = context;
        this.appKey = appKey;
        this.scheduler = scheduler;
        featureFlags = capabilityProvider;
    }

    /**
     * Fills the JSON builder from the info's device, metrics, type, payload, optional meta data,
     * selectors, struggle value, start time and orientation, then wraps the built model with the
     * info's hybrid id, type, event id and content key.
     */
    private QueueableEvent buildEvent(EventInfo bulkEvent) {
        String hybridId;
        EventCategory eventCategory;
        UUID eventId;
        ByteArrayKey contentKey;
        EventJsonBuilder.Builder builder = EventJsonBuilder.builder();
        builder.deviceId = appKey;
        builder.withDevice(context);
        builder.withMetrics(bulkEvent.stage);
        builder.category = bulkEvent.eventType;
        builder.withData(bulkEvent.payload);

        EventMeta touchData = bulkEvent.category;
        // The meta object is optional; without it no extra info is set.
        if (null != touchData) {
            builder.extraInfo = touchData.getData();
        }

        Collection<SelectorRect> touchZones = bulkEvent.selectors;

        // Selectors are attached only when there is at least one; each becomes an object holding
        // the selector string and its rect under "loc".
        if (null != touchZones && !touchZones.isEmpty()) {
            JSONArray selectors = new JSONArray();
            for (SelectorRect selectorRect : touchZones) {
                JSONObject selector = new JSONObject();
                JsonUtils.putSafely(selector, "selector", selectorRect.selector);
                JsonUtils.putSafely(selector, "loc", JsonUtils.rectToJson(selectorRect.rect));
                selectors.put(selector);
            }
            builder.clickableViews = selectors;
        }

        builder.struggle = bulkEvent.context;
        builder.timeStamp = bulkEvent.startTime;
        hybridId = bulkEvent.hybridId;
        eventCategory = bulkEvent.eventType;
        eventId = bulkEvent.eventId;
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("orientation", OrientationUtils.orientationToString(bulkEvent.index));
        // The disabled monitors are applied at build time, so a config change affects only events
        // built afterwards.
        ModelData event = builder.build(attrs, disabledMonitors);
        contentKey = bulkEvent.contentKey;
        return new ParcelableEventImpl(hybridId, eventCategory, eventId, event, contentKey);
    }

    @Override
    public final boolean accept(Iterable<QueueableEvent> items) {
        // Adds a chunk read back from the store to the in-memory queue; returns false when the
        // queue rejects it, so the caller can react.
        boolean success = eventQueue.addAll(items);
        if (!success) {
            log.log('e', "Failed adding chunk of %d events into the event queue", ((Collection) items).size());
        }
        return success;
    }

    @Override
    public final boolean shouldContinue() {
        // The drain task keeps crawling only while batch reporting is enabled.
        return batchReportingEnabled;
    }

    @Override
    public final void abort() {
        log.log('w', "onCrawlingFailure");
    }

    @Override
    public final Pair<String, List<Integer>> getTouchIds() throws IllegalStateException {
        // ids of a previously synced batch are returned before a new batch is created
        if (!syncedIds.isEmpty()) {
            // This pair is returned until onBatchCleared empties syncedIds after a successful
            // dispatch, so a failed dispatch leaves the same stored rows to be returned again
            // without draining new events.
            return Pair.create(sessionId, syncedIds);
        } else {
            // The base version drains and syncs a new batch, and returns null when the lock is not
            // obtained or uploads are not allowed.
            return super.getTouchIds();
        }
    }

    @Override
    public final boolean isActive() {
        return batchReportingEnabled;
    }

    @Override
    protected final Pair<String, List<Integer>> syncBatch(List<QueueableEvent> currentBatch) {
        // Cleared first so that ids of an earlier batch never mix with this one; it stays empty
        // for an empty batch.
        syncedIds.clear();
        if (currentBatch.isEmpty()) {
            return NOOP_RESULT;
        }
        // The store fills syncedIds. batchStore is assigned only in onConfig, so onConfig must run
        // before the first batch is synced.
        batchStore.insertEventsCollectingIds(currentBatch, syncedIds);
        if (!currentBatch.isEmpty()) {
            // The session id comes from the first event in the batch; a null id makes the method
            // throw rather than return an unusable pair.
            sessionId = currentBatch.get(0).eventId();
        } else {
            sessionId = null;
        }
        if (null == sessionId) {
            throw new IllegalStateException("Unexpected state batch with no session id");
        }
        log.log('d', "Synced batch for session %s of ids %s to db", sessionId, syncedIds);
        return Pair.create(sessionId, syncedIds);
    }

    @Override
    protected final void appendCrashEvent(List<QueueableEvent> events,
                                          EventInfo stopEvent) {
        // The stop event is built like any other event and appended after the queued and pending
        // events, before the callback runs over the whole list.
        events.add(buildEvent(stopEvent));
        callbackProvider.createCallbackFor(events).run();
    }

    @Override
    protected final QueueableEvent convertToEvent(EventInfo bulkEvent) {
        return buildEvent(bulkEvent);
    }

    @Override
    protected final void onBatchCleared() {
        syncedIds.clear();
    }

    @Override
    public final void onConfig(Config2 config) {
        super.onConfig(config);
        boolean snapShot = config.get("takeSnapshot", true);
        // With snapshots off, buffered events are first moved into the queue, so that every queued
        // event, including the newest, is marked failed and sent; the session counter is reset in
        // between.
        if (!snapShot) {
            flushPending();

            ParcelableEventImpl.invalidateSessionCounter();
            for (QueueableEvent queueableEvent : eventQueue) {
                queueableEvent.markFailed();
                queueableEvent.markSent();
            }
        }
        // reset all monitors
        disabledMonitors.clear();
        // "cpu" is disabled only when the config explicitly turns it off; a missing key defaults
        // to enabled.
        if (!config.get("monitorMetrics.cpu", true)) {
            disabledMonitors.add("cpu");
        }
        // Reads the flag that super.onConfig just set; the scheduled task gets this queue as the
        // target for its chunks.
        if (diskBackupEnabled) {
            try {
                log.log('i', "disk backup is permitted. preceding with database crawling task.");
                scheduler.schedule(new EventDrainTask(this, context), Dispatcher.DispatchType.Custom, false, 0);
            } catch (CrawlException e) {
                log.log('e', "failed performing database crawling task", e);
            }
        }
        batchReportingEnabled = featureFlags.isSupported(CaptureFeature.batchReporting);
        // A new store is created on every config update, and this is the store syncBatch writes
        // to.
        batchStore = new EventStoreFactory(context).createStore();

    }


}

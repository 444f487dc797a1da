/*
 * Pairs hybrid gesture events with the native touch events captured for the same gesture, then
 * hands both out in start-time order. enqueue routes each event by flag bit 0 into one of two
 * bounded deques. drainTo releases every native event when no hybrid event is waiting; otherwise
 * it merges each matched native event into its hybrid counterpart and removes the native one.
 * findMatchingNative uses matchCandidates as shared scratch state, and flushAll drains once and
 * then discards anything left.
 */
package com.soltefen.mobile.event.parcel;

import com.soltefen.mobile.HybridJson;
import com.soltefen.mobile.eventjson.JsonConvertible;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class EventSynchronizer implements EventBuffer {

    private static final Logger log = LogManager.getLogger(EventSynchronizer.class);
    /**
     * Orders by startTime ascending; Collections.sort is stable, so events with equal times keep
     * their prior order.
     */
    private static final Comparator<EventInfo> START_TIME_ORDER =
            new Comparator<EventInfo>() {
                @Override
                public int compare(EventInfo event1, EventInfo event2) {
                    assert event1 != null;
                    assert event2 != null;
                    return Long.compare(event1.startTime, event2.startTime);
                }
            };

    /**
     * Scratch list reused by findMatchingNative; it is cleared before a match is returned and is
     * already empty when null is returned.
     */
    private final List<EventInfo> matchCandidates = new ArrayList<EventInfo>();
    /**
     * Each deque holds at most 50 events; enqueue uses offer, so an event arriving at a full deque
     * is not added and no warning is logged.
     */
    private final BlockingDeque<EventInfo> nativeQueue = new LinkedBlockingDeque<EventInfo>(50);
    private final BlockingDeque<EventInfo> hybridQueue = new LinkedBlockingDeque<EventInfo>(50);

    private boolean isQueueEmpty() {
        return nativeQueue.isEmpty() && hybridQueue.isEmpty();
    }

    /**
     * Returns the native event of the same kind (a hybrid Tap also accepts a native LongPress)
     * whose startTime is nearest the hybrid event's. Example: a hybrid at 1000 with natives at 900
     * and 1080 gives 1080, since 80 < 100; on a tie the one earlier in the queue wins.
     */
    private EventInfo findMatchingNative(EventInfo event) {
        EventType targetType = event.kind;
        // Only a warning: the search still runs, measuring distances from the negative time.
        if (event.startTime < 0) {
            log.log('w', "No start time for hybrid event %s, can't look for matching native event", event);
        }
        long referenceTime = event.startTime;
        for (EventInfo candidate : nativeQueue) {
            EventType candidateType = candidate.kind;
            boolean matches = targetType == candidateType ||
                    targetType == EventType.Tap && candidateType == EventType.LongPress;
            if (matches) {
                if (candidate.startTime < 0) {
                    log.log('w', "No start time for native event %s, can't be used for matching to hybrid event", candidate);
                } else {
                    matchCandidates.add(candidate);
                }
            }
        }

        if (matchCandidates.isEmpty()) {
            return null;
        }

        EventInfo matching = matchCandidates.get(0);
        for (int i = 1; i < matchCandidates.size(); i++) {
            EventInfo candidate = matchCandidates.get(i);
            if (Math.abs(referenceTime - candidate.startTime) <
                    Math.abs(referenceTime - matching.startTime)) {
                matching = candidate;
            }
        }
        matchCandidates.clear();
        return matching;
    }

    @Override
    public final int size() {
        return hybridQueue.size() + nativeQueue.size();
    }

    @Override
    public final void enqueue(EventInfo event) {
        int eventFlags = event.flags;
        // Bit 0 set means hybrid; flags 0b0111 go to hybridQueue, 0b0110 to nativeQueue.
        boolean isHybrid = 1 == (eventFlags & 0b1);
        BlockingDeque<EventInfo> queue = isHybrid ? hybridQueue : nativeQueue;
        queue.offer(event);
    }

    @Override
    public final void drainTo(List<EventInfo> target) {
        if (isQueueEmpty()) {
            return;
        }
        // With only native events waiting there is nothing to pair, so all of them are released.
        boolean noHybridEvents = hybridQueue.isEmpty() && !nativeQueue.isEmpty();

        if (noHybridEvents) {
            int nativeInitialSize = nativeQueue.size();
            int nativeTransferred = nativeQueue.drainTo(target);
            // Sorting first lets the backward walk below see earlier events in time order.
            Collections.sort(target, START_TIME_ORDER);
            
            // a setText event that started within 500 ms after a preceding user interaction or back event
            // is moved right before that event
            Collection<EventInfo> transientSetTextEvents = null;
            ListIterator<EventInfo> iterator = target.listIterator();
            while (iterator.hasNext()) {
                EventInfo event = iterator.next();
                // A SetText event at the head of the list stays in place; any other is taken out,
                // and the walk goes back until it finds a user interaction or Back event that
                // started at most 500 ms before it.
                if (EventType.SetText == event.kind && iterator.hasPrevious()) {
                    if (transientSetTextEvents == null) {
                        transientSetTextEvents = new HashSet<>();
                    }
                    iterator.remove();
                    transientSetTextEvents.add(event);
                    while (iterator.hasPrevious()) {
                        EventInfo previous = iterator.previous();
                        long previousStart = previous.startTime;
                        boolean backFound = EventType.isUserInteraction(previous.kind) || EventType.Back == previous.kind;
                        if (backFound && event.startTime <= previousStart + 500) {
                            // Places the SetText 10 ms before that event: a tap at 1000 and a
                            // SetText at 1300 leave the SetText at 990, ahead of the tap after the
                            // re-sort. With no such event found it keeps its own time.
                            event.startTime = previous.startTime - 10;
                            break;
                        }
                    }
                }
            }

            if (transientSetTextEvents != null && !transientSetTextEvents.isEmpty()) {
                // The removed SetText events come back from a HashSet in no fixed order, so the
                // list is sorted again.
                target.addAll(transientSetTextEvents);
                Collections.sort(target, START_TIME_ORDER);
            }

            if (nativeTransferred < nativeInitialSize) {
                log.log('w', "Could drain only %d events out of %d from native collection array", nativeTransferred,
                        nativeInitialSize);
            }
        } else {
            // Native events are passed on now unless they are user interactions with bits 1 and 2
            // both set; zoom and scroll pass either way. The held-back ones stay in nativeQueue as
            // match candidates.
            for (EventInfo event : nativeQueue) {
                boolean isTransientButton = (event.flags & 0b0110) == 0b0110 && EventType.isUserInteraction(event.kind);

                if (!isTransientButton || EventType.ZoomIn == event.kind ||
                        EventType.ZoomOut == event.kind || EventType.Scroll == event.kind) {
                    target.add(event);
                }
            }
            if (target.size() > 0) {
                // EventInfo does not override equals, so this removes by identity; events the
                // caller already had in target are looked for as well.
                nativeQueue.removeAll(target);
            }

            for (EventInfo hybridEvent : hybridQueue) {
                // Activity, NonNative and SetText hybrids need no native partner and pass through;
                // gesture kinds are merged with their match; a hybrid of any other kind is not
                // added and is dropped when the queue is cleared below.
                switch (hybridEvent.kind) {
                    case Activity:
                    case NonNative:
                    case SetText:
                        target.add(hybridEvent);
                        break;
                    case Tap:
                    case Swipe:
                    case LongPress:
                    case ZoomIn:
                    case ZoomOut:
                        EventInfo nativeEvent = findMatchingNative(hybridEvent);
                        if (nativeEvent != null) {
                            // Consuming the native event stops it from matching a second hybrid
                            // event and from being emitted on its own.
                            nativeQueue.remove(nativeEvent);
                            boolean isSensitive = hybridEvent.touchInfo != null && hybridEvent.touchInfo.sensitive;
                            // The hybrid event takes over the native timing, kind and touch
                            // sources, so a hybrid Tap matched to a LongPress becomes a LongPress.
                            hybridEvent.startTime = nativeEvent.startTime;
                            hybridEvent.kind = nativeEvent.kind;
                            hybridEvent.setSource(nativeEvent.coordinateSource);
                            hybridEvent.previousSource = nativeEvent.previousSource;
                            JsonConvertible plainEvent = hybridEvent.payload;
                            // A HybridJson payload is rebuilt so it reflects the updated kind and
                            // event.
                            if (plainEvent instanceof HybridJson) {
                                HybridJson.Builder builder = new HybridJson.Builder(((HybridJson) plainEvent).data);
                                builder.setKind(hybridEvent.kind);
                                builder.setEvent(hybridEvent);
                                builder.setContext(hybridEvent);
                                hybridEvent.payload = builder.build();
                            }
                            ByteArrayKey bytes = nativeEvent.contentKey;
                            // The native content key is copied and the event marked synced unless
                            // the hybrid touch is flagged sensitive.
                            if (!isSensitive && bytes != null) {
                                hybridEvent.contentKey = bytes;
                                hybridEvent.synced = true;
                            }
                            target.add(hybridEvent);
                        } else {
                            log.log('w', "Could not sync hybrid event %s with any currently available native event",
                                    hybridEvent);
                        }
                        break;
                }
            }

            // Unmatched gesture hybrids were only logged, so clearing here drops them; held-back
            // native events stay for the next drain.
            hybridQueue.clear();

            Collections.sort(target, START_TIME_ORDER);
        }
    }

    @Override
    public final void flushAll(List<EventInfo> target) {
        // Anything drainTo keeps back, such as held-back native events with no hybrid partner, is
        // discarded afterwards.
        drainTo(target);
        if (!isQueueEmpty()) {
            log.log('w', "synchronizer contains %d unsynced events which will be cleared due to hard reset request", size());
            nativeQueue.clear();
            hybridQueue.clear();
        }
    }
}

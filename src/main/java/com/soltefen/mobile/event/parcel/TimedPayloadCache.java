/*
 * Stores timestamped payload maps per event category in fixed-size circular lists and looks up the
 * one recorded closest at or before a given time. Only rawCapture and crashReport get lists; any
 * other category is ignored on add and gives null on lookup. One lock guards both adding and
 * scanning.
 */
package com.soltefen.mobile.event.parcel;

import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.util.CircularList;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps recent payloads for rawCapture and crashReport, ten slots each in a CircularList. An event
 * can then take the payload recorded closest before it.
 */
public final class TimedPayloadCache {
    
    static class TimedPayload {
        final long timestamp;
        final Map<String, Object> payload;
        
        TimedPayload(long timestamp, Map<String, Object> payload) {
            this.timestamp = timestamp;
            this.payload = payload;
        }
    }
    
    private final Object lock = new Object();
    private final Map<EventCategory, List<TimedPayload>> payloadsByType = new EnumMap<>(EventCategory.class);
    
    public TimedPayloadCache() {
        initTypes(Arrays.asList(EventCategory.rawCapture, EventCategory.crashReport));
    }
    
    private void initTypes(Collection<EventCategory> relevantTypes) {
        int cacheSize = 10;
        for (EventCategory type : relevantTypes) {
            payloadsByType.put(type, new CircularList<>(cacheSize, TimedPayload.class));
        }
    }
    
    /**
     * Scans every slot and keeps the payload with the smallest non-negative gap timestamp minus
     * snapshot.timestamp. Example: a lookup at 1000 over snapshots at 400, 900 and 1200 gives gaps
     * 600, 100 and -200, so the payload at 900 wins; a snapshot exactly at 1000 would win with a
     * gap of 0.
     */
    public final Map<String, Object> findPayload(EventCategory type, long timestamp) {
        List<TimedPayload> recentPayloads = payloadsByType.get(type);
        if (recentPayloads == null || recentPayloads.isEmpty()) {
            return null;
        }
        Map<String, Object> matchingPayload = null;
        // Starting the bound at timestamp means a snapshot needs a timestamp above 0 to be chosen,
        // and nothing is found when timestamp is 0 or less.
        long prevInterval = timestamp;
        synchronized (lock) {
            for (TimedPayload snapshot : recentPayloads) {
                // Slots of the circular list can be null; they are skipped.
                if (snapshot != null) {
                    long interval = timestamp - snapshot.timestamp;
                    if (interval >= 0 && interval < prevInterval) {
                        matchingPayload = snapshot.payload;
                        prevInterval = interval;
                    }
                }
            }
        }

        return matchingPayload;
    }
    
    public final void addPayload(EventCategory evtType, Map<String, Object> payload, long timestamp) {
        List<TimedPayload> eventCache = payloadsByType.get(evtType);
        if (eventCache == null) {
            return;
        }
        TimedPayload timedPayload = new TimedPayload(timestamp, payload);
        synchronized (lock) {
            eventCache.add(timedPayload);
        }
    }
}

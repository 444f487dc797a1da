/*
 * Persists queued events grouped by session id, each with an integer counter. Callers can insert
 * events, read or delete a whole session or chosen counters within it, and clear or test the whole
 * store.
 */
package com.soltefen.mobile.store;

import com.soltefen.mobile.event.parcel.QueueableEvent;

import java.util.Collection;
import java.util.List;

public interface EventStore {

    Iterable<String> getSessionIds();

    Iterable<QueueableEvent> getEventsBySession(String session);

    boolean isEmpty();

    boolean clear();

    boolean deleteSession(String sessionId);

    int insertEvents(Collection<QueueableEvent> events);

    boolean deleteEventsByIds(String sessionId, List<Integer> eventIds);

    int insertEventsCollectingIds(Collection<QueueableEvent> data, Collection<Integer> outIds);

    Iterable<QueueableEvent> getEventsBySessionAndIds(String sessionId, List<Integer> eventIds);
}

/*
 * Routes each event to at most one listener per event type: subscribe stores the listener in a map
 * keyed by type, dispatch stamps the event with its type and calls the matching listener if one
 * exists, and stop empties the map.
 */
package com.soltefen.mobile.events;

import com.soltefen.mobile.lifecycle.ViewTracker;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.util.HashMap;
import java.util.Map;

public final class EventDispatcherImpl implements EventBus, ViewTracker {
    private Map<EventType, Listener> listeners;
    public EventDispatcherImpl() {
        listeners = new HashMap<>();
    }

    @Override
    public final void subscribe(EventType type, Listener listener) {
        // A second subscribe for the same type replaces the earlier listener.
        listeners.put(type, listener);
    }

    @Override
    public final void start() {}

    @Override
    public final void stop() {
        listeners.clear();
    }

    @Override
    public final void dispatch(EventType type, EventDescriptor event) {
        final Listener listener = listeners.get(type);
        event.source = type;
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public final void onSessionEvent(ElementFinder scan) {

    }
}

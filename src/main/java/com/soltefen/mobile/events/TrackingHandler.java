/*
 * For each event, pauses the lifecycle guard while it pauses the event, activity and popup
 * dispatch types, resumes the guard, then passes the event to the next listener.
 */
package com.soltefen.mobile.events;

import com.soltefen.mobile.Dispatcher;

/**
 * Pauses event, activity and popup dispatching before passing the event on to the next listener.
 */
public final class TrackingHandler implements EventBus.Listener {


    final Services services;
    final EventBus.Listener next;

    public TrackingHandler(Services services, EventBus.Listener listener){
        this.services = services;
        this.next = listener;
    }

    @Override
    public final void handle(EventDescriptor eventDescription) {
        try {
            services.lifecycle.pause();
            services.dispatcher.pauseTypes(Dispatcher.DispatchType.Event, Dispatcher.DispatchType.Activity, Dispatcher.DispatchType.Popup);
        } finally {
            // Resumed in finally so the guard is not left paused if pausing the dispatcher throws;
            // the dispatch types themselves stay paused.
            services.lifecycle.resume();
        }
        next.handle(eventDescription);
    }
}

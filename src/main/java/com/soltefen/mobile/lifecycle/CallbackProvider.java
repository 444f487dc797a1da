package com.soltefen.mobile.lifecycle;

import com.soltefen.mobile.event.parcel.QueueableEvent;

import java.util.List;

/**
 * An interface for listener provider.
 *
 */
public interface CallbackProvider {


    /**
     * Creates a listener from a list of events.
     *
     * @param events a list of {@link QueueableEvent}.
     * @return the listener.
     */
    Callback2 createCallbackFor(final List<QueueableEvent> events);

    /**
     * Creates a listener.
     *
     * @return the listener.
     */
    Callback2 createCallback();
}

package com.soltefen.mobile.events;

/**
 * Simple Event Bus used internally to dispatch event in the context of monitoring.
 */

public interface EventBus {

    /**
     * Enum that describe the Event Type passed in the context.
     */
    enum EventType {
        ViewFocusedChanged,
        ViewTouched,
        ViewItemSelected,
        WebViewEvent,
        DialogPopup,
        StartScreenName,
        Error,
        Custom,
        /**
         * PayLoad is the type PayloadReporter dispatches finished HTTP exchanges under. The
         * HttpRecord travels in the descriptor attribute "rawhttp".
         */
        PayLoad,
        PageUnload,
        Background,
        DomBlob,
        ActivityLoaded,
        Stats
    }

    /**
     * Simple Listener that is used to receive standard event dispatched.
     */
    interface Listener {
        /**
         * Called with the same descriptor object that was passed to dispatch for a subscribed
         * type.
         */
        void onEvent(EventDescriptor event);
    }

    /**
     * Subscribe a listener for incoming events of the specified type.
     *
     * @param eventType - the specified event type to be subscribed to.
     * @param listener  - the specified listener that will be notified.
     */
    void subscribe(EventType eventType, Listener listener);

    /**
     * Dispatch an event to the bus so that its subscribers are notified.
     *
     * @param eventType  - type of event that will be dispatched.
     * @param descriptor - encapsulates all the arguments required per event type.
     */
    void dispatch(EventType eventType, EventDescriptor descriptor);
}

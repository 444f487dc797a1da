package com.soltefen.mobile.events;

import android.view.MotionEvent;
import android.view.View;

public interface TouchDetector {

    /**
     * The API allows to send MotionEvent
     *
     * @param motionEvent event to handle
     */
    void handleEvent( MotionEvent motionEvent);

    /**
     * The API to add a listener that will notified of motion events
     *
     * @param l listener to add
     */
    void addListener( TouchDetectorListener l);

    /**
     * Listener notified of gestures detected by a TouchDetector
     */
    interface TouchDetectorListener {
        /**
         * start and end hold the first and last events of a two-point gesture such as a swipe or
         * zoom.
         */
        void onGesture( TouchInfo start,  TouchInfo end,  EventType type, View sourceView);

        /**
         * Used for gestures made of a single event, such as tap and long press.
         */
        void onSingleGesture( TouchInfo info,  EventType type, View sourceView);

        /**
         * Called when the listener is added, with the detector as source.
         */
        void onAttached(Object source);
    }

}

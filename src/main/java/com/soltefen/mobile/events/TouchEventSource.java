/*
 * Keeps an ordered list of gesture listeners and fans each detected gesture out to all of them, in
 * registration order. addListener calls onAttached with this source right after adding, so a
 * listener learns which detector now feeds it. A null listener is ignored, while the same listener
 * added twice is notified twice.
 */
package com.soltefen.mobile.events;

import android.view.View;

import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.logging.LogManager;

import java.util.ArrayList;
import java.util.List;

public abstract class TouchEventSource implements TouchDetector {

    private static final Logger LOG = LogManager.getLogger(TouchEventSource.class);

    private List<TouchDetectorListener> listeners = new ArrayList<TouchDetectorListener>();

    @Override
    public final void addListener( TouchDetectorListener listener) {
        if (listener != null) {
            LOG.log('i',"New Event listener %s added", listener);
            listeners.add(listener);
            listener.onAttached(this);
        }
    }

    protected final void dispatchGesture( TouchInfo startInfo, TouchInfo endInfo, EventType type, View sourceView) {
        for (TouchDetectorListener listener : listeners) {
            listener.onGesture(startInfo, endInfo, type, sourceView);
        }
    }

    protected final void dispatchEvent( TouchInfo startInfo, EventType type, View sourceView) {
        for (TouchDetectorListener listener : listeners) {
            listener.onSingleGesture(startInfo, type, sourceView);
        }
    }
}

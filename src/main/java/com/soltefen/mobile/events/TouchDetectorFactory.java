/*
 * Builds GestureTouchDetector instances and attaches the same listener set, fixed at construction,
 * to each new detector. Duplicate listeners passed in collapse into one through the HashSet, and
 * the set's iteration order decides the order in which each detector notifies them.
 */
package com.soltefen.mobile.events;

import android.content.Context;

import com.soltefen.mobile.b.hooks.ViewProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class TouchDetectorFactory {

    private Set<TouchDetector.TouchDetectorListener> listeners;

    public TouchDetectorFactory( TouchDetector.TouchDetectorListener... liss) {
        // Calling with no arguments gives an empty set, so detectors are created with no
        // listeners.
        listeners = new HashSet<TouchDetector.TouchDetectorListener>(Arrays.asList(liss));
    }

    private void registerListeners(TouchDetector detector) {
        if (listeners != null) {
            Iterator<TouchDetector.TouchDetectorListener> it = listeners.iterator();
            while (it.hasNext()) {
                detector.addListener(it.next());
            }
        }
    }

    public final  TouchDetector create( Context ctx,  ViewProvider viewSource) {
        GestureTouchDetector gettec = new GestureTouchDetector(ctx, viewSource);
        registerListeners(gettec);
        return gettec;
    }
}

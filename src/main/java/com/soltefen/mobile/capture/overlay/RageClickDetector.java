/*
 * Detects rage clicks, meaning repeated taps or long presses that land on roughly the same spot
 * within the buffered window. It builds on EventSequenceFilter and overrides two steps. The expiry
 * pass also drops snapshots whose view is gone or no longer visible. The acceptance test requires
 * every buffered tap to fall inside the last tap's bounds, grown by the configured percentage.
 */
package com.soltefen.mobile.capture.overlay;

import android.graphics.Rect;
import android.view.View;

import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.SequenceEvent;
import com.soltefen.mobile.event.parcel.SequenceEvent.SequenceType;
import com.soltefen.mobile.events.EventType;

import java.util.Deque;
import java.util.Iterator;
import java.util.Map;

final class RageClickDetector extends EventSequenceFilter {

    /**
     * Threshold map keyed by sequence type; only the RAGE_CLICK entry is read.
     */
    final Map rageConfig;

    RageClickDetector(StruggleProcessorMap processorMap, Deque queue, int frameSize, int time, Map thresholdBySequence) {
        super(queue, frameSize, time);
        this.rageConfig = thresholdBySequence;
    }

    @Override
    protected final void removeExpired() {
        super.removeExpired();
        final Deque<EventSnapshot> events = this.events;
        if (!events.isEmpty()) {
            Iterator<EventSnapshot> iter = events.iterator();
            EventSnapshot temp;
            while (iter.hasNext()) {
                temp = iter.next();
                // View can become invisible while buffer contains a snapshot (can happen on scrollable views) or become detached/disposed.
                if (temp.getView() == null || temp.getView().getVisibility() != View.VISIBLE) {
                    StruggleProcessorMap.LOG.log('d', "removeInvalidEvents - view not visible ");
                    // Removing through the iterator keeps the scan of the deque valid while
                    // entries are deleted.
                    iter.remove();
                }
            }
        }
    }

    @Override
    final boolean isAcceptable() {
        final Deque<EventSnapshot> events = this.events;
        // Requires a non-empty buffer, because getLast on an empty Deque throws.
        final Rect last = events.getLast().getBounds();
        // inflate the last bounds by the configured percentage
        final StruggleConfig.StruggleThreshold rageConfig2 = (StruggleConfig.StruggleThreshold) rageConfig.get(SequenceType.RAGE_CLICK);
        double percent = rageConfig2.percent * 0.01;
        int injectW = (int) (last.width() * percent);
        int injectH = (int) (last.height() * percent);
        // Negative insets grow the rect on every side. Example: bounds of 100 by 40 with a percent
        // of 20 give insets of 20 and 8, so the area becomes 140 by 56.
        last.inset(injectW * -1, injectH * -1);
        for (EventSnapshot e : events) {
            if (!last.contains(e.getBounds())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean accept(EventInfo event) {
        boolean accept;
        accept = event.targetView != null && (EventType.Tap == event.kind || EventType.LongPress == event.kind); // only relevant events
        if (accept) {
            accept = super.accept(event);
        }
        return accept;
    }


    @Override
    public final void execute(EventInfo event) {
        // Records whether the frame is complete, together with the base filter's current accept
        // counter.
        event.context = new SequenceEvent(SequenceType.RAGE_CLICK, isFrameComplete(), acceptCounter);
    }


    @Override
    public final String toString() {
        return "rageClick" + super.toString();
    }
}

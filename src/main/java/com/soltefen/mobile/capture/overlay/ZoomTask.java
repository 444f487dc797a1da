/*
 * Flags a zoom gesture on an image view that cannot zoom by itself. accept takes ZoomIn or ZoomOut
 * events whose target is an ImageView that does not use the MATRIX scale type. execute then
 * replaces the event's context with a ZOOM sequence event that carries TRUE and no counter.
 */
package com.soltefen.mobile.capture.overlay;

import android.view.View;
import android.widget.ImageView;

import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.SequenceEvent;
import com.soltefen.mobile.event.parcel.SequenceEvent.SequenceType;
import com.soltefen.mobile.events.EventType;

final class ZoomTask implements InteractionDetector.Task {

        ZoomTask(StruggleProcessorMap processorMap) {
        }

        @Override
        public final boolean accept(EventInfo event) {
            boolean accept;
            // ignore matrix scale type ImageView
            accept = (EventType.ZoomIn == event.kind || EventType.ZoomOut == event.kind);
            if (accept) {
                final View targetView = event.targetView;
                // A null or non-ImageView target fails the instanceof test and is rejected.
                accept = targetView instanceof ImageView && ImageView.ScaleType.MATRIX != (((ImageView) targetView).getScaleType());
            }
            StruggleProcessorMap.LOG.log('d', "zoom accept %s", accept);
            return accept;
        }

        @Override
        public final void execute(EventInfo event) {
            StruggleProcessorMap.LOG.log('d', "ZOOM action %s", SequenceType.ZOOM);
            event.context = new SequenceEvent(SequenceType.ZOOM, Boolean.TRUE, null);
        }

        @Override
        public final String toString() {
            return "zoom";
        }
    }

/*
 * Reports too many tilts. Every buffered event is acceptable, so only the base filter's frame size
 * and time limit decide when a tilt sequence counts; execute then records TOO_MANY_TILTS with the
 * frame completion and the accept counter.
 */
package com.soltefen.mobile.capture.overlay;

import java.util.Deque;

import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.SequenceEvent;
import com.soltefen.mobile.event.parcel.SequenceEvent.SequenceType;

final class TiltTask extends EventSequenceFilter {

    TiltTask(StruggleProcessorMap processorMap, Deque queue, int frameSize, int timeLimit) {
        super(queue, frameSize, timeLimit);
    }

    @Override
    public final boolean isAcceptable() {
        // all events are acceptable
        return true;
    }

    @Override
    public final void execute(EventInfo event) {
        StruggleProcessorMap.LOG.log('d', "Tilt action %s", SequenceType.TOO_MANY_TILTS);
        event.context = new SequenceEvent(SequenceType.TOO_MANY_TILTS, isFrameComplete(), acceptCounter);
    }

    @Override
    public final String toString() {
        return "tooManyTilts" + StruggleProcessorMap.class.getSimpleName();
    }
}

/*
 * Flags a tap or long press on a view that looks clickable but has no click listener as a dead
 * click. accept decides from the event's kind and its target view. execute then replaces the
 * event's context with a DEAD_CLICK sequence event that carries TRUE and no counter.
 */
package com.soltefen.mobile.capture.overlay;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.SequenceEvent;
import com.soltefen.mobile.event.parcel.SequenceEvent.SequenceType;
import com.soltefen.mobile.events.EventType;

final class DeadClickTask implements InteractionDetector.Task {

    DeadClickTask(StruggleProcessorMap processorMap) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public final boolean accept(EventInfo event) {
        boolean accept;
        accept = (EventType.Tap == event.kind || EventType.LongPress == event.kind) && event.targetView != null;
        if (accept) {
            View view = event.targetView;
            // Candidates are plain buttons, excluding CompoundButton subclasses such as CheckBox
            // and Switch, plus RadioGroup and ImageButton.
            final boolean shouldHaveClickListener =
                    view != null && (view instanceof Button && !(view instanceof CompoundButton))
                            || (view instanceof RadioGroup)
                            || (view instanceof ImageButton);
            StruggleProcessorMap.LOG.log('d', "shouldHaveClickListener %s", shouldHaveClickListener);
            // View.hasOnClickListeners needs API 15, which is why the method carries the TargetApi
            // annotation.
            accept = shouldHaveClickListener && !event.targetView.hasOnClickListeners();
        }
        StruggleProcessorMap.LOG.log('d', "DeadClick accept %s", accept);
        return accept;
    }

    @Override
    public final void execute(EventInfo event) {
        StruggleProcessorMap.LOG.log('d', "DeadClick action %s", SequenceType.DEAD_CLICK);
        event.context = new SequenceEvent(SequenceType.DEAD_CLICK, Boolean.TRUE, null);
    }

    @Override
    public final String toString() {
        return "deadClick";
    }
}

/*
 * Base for tasks that spot repeated-event patterns in a sliding window of EventSnapshot entries
 * held in a deque supplied by the caller. accept first drops entries that are too old compared
 * with the newest one. Once at least frameSize entries remain, it asks the subclass's isAcceptable
 * and tracks a run of consecutive matches in acceptCounter. isFrameComplete reports the first
 * match of such a run. Snapshots keep only a weak reference to their view, so queued entries do
 * not keep views alive.
 */
package com.soltefen.mobile.capture.overlay;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.Iterator;
import java.util.Locale;

import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;

abstract class EventSequenceFilter implements InteractionDetector.Task {

     private final static Logger LOG = LogManager.getLogger(InteractionDetector.class);
     /**
      * Assigned from the constructor argument, so other holders of the same deque see the same
      * entries and removals.
      */
     final Deque<EventSnapshot> events;
     private final int frameSize;
     private final int timeRange;
     int acceptCounter;

     /**
      * Age is measured against the last entry, not the clock. With timeRange 1000 and a newest
      * timestamp of 5000, an entry at 3900 (interval 1100) is removed. An entry at 4000 (interval
      * 1000) stays, because the comparison is strict.
      */
     protected void removeExpired() {
          if (!events.isEmpty()) {
               long lastIteratorTime = events.getLast().timestamp;
               Iterator<EventSnapshot> iterator = events.iterator();
               while (iterator.hasNext()) {
                    EventSnapshot snapshot = iterator.next();
                    long interval = lastIteratorTime - snapshot.timestamp;
                    if (timeRange < interval) {                         // remove irrelevant entries
                         LOG.log('d', "removeInvalidEvents - view duration = %d", interval);
                         iterator.remove();
                    }
               }
          }
     }

     EventSequenceFilter(Deque<EventSnapshot> eventQueue, int targetFrameSize, int targetTimeFrame) {
          events = eventQueue;
          frameSize = targetFrameSize;
          timeRange = targetTimeFrame;
          acceptCounter = 0;
     }

     abstract boolean isAcceptable();

     @Override
     public boolean accept(EventInfo eventInfo) {
          removeExpired();

          boolean isAccepted = false;
          // do the matching only if we have all the frames in our possession already
          if (events.size() >= frameSize) {
               // isAcceptable is consulted only with a full window. Fewer entries, or a non-match,
               // reset the run to 0.
               isAccepted = isAcceptable();
               if (isAccepted) {
                    //increment counter for any match >
                    acceptCounter = 0 == acceptCounter ? frameSize : acceptCounter + 1;
               } else {
                    acceptCounter = 0;
               }
               LOG.log('d', "isAccepted = %b, acceptCounter = %d", isAccepted, acceptCounter);
          } else {
               // reset counter if the number of queued events is less than the frame size
               acceptCounter = 0;
          }
          return isAccepted;
     }

     final boolean isFrameComplete() {
          return acceptCounter == frameSize;
     }

     @Override
     public String toString() {
          String s = "events=%s ,frame=%d ,timeRange=%d ,acceptCounter=%d";
          return String.format(s, events, frameSize, timeRange, acceptCounter);
     }

     static final class EventSnapshot {
          private WeakReference<View> weakView;
          private Point location;
          long timestamp;

          EventSnapshot(EventInfo eventInfo) {
               timestamp = eventInfo.startTime;
               location = eventInfo.downPoint;
               weakView = new WeakReference<>(eventInfo.targetView);
          }

          /**
           * Bounds come from getLeft, getTop, getRight and getBottom, so they are relative to the
           * view's parent, not the screen. The method returns null once the view has been
           * collected.
           */
          public final Rect getBounds() {
               View v = weakView.get();
               Rect bounds = null;
               if (v != null) {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
               }
               return bounds;
          }

          /**
           * Returns null when the view has been garbage collected.
           */
          public final View getView() {
               return weakView.get();
          }

          @Override
          public final String toString() {
               weakView.get();
               return String.format(Locale.getDefault(),
                       "[timeStamp : %d; location : %s; weakView : %s]",
                       timestamp, location, ViewUtils.emptyString());

          }
     }
}

/*
 * Turns raw MotionEvents into tap, long-press, swipe and zoom notifications for the listeners held
 * by TouchEventSource. handleEvent passes each event first to a platform GestureDetector and then
 * to a ScaleGestureDetector subclass that remembers the event it is processing, so the scale
 * callbacks can build TouchInfo from it. The isScaling flag is shared by both: the scale listener
 * sets it when a pinch begins, and the fling handler drops one fling while it is set and then
 * clears it. Each dispatch names whatever view the ViewProvider returns at that moment.
 */
package com.soltefen.mobile.events;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.soltefen.mobile.b.hooks.ViewProvider;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.logging.LogManager;

public class GestureTouchDetector extends TouchEventSource {

    private static final Logger LOG = LogManager.getLogger(GestureTouchDetector.class);

    /**
     * Reports taps, long presses and flings to the GestureListener inner class.
     */
    private GestureDetector gestureDetector;

    private ScaleGestureDetector scaleDetector;
    /**
     * Read at dispatch time rather than kept as a view, so each notification carries the view the
     * provider returns when the gesture completes.
     */
    private ViewProvider viewSource;
    /**
     * Set when a scale begins and cleared by the next fling or the next first finger down. This
     * keeps a fling that ends a pinch from being reported as a swipe.
     */
    boolean isScaling;

    /**
     * Package-private; TouchDetectorFactory builds instances and attaches listeners after
     * construction.
     */
    GestureTouchDetector( Context ctx,  ViewProvider vsource) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
        scaleDetector = new ScaleDetector(ctx);

        viewSource = vsource;
    }

    @Override
    public final void handleEvent( MotionEvent motionEvent) {
        if( motionEvent == null){
            return;
        }
        // A first finger down starts a new gesture, so a flag left by an earlier pinch that ended
        // without a fling is cleared here, before either detector sees the event.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isScaling = false;
        }
        // The gesture detector always sees an event before the scale detector does.
        gestureDetector.onTouchEvent(motionEvent);
        scaleDetector.onTouchEvent(motionEvent);
    }


    final class ScaleDetector extends ScaleGestureDetector {

        /**
         * Holds the event currently being passed through onTouchEvent; the scale callbacks receive
         * only the detector, so ScaleListener casts it back to this class to read the event.
         */
        MotionEvent lastEvent;

        ScaleDetector(Context ctx) {
            super(ctx, new GestureTouchDetector.ScaleListener());
        }

        @Override
        public final boolean onTouchEvent( MotionEvent event) {
            // Stored before calling super so callbacks fired inside super.onTouchEvent read this
            // event, not the previous one.
            lastEvent = event;
            return super.onTouchEvent(event);
        }
    }

    final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Latest factor from onScale; reset to 0 after a zoom is dispatched.
         */
        private float scaleFactor;

        private TouchInfo startInfo;

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            if (detector == null) {
                LOG.log('w', "onScale - detector null aborting...");
                return true;
            }
            scaleFactor = detector.getScaleFactor();
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            if (detector == null) {
                LOG.log('w', "onScaleBegin - detector null aborting...");
                return true;
            }
            // The cast holds because this listener is only created by ScaleDetector's constructor.
            MotionEvent motionEvent = ((ScaleDetector) detector).lastEvent;
            startInfo = TouchInfoFactory.fromMotionEvent(motionEvent);
            isScaling = true;
            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {

            if (detector == null) {
                LOG.log('w', "onScaleEnd - detector null aborting...");
                return;
            }

            MotionEvent motionEvent = ((ScaleDetector) detector).lastEvent;

            final TouchInfo start = startInfo;
            final TouchInfo end = TouchInfoFactory.fromMotionEvent(motionEvent);
            startInfo = null;

            // zoom in and zoom out
            boolean same = (start.getPointerCount() == end.getPointerCount());

            // A pinch that starts with two pointers and ends on an event reporting one pointer,
            // for example, dispatches no zoom.
            if (!same) {
                return;
            }
            // Uses only the last factor onScale reported: 1.05 gives ZoomIn, while 1.0 or 0.97
            // gives ZoomOut, as does 0 when onScale never ran for this pinch.
            if (scaleFactor > 1.0f) {
                if(LOG.isEnabled()){
                    LOG.log('d', "Zoom In Detected at %d", System.currentTimeMillis());
                }
                dispatchGesture(start, end, EventType.ZoomIn, viewSource.getView());
            } else {
                if(LOG.isEnabled()){
                    LOG.log('d', "Zoom Out Detected at %d", System.currentTimeMillis());
                }
                dispatchGesture(start, end, EventType.ZoomOut, viewSource.getView());
            }
            scaleFactor = 0;
        }
    }

    /**
     * Maps platform gesture callbacks to Tap, LongPress and Swipe; the handlers shown return true
     * to the platform detector.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onSingleTapUp( MotionEvent event) {
            if (event == null) {
                LOG.log('w', "Tap event contain null motion event aborting...");
                return true;
            }
            if(LOG.isEnabled()){
                LOG.log('i', "event of type %s recognized by event Detector %d", "tap", hashCode());
            }
            TouchInfo nInfo = TouchInfoFactory.fromMotionEvent(event);
            dispatchEvent(nInfo, EventType.Tap, viewSource.getView());
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            if (e == null) {
                LOG.log('w', "Long press event contain null motion event aborting...");
            }
            if(LOG.isEnabled()) {
                LOG.log('i', "Long press");
            }

            TouchInfo nInfo = TouchInfoFactory.fromMotionEvent(e);
            dispatchEvent(nInfo, EventType.LongPress, viewSource.getView());
        }

        @Override
        public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            if (end == null || start == null) {
                LOG.log('w', "motion events object are null ignoring event...");
                return true;
            }

            if(LOG.isEnabled()) {
                LOG.log('i', "Swipe started at (%f, %f) velocityX : %f velocityY : %f", start.getX(), start.getY(), velocityX, velocityY);
            }
            // A fling that finishes a pinch is swallowed once and the flag cleared, so the next
            // fling is reported as a swipe again.
            if (isScaling) {
                // we were zooming
                LOG.log('d', "NOT SWIPE - PINCH OR ZOOM !!!");
                isScaling = false;
                return true;
            }
            TouchInfo info = TouchInfoFactory.fromMotionEvent(start);
            TouchInfo endInfo = TouchInfoFactory.fromMotionEvent(end);
            // A swipe carries both the event that started the fling and the one that ended it.
            dispatchGesture(info, endInfo, EventType.Swipe, viewSource.getView());
            return true;
        }
    }

}

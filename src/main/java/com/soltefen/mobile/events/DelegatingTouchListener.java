package com.soltefen.mobile.events;

import android.view.MotionEvent;
import android.view.View;

import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.util.ClassPresence;

/**
 * View.OnTouchListener implementation multiplexing touch events to an internal TouchListener first and forwarding
 * to an optional client listener.
 */
public class DelegatingTouchListener implements View.OnTouchListener {
    private final TouchDetector detector;
    private final View.OnTouchListener delegate;
    private final int maxDepth = 1;

    private static final Logger LOG = LogManager.getLogger(DelegatingTouchListener.class);

    /**
     * delegate may be null. Events are then dispatched back to the view they came from.
     */
    public DelegatingTouchListener( TouchDetector detector, View.OnTouchListener delegate) {
        this.detector = detector;
        this.delegate = delegate;
    }

    /**
     * handles the touch event fired from an individual View instance
     *
     * @param view  view originating the event
     * @param event touch event
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean res = false;
        // if this listener is the delegate and we try to delegate again this will generate a loop
        if( delegate == null && ClassPresence.countInStackTrace( DelegatingTouchListener.class.getName() ) > maxDepth){
            // More than one frame of this class on the stack means view.dispatchTouchEvent
            // re-entered this listener. Stopping here returns false.
            LOG.log('w', "view's internal delegate is me ! delegation canceled to avoid recursive call chain");
            return res;
        }
        try {

            // Detector errors are logged and swallowed, so the finally block still forwards the
            // event.
            detector.handleEvent(event);

        } catch (Exception e) {
            LOG.log('e', "onTouch exception", e);
        } finally{

            View.OnTouchListener delegateOnTouch = delegate;
            // without a delegate, the view that originated this event is treated like the delegate
            if (delegateOnTouch == null) {
                if (view != null) {
                    LOG.log('d', "internal is null delegating to view %s", view);
                    res = view.dispatchTouchEvent(event);
                } else {
                    LOG.log('d', "both internal and view are null, returning false");
                }
            } else {
                // The delegate's return value decides whether the event counts as consumed.
                res = delegateOnTouch.onTouch(view, event);
            }
        }
        return res;
    }
}

/*
 * Sits in a window's callback chain, observing input and window lifecycle before
 * WindowCallbackWrapper hands each call on to the wrapped callback. Every touch goes to the
 * TouchDetector first, BACK and MENU key presses start or stop the registered Startables, and
 * focus changes, panel preparation and detachment are reported to ResultListeners. Each hook
 * catches any Throwable from its own work, so a failing detector or listener still lets the call
 * reach the wrapped callback, and the super call's result is what the window receives.
 */
package com.soltefen.mobile.events;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.soltefen.mobile.lifecycle.ResultListener;
import com.soltefen.mobile.lifecycle.Startable;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.logging.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Window wrapper used as Activity window and client callback proxy
 */
public class TouchWindowCallback extends WindowCallbackWrapper {

    private static final Logger LOG = LogManager.getLogger(TouchWindowCallback.class);

    /**
     * Receive onSuccess when a panel is prepared or focus is lost, onFailure when focus is gained,
     * and onResult with this callback on detach.
     */
    private List<ResultListener> lifecycleListeners = new ArrayList<ResultListener>();

    private List<Startable> keyListeners = new ArrayList<Startable>();
    private String activityName;
    private TouchDetector touchDetector;

    /**
     * Public and writable; set once by the constructor.
     */
    public int windowId;

    /**
     * A null detector fails construction at once, because every touch is later passed to it
     * without a further check.
     */
    private TouchWindowCallback(Window.Callback wrapP, TouchDetector detector, int windowId) {
        super(wrapP);
        if (detector == null) {
            throw new NullPointerException("TouchEventDetector can't be null");
        }
        this.windowId = windowId;
        touchDetector = detector;
    }


    public TouchWindowCallback(Window.Callback wrapP, TouchDetector detector,String activityName, int windowId) {
        this( wrapP, detector, windowId);
        this.activityName = activityName;
        LOG.log('d',"Create window callback for a window associated with Activity %s" , activityName);
    }

    private void dispatchPrepare() {
        for (ResultListener listener : lifecycleListeners) {
            listener.onSuccess();
        }
    }

    public final void addKeyListener(Startable listener) {
        if (listener != null) {
            keyListeners.add(listener);
        }
    }

    public final void addLifecycleListener(ResultListener listener) {
        if (listener != null) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Only the down half of a press counts, so pressing and releasing BACK starts each
            // listener once, not twice.
            boolean isKeyOfInterest = event.getAction() == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_BACK == event.getKeyCode() || KeyEvent.KEYCODE_MENU == event.getKeyCode());
            if (isKeyOfInterest) {
                final int meanOfKey = event.getKeyCode();
                for (Startable listener : keyListeners) {
                    // BACK calls start and MENU calls stop on every listener in registration
                    // order; if one throws, later listeners miss this key, but the event still
                    // reaches the wrapped callback.
                    switch (meanOfKey) {
                        case KeyEvent.KEYCODE_BACK: {
                            listener.start();
                            break;
                        }
                        case KeyEvent.KEYCODE_MENU: {
                            listener.stop();
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LOG.log('e', "failed to dispatchKeyEvent", t);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            touchDetector.handleEvent(event);
        } catch (Throwable e) {
            LOG.log('e', "failed to handle touch event", e);
        }
        // The result comes only from the wrapped chain; the detector cannot consume a touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // Listeners are notified before the wrapped callback learns of the detach.
            for (ResultListener listener : lifecycleListeners) {
                listener.onResult(this);
            }
        } catch (Throwable e) {
            LOG.log('e', "failed to onDetachedFromWindow", e);
        }
        super.onDetachedFromWindow();
    }


    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        try {
            dispatchPrepare();
        } catch (Throwable e) {
            LOG.log('e', "failed to handle prepare panel", e);
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            // Losing focus reuses the panel-preparation signal onSuccess, while gaining focus
            // sends onFailure to each listener.
            if (!hasFocus) {
                // we lost focus, notify the listeners
                LOG.log('d', "Window lost focus");
                dispatchPrepare();
            } else {
                LOG.log('d', "Window gained focus");
                for (ResultListener listener : lifecycleListeners) {
                    listener.onFailure();
                }
            }
        } catch (Throwable t) {
            LOG.log('e', "failed to handle focus lost", t);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}

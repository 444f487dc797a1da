/*
 * Listens to application-wide configuration and memory-trim callbacks to report orientation
 * changes and to mark the app as backgrounded. onConfigurationChanged remembers the last defined
 * orientation and notifies each registered OrientationListener only when it changes while the
 * shared ViewStack shows the app in the foreground with a non-empty stack. onTrimMemory at
 * background-level trims sets ViewStack.inBackground once and calls its background listeners.
 * Exceptions are caught and logged.
 */
package com.soltefen.mobile.lifecycle;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.viewstack.ViewStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrientationMonitor extends LoggingComponentCallbacks {

    private static final Logger logger = LogManager.getLogger(OrientationMonitor.class);
    private ViewStack appState;
    /**
     * Copy-on-write, so listeners can be added while a notification loop iterates.
     */
    private List<OrientationListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Starts undefined, so the first defined orientation counts as a change.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public OrientationMonitor(ViewStack appState) {
        this.appState = appState;
    }

    @Override
    protected final com.soltefen.mobile.logging.Logger getLogger() {
        return logger;
    }

    /**
     * Null is ignored; duplicates are not checked, so a listener added twice is notified twice.
     */
    public final void addOrientationListener(OrientationListener listener) {
        if(null != listener) {
            logger.log('i', "New Orientation changed listener %s added", listener);
            listeners.add(listener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            int newOrientation = newConfig.orientation;
            boolean isOrientationChanged = false;
            // UNDEFINED updates are ignored, so the field holds the last real orientation; e.g.
            // going from 1 (portrait) to 2 (landscape) records 2 and notifies.
            if ((newOrientation != orientation) && (newOrientation != Configuration.ORIENTATION_UNDEFINED)) {
                logger.log('d', "Orientation changed from %d to %d", orientation, newOrientation);
                orientation = newOrientation;
                isOrientationChanged = true;
            }
            if(isOrientationChanged) {
                // The new orientation is recorded even here, so a rotation made while in the
                // background raises no notification after returning.
                if(!appState.inBackground && !appState.viewStack.isEmpty()) {
                    for (OrientationListener listener : listeners) {
                        try {
                            listener.onOrientationChanged(orientation);
                        } catch (Exception e) {
                            logger.logWithThrowable('e', "Exception when calling OrientationChangedListener %s", e, listener);
                        }
                    }
                } else {
                    logger.log('d',"Detected application orientation change while application is background. ignoring...");
                }
            }
        }
        catch (Exception e) {
            logger.logWithThrowable('e',"Exception when processing onConfigurationChanged event", e);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible; the other three
        // levels are background-level trims.
        if(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND == level
                || ComponentCallbacks2.TRIM_MEMORY_COMPLETE == level
                || ComponentCallbacks2.TRIM_MEMORY_MODERATE == level
                || ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == level) {
            try {
                logger.log('i',"Application enter background");
                // The flag makes repeated trims notify only once; this class never sets it back to
                // false.
                if(!appState.inBackground) { // entering to Background
                    appState.inBackground = true;
                    // Here an exception from one listener ends the loop for the remaining
                    // listeners and is logged by the outer catch.
                    for (BackgroundListener listener : appState.backgroundListeners) {
                        listener.onEnterBackground();
                    }
                }
            }
            catch (Exception e) {
                logger.logWithThrowable('e',"Exception when processing onTrimMemory event", e);
            }
        }
    }
}

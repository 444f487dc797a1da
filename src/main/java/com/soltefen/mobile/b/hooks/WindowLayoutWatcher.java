package com.soltefen.mobile.b.hooks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soltefen.mobile.lifecycle.ActivityCallbacks;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public final class WindowLayoutWatcher {

    /**
     * The tag comes from LayoutMonitor, the class that does the logging.
     */
    private final static Logger logger = LogManager.getLogger(LayoutMonitor.class);

    private List<ActivityCallbacks> listeners = new ArrayList<ActivityCallbacks>();
    public LayoutMonitor monitor;

    /**
     * One-shot: detaches on the first global layout of the root view, then reports the activity as
     * started to every listener.
     */
    public class LayoutMonitor implements ViewTreeObserver.OnGlobalLayoutListener {

        private Activity activity;
        private String activityName;
        public boolean attached;
        private View rootView;

        public LayoutMonitor(View view, Activity activity) {
            // The listener is added to the root view's observer, so detach must remove it from
            // that same root.
            rootView = view.getRootView();
            this.activity = activity;
            activityName = activity.getLocalClassName();
            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(this);
            attached = true;
            logger.log('d',"Added WindowLayoutMonitor for Activity %s", activityName);
        }

        /**
         * removeOnGlobalLayoutListener needs API 16. Clearing the view and activity lets them be
         * collected. A second call fails on the null root and is only logged.
         */
        @TargetApi(16)
        public final void detach() {
            try {
                logger.log('d',"removing listener from window of activity %s", activityName);
                ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                viewTreeObserver.removeOnGlobalLayoutListener(LayoutMonitor.this);
                rootView = null;
                attached = false;
                activity = null;
            } catch (Throwable throwable) {
                logger.logWithThrowable('e',"Unexpected error",throwable);
            }
        }

        @Override
        public void onGlobalLayout() {
            try {
                logger.log('d',"Window layout is visible for window %s", activityName);

                // The activity is kept in a local because detach clears the field.
                Activity tempActivity = activity;
                detach();
                // Listeners are called in the order they were added. Adding one during this loop
                // throws, which is caught and logged.
                for (ActivityCallbacks callback : listeners) {
                    callback.onActivityStarted(tempActivity);
                    logger.log('d',"report activity loaded task for activity %s scheduled to start in %d " +
                                "and processed by %s", activityName,
                            700,
                            callback.toString());
                }

            } catch (Throwable throwable) {
                logger.logWithThrowable('e',"Unexpected error",throwable);
            }
        }
    }

    public final void addListener(ActivityCallbacks callback) {
        listeners.add(callback);
    }
}

/*
 * Records the time of the latest global layout pass on the resumed activity's root view, and reads
 * two thresholds from the keyboardMonitor config section. onActivityResumed attaches this object
 * as a layout listener and onActivityPaused detaches it, so layouts are tracked only between
 * resume and pause. The created, started, stopped, destroyed and reset hooks do nothing.
 */
package com.soltefen.mobile.lifecycle;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;

import java.util.Collection;

public class KeyboardMonitor implements ViewTreeObserver.OnGlobalLayoutListener,
        ActivityCallbacks, ActivityObserver, ConfigListener {

    public static final Logger logger = LogManager.getLogger(KeyboardMonitor.class);
    public final Rect visibleFrame;

    /**
     * Screen density; a zero or negative value given to the constructor is replaced by
     * DisplayMetrics.DENSITY_DEFAULT (160).
     */
    public float dpi;
    /**
     * The view the listener was last attached to, kept so onActivityPaused detaches from that same
     * view.
     */
    private View rootView;
    public int minScreenSize = 100;
    public int minTimeToClose = 500;
    /**
     * Wall-clock milliseconds of the most recent onGlobalLayout call; 0 until the first layout
     * arrives.
     */
    public long lastLayoutTime;

    public KeyboardMonitor(float density) {
        this.dpi = density <= 0 ? DisplayMetrics.DENSITY_DEFAULT : density;
        visibleFrame = new Rect();
    }

    @Override
    public final void onActivityCreated(Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); below that, the
        // listener stays attached after pause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (null != rootView) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Overwritten on each resume; when the window has no root view this becomes null and
        // nothing is attached.
        rootView = ViewUtils.rootViewOf(activity.getWindow());
        if (null != rootView) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public final void onConfig(Config2 config) {
        final Config2 keyboard = config.getSection("keyboardMonitor");
        // The config keys differ from the field names; missing keys fall back to 100 and 500, and
        // each value goes through an int cast.
        minScreenSize = (int) keyboard.getValue("minScreenLake", 100);
        minTimeToClose = (int) keyboard.getValue("minTimeToByClose", 500);
        logger.log('d', "onConfig minScreenLake=%d, minTimeToByClose=%d", minScreenSize, minTimeToClose);
    }

    @Override
    public void onGlobalLayout() {
        logger.log('d', "onGlobalLayout");
        lastLayoutTime = System.currentTimeMillis();
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}

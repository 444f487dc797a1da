/*
 * Keeps the device's display size in pixels together with the orientation it was measured in, and
 * serves it through DisplaySizeSource. The constructor measures the display once. After that, only
 * OrientationChange events from the bus change the size, and they rotate the stored size rather
 * than measuring again. Events arrive only between setup and teardown, and setup needs mBus
 * injected first, because the constructor does not receive it.
 */
package com.salesforce.android.sos.screen;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.util.Size;

import de.greenrobot.event.EventBus;

/*
 * Tracks the display size
 */
public class DisplaySizeTracker implements Component, DisplaySizeSource {

    /**
     * Set by DisplaySizeTracker_MembersInjector after construction, so it must stay non-private,
     * and it is still null inside the constructor.
     */
    EventBus mBus;

    private Meta.Viewport.Orientation mOrientation;
    private Size mDisplaySize;

    DisplaySizeTracker(Display display, OrientationSource orientationSource) {
        setDisplaySize(parseDisplaySize(display), orientationSource.getOrientation());
    }

    private Size parseDisplaySize(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();

        // On API 17 and later, getRealMetrics gives the full display including system decorations;
        // older versions fall back to getMetrics, which excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return Size.create(metrics.widthPixels, metrics.heightPixels);
    }

    public Size getDisplaySize() {
        return mDisplaySize;
    }

    public void onEvent(ScreenEvent.OrientationChange event) {
        setDisplaySize(mDisplaySize.rotate(), event.getOrientation());
    }

    void setDisplaySize(Size displaySize, Meta.Viewport.Orientation orientation) {
        // Stores the values only when the size differs from the stored one and the orientation
        // differs too, so a repeated orientation leaves both fields unchanged. On the first call
        // both fields are still null, so the constructor's measured values are taken.
        if (!displaySize.equals(mDisplaySize) && orientation != mOrientation) {
            mDisplaySize = displaySize;
            mOrientation = orientation;
        }
    }

    public void setup() {
        mBus.register(this);
    }

    public void teardown() {
        mBus.unregister(this);
    }
}

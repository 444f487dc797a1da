/*
 * Keeps the size and top and left offsets of the foreground activity's visible window area, and
 * posts a ScreenEvent.WindowSizeChanged on the event bus whenever any of them changes. Activity
 * start, resume and stop events and orientation changes arrive through the bus once setup()
 * registers the tracker. Start wraps the activity window's callback with WindowCallback so that
 * attribute and system UI visibility changes call back into this tracker; stop or teardown puts
 * the original callback back. Every path ends in setWindowSize(Window), which reads the visible
 * display frame, works out the notification bar height, then compares and stores the new values.
 */
package com.salesforce.android.sos.screen;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.tracker.ActivityEvent;
import com.salesforce.android.sos.tracker.ActivitySource;
import com.salesforce.android.sos.util.Size;

import de.greenrobot.event.EventBus;

public class WindowSizeTracker implements Component, WindowSizeSource, WindowCallback.OnWindowAttributesChangedListener {

    /**
     * Injected after construction, so it is null while the constructor runs; setup() must come
     * after injection.
     */
    EventBus mBus;
    private Size mWindowSize;
    private int mTopOffset;
    private int mLeftOffset;
    private boolean mIsBottomNotificationBar;
    ActivitySource mActivitySource;
    /**
     * Bar height taken from the first window that showed a bar at its top; it stays 0 until then
     * and is never reset.
     */
    int mNotificationBarHeight;

    /**
     * Fraction of the total height used to decide whether a window's top edge is near the screen
     * top, with the bar above it, or far down, as in the lower pane of a split screen.
     */
    private static final float NOTIFICATION_BAR_HEIGHT_THRESHOLD = 0.1f;

    /**
     * Uses the ActivitySource argument because the injected fields are still unset here; the
     * initial size is stored without posting an event, since mBus is null.
     */
    WindowSizeTracker(Resources resources, ActivitySource activitySource) {
        setWindowSize(activitySource.getForegroundActivity());
        mIsBottomNotificationBar = isBottomNotificationBar(resources);
    }

    /*package*/ void attachWindowListener(@Nullable Window window) {
        if (null != window && !(window.getCallback() instanceof WindowCallback)) {
            // Decorate the current callback to listen to change, we have to be careful to unset the callback when done.
            WindowCallback.create(window).setOnWindowAttributesChangedListener(this);
        }
    }

    /*package*/ void detachWindowListener(@Nullable Window window) {
        if (null == window) {
            return;
        }
        final Window.Callback callback = window.getCallback();
        if (null != callback && callback instanceof WindowCallback) {
            window.setCallback(((WindowCallback) callback).getParentWindowCallback());
        }
    }

    @Override
    public int getLeftOffset() {
        return mLeftOffset;
    }

    /*package*/ int getNotificationBarHeight(Rect screenRectangle, boolean hasNotificationBar) {
        int appHeight = screenRectangle.height();
        int screenHeight = (appHeight + screenRectangle.top);
        float appHeightPercent = NOTIFICATION_BAR_HEIGHT_THRESHOLD;
        int notificationBarHeight = 0;

        // If there is a notification being shown at the top of the app and it hasn't already been calculated
        if (mNotificationBarHeight == 0 && hasNotificationBar && screenRectangle.top <= (screenHeight * appHeightPercent)) {
            notificationBarHeight = screenRectangle.top;
        }
        return notificationBarHeight;
    }

    @Override
    public int getTopOffset() {
        return mTopOffset;
    }

    /*package*/ Rect getWindowRectangle(@NonNull Window window) {
        Rect visibleDisplayFrame = RectCompat.createNew();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return visibleDisplayFrame;
    }

    @Override
    public Size getWindowSize() {
        return mWindowSize;
    }

    /*package*/ boolean isBottomNotificationBar(Resources resources) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float screenHeight = displayMetrics.heightPixels;
        float screenWidth = displayMetrics.widthPixels;
        float displayDensity = displayMetrics.density;

        // True for screens of at least 600dp in both dimensions running API 16 or lower
        int caniuse = (screenHeight / displayDensity) >= 600 && (screenWidth / displayDensity) >= 600 ? 1 : 0;
        int oldSdk = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? 1 : 0;
        return caniuse == 1 && oldSdk == 1;
    }

    /*package*/ boolean isNotificationBarVisible(@Nullable Window window) {
        return !isWindowFullScreen(window) && !mIsBottomNotificationBar;
    }

    /*package*/ boolean isWindowFullScreen(@Nullable Window window) {
        return (null != window) && ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    /*package*/ boolean isWindowOnBottomInMultiWindow(Rect screenRectangle) {
        int screenSize = screenRectangle.height();
        int screenbottom = (screenSize + screenRectangle.top);
        float appHeightPercent = NOTIFICATION_BAR_HEIGHT_THRESHOLD;

        return screenRectangle.top > (screenbottom * appHeightPercent);
    }

    public void onEvent(ActivityEvent.Start event) {
        Activity activity = event.getActivity();
        if (null != activity) {
            attachWindowListener(activity.getWindow());
        }
    }

    @Override
    public void onSystemUiVisibilityChanged(Window window, int visibility) {
        if (null != window) {
            setWindowSize(window);
        }
    }

    @Override
    public void onWindowAttributesChanged(Window window, WindowManager.LayoutParams params) {
        if (null != window) {
            setWindowSize(window);
        }
    }

    /*package*/  void setWindowSize(@Nullable Activity activity) {
        if (null != activity && null != activity.getWindow()) {
            setWindowSize(activity.getWindow());
        }
    }

    @Override
    public void setup() {
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
        Activity activity = mActivitySource.getForegroundActivity();
        if (null != activity) {
            // Unset the listeners
            detachWindowListener(activity.getWindow());
        }
    }

    public void onEvent(final ActivityEvent.Resume event) {
        final Activity resumingActivity = event.getActivity();

        setWindowSize(resumingActivity);
    }

    /*package*/ void setWindowSize(@NonNull Window window) {
        Rect screenRectangle = getWindowRectangle(window);
        boolean hasNotificationBar = isNotificationBarVisible(window);
        int notificationBarHeight = getNotificationBarHeight(screenRectangle, hasNotificationBar);
        if (notificationBarHeight > 0) {
            mNotificationBarHeight = notificationBarHeight;
        }
        setWindowSize(screenRectangle, mNotificationBarHeight, hasNotificationBar);
    }

    public void onEvent(ActivityEvent.Stop event) {
        Activity activity = event.getActivity();
        if (null != activity) {
            detachWindowListener(activity.getWindow());
        }
    }

    public void onEvent(ScreenEvent.OrientationChange event) {
        setWindowSize(mActivitySource.getForegroundActivity());
    }

    /*package*/ void setWindowSize(@NonNull Rect rect, int notificationBarHeight, boolean hasNotificationBar) {
        Size size = Size.create(rect.width(), rect.height());
        int top = isWindowOnBottomInMultiWindow(rect) || !hasNotificationBar ? 0 : notificationBarHeight;
        int left = rect.left;

        if (!size.equals(mWindowSize) || mTopOffset != top || mLeftOffset != left) {
            mWindowSize = size;
            mTopOffset = top;
            mLeftOffset = left;

            if (null != mBus) {
                mBus.post(new ScreenEvent.WindowSizeChanged(size, top, left));
            }
        }
    }
}

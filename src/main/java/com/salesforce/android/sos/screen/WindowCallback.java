/*
 * Wraps a Window's existing callback so every Window.Callback event is forwarded to the callback
 * installed before it, while window attribute changes and decor view system UI visibility changes
 * are also reported to an optional listener. Creating an instance installs it at once: the
 * constructor saves the old callback, registers on the decor view and replaces the window's
 * callback with itself. The saved callback is exposed through getParentWindowCallback so a caller
 * can put it back on the window. No listener hears anything until
 * setOnWindowAttributesChangedListener is called.
 */
package com.salesforce.android.sos.screen;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;

class WindowCallback implements Window.Callback, View.OnSystemUiVisibilityChangeListener {

    /**
     * Callback that was on the window at construction time; when the window had none, every
     * forwarding method acts as if nothing handled the event.
     */
    @Nullable
    private final Window.Callback mParentWindowCallback;
    private final Window mParentWindow;
    /**
     * Stays null until setOnWindowAttributesChangedListener is called; while null, visibility
     * changes are ignored and attribute changes go only to the parent callback.
     */
    @Nullable private OnWindowAttributesChangedListener mOnWindowAttributesChangedListener;

    interface OnWindowAttributesChangedListener {
        void onWindowAttributesChanged(Window window, WindowManager.LayoutParams params);
        void onSystemUiVisibilityChanged(Window window, int visibility);
    }

    static WindowCallback create(Window window) {
        return new WindowCallback(window);
    }

    /**
     * Order matters: the previous callback must be read before setCallback(this) replaces it,
     * otherwise the wrapper would capture itself and forward events to itself in a loop. The decor
     * view uses a single-listener setter, so any listener already set there is replaced.
     */
    private WindowCallback(Window window) {
        mParentWindow = window;
        mParentWindowCallback = window.getCallback();
        window.getDecorView().setOnSystemUiVisibilityChangeListener(this);
        window.setCallback(this);
    }

    /**
     * The boolean dispatch methods below return false when there is no parent callback, so the
     * event is reported as not consumed.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return null != mParentWindowCallback && mParentWindowCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return null != mParentWindowCallback && mParentWindowCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return null != mParentWindowCallback && mParentWindowCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return null != mParentWindowCallback && mParentWindowCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return null != mParentWindowCallback && mParentWindowCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return null != mParentWindowCallback && mParentWindowCallback.dispatchTrackballEvent(event);
    }

    /**
     * Lets the owner restore the original callback on the window when the wrapper is no longer
     * wanted.
     */
    @Nullable
    public Window.Callback getParentWindowCallback() {
        return mParentWindowCallback;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (null != mParentWindowCallback) {
            mParentWindowCallback.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (null != mParentWindowCallback) {
            mParentWindowCallback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (null != mParentWindowCallback) {
            mParentWindowCallback.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        if (null != mParentWindowCallback) {
            mParentWindowCallback.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return null != mParentWindowCallback && mParentWindowCallback.onCreatePanelMenu(featureId, menu);
    }

    /**
     * With no parent this yields null, so no custom panel view is supplied.
     */
    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        return null == mParentWindowCallback ? null : mParentWindowCallback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        if (null != mParentWindowCallback) {
            mParentWindowCallback.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return null != mParentWindowCallback && mParentWindowCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return null != mParentWindowCallback && mParentWindowCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (null != mParentWindowCallback) {
            mParentWindowCallback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return null != mParentWindowCallback && mParentWindowCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return null != mParentWindowCallback && mParentWindowCallback.onSearchRequested();
    }

    /**
     * Only the listener hears visibility changes; Window.Callback has no matching method, so
     * nothing is passed to the parent.
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (null != mOnWindowAttributesChangedListener) {
            mOnWindowAttributesChangedListener.onSystemUiVisibilityChanged(mParentWindow, visibility);
        }
    }

    /**
     * The parent callback is told first, and only then is the listener notified with the owning
     * window and the same attributes.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (null != mParentWindowCallback) {
            mParentWindowCallback.onWindowAttributesChanged(attrs);
        }

        if (null != mOnWindowAttributesChangedListener) {
            mOnWindowAttributesChangedListener.onWindowAttributesChanged(mParentWindow, attrs);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null != mParentWindowCallback) {
            mParentWindowCallback.onWindowFocusChanged(hasFocus);
        }
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null == mParentWindowCallback ? null : mParentWindowCallback.onWindowStartingActionMode(callback);
    }

    /**
     * The SearchEvent overload exists only from API 23, so on older versions this returns false
     * without calling the parent.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && null != mParentWindowCallback && mParentWindowCallback.onSearchRequested(searchEvent);
    }

    /**
     * Same version guard as above: below API 23, or without a parent, null is returned and no
     * action mode is started here.
     */
    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || null == mParentWindowCallback ? null :
                mParentWindowCallback.onWindowStartingActionMode(callback, type);
    }

    /**
     * Passing null stops further notifications, but the wrapper stays installed on the window.
     */
    public void setOnWindowAttributesChangedListener(@Nullable OnWindowAttributesChangedListener listener) {
        mOnWindowAttributesChangedListener = listener;
    }
}

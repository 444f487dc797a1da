package com.soltefen.mobile.b.hooks;

import android.app.Activity;
import android.view.View;

import com.soltefen.mobile.capture.overlay.ScreenshotCapture;
import com.soltefen.mobile.viewstack.ViewStackSource;

/**
 * The host of a window, with its root view, activity, active flag and element type. It can also
 * serve as a ViewProvider.
 */
public interface WindowTarget extends ViewProvider {
    Object getHost();

    View getRootView();

    Activity getActivity();

    boolean isActive();

    ViewStackSource.ElementType2 getElementType();

    void setListener(ScreenshotCapture.ViewRenderer listener);
}

package com.soltefen.mobile.b.hooks;

import android.widget.PopupWindow;

import com.soltefen.mobile.lifecycle.ResultListener;

import java.lang.ref.WeakReference;

public final class DismissListenerWrapper implements PopupWindow.OnDismissListener {

    private final PopupWindow.OnDismissListener delegate;
    private final ResultListener dismissRecorder;
    /**
     * A weak reference keeps the wrapper from holding the popup alive. The recorder receives null
     * once the popup has been collected.
     */
    private final WeakReference<PopupWindow> windowRef;

    public DismissListenerWrapper(PopupWindow window, PopupWindow.OnDismissListener onDismissListener, ResultListener resultListener) {
        delegate = onDismissListener;
        dismissRecorder = resultListener;
        windowRef = new WeakReference<PopupWindow>(window);
    }

    @Override
    public final void onDismiss() {
        // The recorder is notified before the app's own listener runs.
        dismissRecorder.onResult(windowRef.get());
        if (delegate != null) {
            delegate.onDismiss();
        }
    }
}

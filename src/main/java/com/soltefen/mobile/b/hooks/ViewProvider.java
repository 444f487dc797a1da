package com.soltefen.mobile.b.hooks;

import android.view.View;

/**
 * Supplies the view a hook is attached to. Popup hooks throw if it returns null.
 */
public interface ViewProvider {
    View getView();
}

package com.soltefen.mobile.b.hooks;

import android.view.View;

public final class PopupDecorFinder implements WindowFinder {

    @Override
    public final boolean isApplicable(View view) {
        return WindowHooker.isPopupDecorView(view);
    }

    @Override
    public final Object findHost(View view) {
        // The host is the decor view itself, which hookObject handles in its PopupDecorView
        // branch.
        return WindowHooker.isPopupDecorView(view) ? view : null;
    }
}

package com.salesforce.android.sos.tracker;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Knows which of the app's activities is in the foreground.
 */
public interface ActivitySource {
    /**
     * @return the resumed activity, or null while the app is in the background.
     */
    @Nullable
    Activity getForegroundActivity();
}

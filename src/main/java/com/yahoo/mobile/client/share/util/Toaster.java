/*
 * Shows Android toasts with less boilerplate. Each overload that takes a resource id resolves it
 * to a string and delegates to the matching string overload. The gravity overloads place the toast
 * with setGravity before showing it, using zero offsets when none are given. buildToast returns
 * null when Toast.makeText throws an InflateException, and every show method then returns without
 * showing anything.
 */
package com.yahoo.mobile.client.share.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.InflateException;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.yapps.R;
import com.yahoo.mobile.client.share.logging.Log;

public class Toaster {

    public static final String TAG = "Toaster";

    /**
     * The lint check is suppressed because the toast built here is shown by the calling showToast
     * method, not in this method.
     */
    @SuppressLint("ShowToast")
    private static Toast buildToast(final Context context, final String message, final int length) {
        Toast toast = null;

        try {
            toast = Toast.makeText(context, message, length);
        } catch (final InflateException e) {
            if (Log.sLogLevel <= 6) {
                Log.e(TAG, "Error showing toast", e);
            }
        }

        return toast;
    }

    public static void showToast(final Context context, final String message, final int length) {
        final Toast toast = buildToast(context, message, length);
        // A failed inflation is already logged, so the toast is just skipped.
        if (toast == null) return;

        toast.show();
    }

    public static void showToast(final Context context, final int messageId, final int length) {
        // Falls back to the loading string for a non-positive resource id.
        showToast(context,
                context.getString((messageId <= 0) ? R.string.yapps_loading: messageId),
                length);
    }

    public static void showToast(final Context context, final String message, final int length, final int gravity) {
        // Zero offsets leave the toast exactly at the gravity position.
        showToast(context, message, length, gravity, 0, 0);
    }

    public static void showToast(final Context context, final int messageId, final int length, final int gravity) {
        // Falls back to the loading string for a non-positive resource id.
        showToast(context,
                context.getString((messageId <= 0) ? R.string.yapps_loading: messageId),
                length,
                gravity,
                0, 0);
    }

    public static void showToast(final Context context, final String message, final int length, final int gravity, final int xOffset, final int yOffset) {
        final Toast toast = buildToast(context, message, length);
        if (toast == null) return;

        // Gravity must be applied before show so the first display uses it.
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showToast(final Context context, final int messageId, final int length, final int gravity, final int xOffset, final int yOffset) {
        // Falls back to the loading string for a non-positive resource id.
        showToast(context,
                context.getString((messageId <= 0) ? R.string.yapps_loading: messageId),
                length,
                gravity,
                xOffset, yOffset);
    }
}

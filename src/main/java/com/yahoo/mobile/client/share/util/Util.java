package com.yahoo.mobile.client.share.util;

import android.content.Context;

/**
 * Small helpers of the shared Yahoo libraries.
 */
public final class Util {
    private Util() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * The shared preferences file of the app's settings: "<package>_preferences".
     */
    public static String getSharedPrefsId(Context context) {
        return context.getPackageName() + "_preferences";
    }
}

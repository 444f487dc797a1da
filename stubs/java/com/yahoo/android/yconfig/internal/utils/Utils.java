// Stand-in for the yconfig SDK's string helper (see ConfigManager): null or "" is empty.
package com.yahoo.android.yconfig.internal.utils;

public final class Utils {
    private Utils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}

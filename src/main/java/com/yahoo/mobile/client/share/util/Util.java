package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.database.Cursor;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks and cursor checks shared by the SDK packages.
 */
public final class Util {
    private Util() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Object[] values) {
        return values == null || values.length == 0;
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(android.net.Uri uri) {
        return uri == null || uri.toString().isEmpty();
    }

    /** A cursor that is open. */
    public static boolean isValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    /** An open cursor with at least one row. */
    public static boolean hasData(Cursor cursor) {
        return isValid(cursor) && cursor.getCount() > 0;
    }

    /** The name of the app's shared preferences file. */
    public static String getSharedPrefsId(Context context) {
        return context.getPackageName() + "_preferences";
    }
}

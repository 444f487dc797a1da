/*
 * Filters library log messages by one process-wide severity threshold and passes the rest to
 * Android's logger under a single shared tag, with the caller's own tag in brackets at the front
 * of the message.
 */
package com.yahoo.onepush.notification;

public class Log {

    private static final String TAG = "cometclient";

    private static Level sLevel = Level.INFO;

    /**
     * Larger numbers mean more severe. A call is written only when its level's number is at least
     * that of the current threshold.
     */
    public enum Level {
        ERROR(6),
        WARN(5),
        INFO(4),
        DEBUG(3),
        VERBOSE(2);

        private int mLevel;

        Level(int level) {
            this.mLevel = level;
        }

        public int getValue() {
            return this.mLevel;
        }
    }

    public static void d(final String tag, final String message) {
        // With the default INFO (4), DEBUG (3) fails 3 >= 4 and is dropped, while WARN (5) and
        // ERROR (6) pass.
        if (Level.DEBUG.getValue() >= sLevel.getValue()) {
            // A null message is logged as an empty string, and other messages lose their leading
            // and trailing whitespace.
            android.util.Log.d(TAG, "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    public static void e(final String tag, final String message) {
        if (Level.ERROR.getValue() >= sLevel.getValue()) {
            android.util.Log.e(TAG, "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    public static void i(final String tag, final String message) {
        if (Level.INFO.getValue() >= sLevel.getValue()) {
            android.util.Log.i(TAG, "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    public static void setLevel(Level level) {
        sLevel = level;
    }

    public static void v(final String tag, final String message) {
        if (Level.VERBOSE.getValue() >= sLevel.getValue()) {
            android.util.Log.v(TAG, "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }

    public static void w(final String tag, final String message) {
        if (Level.WARN.getValue() >= sLevel.getValue()) {
            android.util.Log.w(TAG, "[" + tag + "]: " + (message == null ? "" : message.trim()));
        }
    }
}

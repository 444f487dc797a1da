/*
 * Logging facade for the crash manager. Each level method compares its level with the shared
 * threshold sPriority and, if it passes, emit formats the message with Locale.US. The text then
 * goes to a println method looked up by reflection, or to android.util.Log.println when that
 * method is absent or the call fails, always under the YCrashManager tag. The one-letter methods
 * wrap their arguments as "[tag] message" and pass them to the matching level method. The
 * threshold starts at INFO, so debug and verbose output is dropped until setPriority lowers it.
 */
package com.yahoo.mobile.client.crashmanager.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logging facade.
 */
public class Log {
    // If available, the println method of com.yahoo.mobile.client.share.logging.Log is used
    // for output; otherwise we fall back to android.util.Log. See emit().
    private static int sPriority = android.util.Log.INFO;

    private static final String TAG = "YCrashManager";

    public static final boolean DEV_LOGGING = false;
    
    /**
     * Holder for the lazily looked-up println method; null if it is not available.
     */
    private static class MethodHolder {
        /**
         * The holder class is first loaded on the first emit call, so the reflective lookup runs
         * at most once.
         */
        private static final Method println = getYahooPrintln();
    }

    public static void d(String tag, String message) {
        debug("[%s] %s", tag, message);

    }

    public static void debug(String message, Object... args) {
        // Android levels rise from VERBOSE to ERROR, so a message passes when the threshold is at
        // or below its level: with the threshold at INFO, DEBUG is dropped.
        if (sPriority <= android.util.Log.DEBUG) {
            emit(android.util.Log.DEBUG, message, args);
        }
    }

    public static void e(String tag, String message, Throwable e) {
        // Checking here skips building the stack-trace string when errors are suppressed.
        if (sPriority <= android.util.Log.ERROR) {
            error("[%s] %s:\n%s", tag,    message, android.util.Log.getStackTraceString(e));
        }
    }

    public static void e(String tag, String message) {
       error("[%s] %s", tag, message);
    }

    private static void emit(int level, String message, Object... args) {
        String formattedMessage = format(message, args);

        if (MethodHolder.println != null) {
            try {
                // The looked-up println is static, so the receiver is null; returning here avoids
                // writing the message twice.
                MethodHolder.println.invoke(null, level, TAG, formattedMessage);
                return;
            } catch (IllegalAccessException e) { // Will handle separately below
            } catch (InvocationTargetException e) { // Will handle separately below
            }
        }

        // Fall back to android.util.Log
        android.util.Log.println(level, TAG, formattedMessage);
    }

    public static void error(String message, Object... args) {
        if (sPriority <= android.util.Log.ERROR) {
            emit(android.util.Log.ERROR, message, args);
        }
    }

    /**
     * Log an exception with its stack trace.
     */
    public static void exception(Throwable e, String message, Object... args) {
        if (sPriority <= android.util.Log.ERROR) {
            // The caller's message is formatted on its own first, so its arguments fill its own
            // pattern before the outer pattern adds the class name and stack trace.
            emit(android.util.Log.ERROR, "%s %s:\n%s", e.getClass().getSimpleName(),
                    format(message, args), android.util.Log.getStackTraceString(e));
        }
    }

    private static String format(String message, Object... args) {
        try {
            return String.format(Locale.US, message, args);
        } catch (IllegalFormatException e) {
            // A bad pattern or mismatched arguments produce a readable text holding the raw
            // pattern, rather than an exception thrown out of the logging call.
            return "Illegal format: '" + message +  "':\n" + android.util.Log.getStackTraceString(e);
        }
    }

    private static Method getYahooPrintln() {
        try {
            Class<?> clazz = Class.forName("com.yahoo.mobile.client.share.logging.Log");
            // Either catch falls through to return null, which makes emit use android.util.Log.
            return clazz.getMethod("println", int.class, String.class, String.class);
        } catch (ClassNotFoundException e) { // Will fall back on util.Log.println
        } catch (NoSuchMethodException e) { // Will fall back on util.Log.println
        }
        return null;
    }

    public static void i(String tag, String message) {
        info("[%s] %s", tag, message);

    }

    public static void info(String message, Object... args) {
        if (sPriority <= android.util.Log.INFO) {
            emit(android.util.Log.INFO, message, args);
        }
    }

    public static void setPriority(int priority) {
        // The value is not checked; a value above ERROR silences every level in this class.
        sPriority = priority;
    }

    public static void v(String tag, String message) {
        verbose("[%s] %s", tag, message);
    }

    public static void verbose(String message, Object... args) {
        if (sPriority <= android.util.Log.VERBOSE) {
            emit(android.util.Log.VERBOSE, message, args);
        }
    }

    public static void w(String tag, String message) {
        warn("[%s] %s", tag, message);
    }

    public static void warn(String message, Object... args) {
        if (sPriority <= android.util.Log.WARN) {
            emit(android.util.Log.WARN, message, args);
        }
    }
}

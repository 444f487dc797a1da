package com.soltefen.mobile.util;

/**
 * Looks at the calling thread's stack: whether a class (or package prefix) runs on it and how
 * often a class appears there.
 */
public final class ClassPresence {

    private ClassPresence() {
    }

    /** True when a frame of the current stack belongs to a class whose name starts with prefix. */
    public static boolean isPresent(String prefix) {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.getClassName().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The number of frames of the current stack that run in the named class. */
    public static int countInStackTrace(String className) {
        int count = 0;
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.getClassName().equals(className)) {
                count++;
            }
        }
        return count;
    }

    /** One frame a line; an empty string for a null or empty trace. */
    public static String stackTraceToString(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        if (trace != null) {
            for (StackTraceElement element : trace) {
                sb.append(element).append('\n');
            }
        }
        return sb.toString();
    }
}

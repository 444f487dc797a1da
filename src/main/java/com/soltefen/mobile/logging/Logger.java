package com.soltefen.mobile.logging;

import android.view.View;

/**
 *
 * Describes the common methods for a logger framework,
 * a logger should be applied for each class and should include the tag of the calling class
 * (the class name should be included in the tag)
 * 
 *
 *
 */
public interface Logger {

    /**
     * Checks if this logger is enabled!
     *
     * @return true if event that consumes logger should log or not.
     */
    public boolean isEnabled();

    /**
     * Logs a message built from format and args at the given level. The level is one character,
     * such as 'd', 'w' or 'e' as used by callers. A null format logs nothing in AbstractLogger.
     */
    public void log(char level,String format,Object... args);

    /**
     * 
     * Logs a message and throwable if one exists
     * 
     * @param level - logger level character
     * @param format - the message format to log
     * @param throwable - a throwable to log. Could be null
     * @param args - any args to pass into the formatter
     */
    public void logWithThrowable(char level,String format,Throwable throwable,Object... args);

    /**
     * Logs the view hierarchy of the given view
     * 
     * @param view - the root view
     */
    public void logViewHierarchy(View view);

    /**
     * Logs the class hierarchy for the given class
     * 
     * @param clazz - base class
     */
    public void logClassHierarchy(Class<?> clazz);

}

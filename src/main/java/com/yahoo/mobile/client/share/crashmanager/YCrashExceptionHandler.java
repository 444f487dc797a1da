/*
 * Wraps the JVM's default uncaught-exception handler. init records the current default and
 * installs a new instance unless that default is already one. Each uncaught throwable is logged,
 * queued with the report sender and then handed to the recorded handler.
 */
package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.crashmanager.utils.Log;

/**
 * The default uncaught exception handler.
 */
class YCrashExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private final YCrashReportSender mReportSender;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    
    private YCrashExceptionHandler(YCrashReportSender reportSender)
    {
        mReportSender = reportSender;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    static void init(YCrashReportSender reportSender)
    {
        YCrashExceptionHandler exceptionHandler = new YCrashExceptionHandler(reportSender);

        // Skipping when already installed keeps a repeated init from wrapping an earlier instance,
        // which would queue every crash twice.
        if (!exceptionHandler.isDefaultHandler()) {
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }
    
    private boolean isDefaultHandler()
    {
        return mDefaultHandler instanceof YCrashExceptionHandler;
    }
    
    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
        Log.exception(e, "caught by YCrashExceptionHandler");
        
        // Catching Throwable means even an Error while queuing still lets the previous handler
        // run.
        try {
            mReportSender.queueUncaughtException(t, e);
        } catch (Throwable t2) {
            Log.exception(t2, "in YCrashExceptionHandler while handling uncaught exception");
        }
        
        if (mDefaultHandler != null) {
            // Pass the exception on to the previous default handler
            
            Log.info("YCrashExceptionHandler re-raising exception");
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}

package com.yahoo.mobile.client.share.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.yahoo.mobile.client.android.libs.yapps.R;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * This class is intended to manage the logging in the project.
 * - There are logging methods from levels verbose to error.
 * - The lowest logging priority which will actually be displayed/written can be set with {@link #setLogLevel(int)}.
 * - The log levels defined in this class are the same as {@link android.util.Log}.
 *
 * By default String LOG_FILE_EXTENSION will be used for the log file.
 * <p/>
 */
public class Log {
    /** Log file extension used for Log file */
    public static final String LOG_FILE_EXTENSION = ".log";

    /** Lock file extension used for log file */
    private static final String LOCK_FILE_EXTENSION = ".lck";

    /**
     * Preference key holding the string "true" or "false". "true" sets sLogLevel to DEBUG in
     * refreshStaticLogLevel.
     */
    public static final String PREFS_ID_DEBUG_LOGS = "pref_DebugLogs";

    /** Tag used to identify this class in the logs */
    private static final String TAG = "Log";

    /** Flag specifying if the log File will be appended or overwritten */
    private static boolean mAppend = true;

    /* The following fields are set from the appropriate resources */
    /** Application context used to retrieve log level preferences */
    private static Context sAppContext;

    /** Application id (package name) used to name the log file */
    private static String sAppId = "com.example.app.log";

    /** Maximum size of the log file and the in-memory buffer */
    private static int sLogFileSize = 250000;

    /** Maximum number of log file that we wish to create when log rotation occurs */
    private static final int MAX_LOGS = 1;

    /** In-memory buffer of log records */
    private static LoggingFIFOBuffer sLogBuffer = null;

    /** Stores the file handler to the Log data */
    private static volatile FileHandler sLogFile = null;

    /** Directory holding the log file */
    private static File sLogFileDirectory;

    /**
     * Lock that guards the lazy creation of sLogFile and every publish and flush on it.
     */
    private static Object FILE_LOGGING = new Object();

    /**
     * When true, logcat lines are prefixed with "threadId,threadName ". The in-memory buffer and
     * the log file never get this prefix.
     */
    private static boolean sShowThreadInfo = false;

    /** Flag to disable file logging for production builds */
    private static boolean sFileLoggingEnabled = false;

    // Log levels, these are also defined in Android logging class
    public static final int ASSERT = 7;

    public static final int DEBUG = 3;

    public static final int ERROR = 6;

    public static final int INFO = 4;

    /* These log levels corresponds with android.util.Log debug levels */
    public static final int VERBOSE = 2;

    /**
     * Levels order as VERBOSE 2 < DEBUG 3 < INFO 4 < WARN 5 < ERROR 6 < ASSERT 7. A message is
     * emitted when sLogLevel <= its level, so ALL (0) lets everything through. ASSERT blocks all
     * level methods except wtf and println.
     */
    public static final int ALL = 0;

    public static final int WARN = 5;

    /** Log level threshold for application debug logrs viewed with adb */
    public static int sLogLevel = WARN;

    /**
     * Kept in a static final field because SharedPreferences does not hold listeners strongly. A
     * listener held only by the registration could be collected and stop firing.
     */
    private static final SharedPreferences.OnSharedPreferenceChangeListener PREFS_LISTENER =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                    // Null or empty keys are ignored. Only PREFS_ID_DEBUG_LOGS changes the level.
                    if (Util.isEmpty(key)) {
                        return;
                    }

                    if (PREFS_ID_DEBUG_LOGS.equals(key) && sharedPreferences != null) {
                        initLogLevelFromSharedPrefs(sharedPreferences);
                        if (sLogLevel <= DEBUG) {
                            Log.d(TAG,
                                      new StringBuilder().append("NEW LOG LEVEL = ")
                                                         .append(sLogLevel)
                                                         .toString());
                        }
                    }
                }
            };

    /**
     * Initializes the logging system with the application context.
     */
    public static void Initialize(Context appContext) {
        // appContext must not be null. The application context is stored because this static field
        // lives as long as the process.
        sAppContext = appContext.getApplicationContext();
        sAppId = sAppContext.getPackageName();
        Resources appResources = sAppContext.getResources();

        if (null != appResources) {
            // The buffer capacity and the log file size limit both come from LOG_FILE_MAX_SIZE.
            sLogBuffer = new LoggingFIFOBuffer(appResources.getInteger(R.integer.LOG_FILE_MAX_SIZE));
            sLogLevel = appResources.getInteger(R.integer.DEBUG_LEVEL);
            sFileLoggingEnabled = appResources.getBoolean(R.bool.FILE_LOGGING_ENABLED);
            sLogFileSize = appResources.getInteger(R.integer.LOG_FILE_MAX_SIZE);
        }
        else {
            // Default values just in case something goes wrong
            sLogBuffer = new LoggingFIFOBuffer(sLogFileSize);
            // In this branch sFileLoggingEnabled keeps its default of false, so file logging stays
            // off.
            sLogLevel = ERROR;
        }

        // Load the debug log preference in the background and listen for changes
        ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs =
                        sAppContext.getSharedPreferences(Util.getSharedPrefsId(sAppContext), Context.MODE_PRIVATE);

                if (prefs != null) {
                    prefs.registerOnSharedPreferenceChangeListener(PREFS_LISTENER);
                    initLogLevelFromSharedPrefs(prefs);
                }
            }
        });

        // Register a global exception handler to log any uncaught Runtime fatal exceptions.
        Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Each call wraps whatever handler is current, so calling Initialize again nests another
        // logging handler.
        final Thread.UncaughtExceptionHandler oldHandler = defaultExceptionHandler;

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
                // wtf ignores sLogLevel, so an uncaught exception is always recorded before the
                // original handler runs.
                Log.wtf(thread.getName() + "-" + thread.getId(), "UNCAUGHT EXCEPTION", exception);

                /* Delegate to the original exception handler which will usually kill the process */
                oldHandler.uncaughtException(thread, exception);
            }
        });

        if (sLogLevel <= DEBUG) {
            Log.d(TAG,
                      new StringBuilder().append("Initialize: sLogLevel=")
                                         .append(sLogLevel)
                                         .toString());
        }
    }

    /** Formats variable arguments into a string for the output printlns */
    private static String buildString(Object... args) {
        // Null arguments print as "null" and arguments are joined with no separator. For example,
        // ("a", 1, null) gives "a1null".
        StringBuilder s = new StringBuilder();

        if (sShowThreadInfo) {
            s.append(Thread.currentThread().getId()).append(',').append(Thread.currentThread().getName()).append(' ');
        }

        if (args != null) {
            for (int c = 0; c < args.length; c++) {
                s.append(args[c] != null ? args[c].toString() : "null");
            }
        }

        return s.toString();
    }

    /**
     * Gets a handle to the current in memory log buffer.
     * @return The in memory log buffer.
     */
    public static LoggingFIFOBuffer getLogBuffer() {
        return sLogBuffer;
    }

    /**
     * Gets the directory where log files could be located.
     * @return The directory where log files could be located.
     */
    public static File getLogFileDirectory() {
        return sLogFileDirectory;
    }

    /**
     * @return Log level used by all Log static methods.
     */
    public static int getLogLevel() {
        return sLogLevel;
    }

    /**
     * Convenience method to get a stack trace from a Throwable.
     * @param thr The Throwable to get the stack trace from.
     * @return Stack trace contents.
     */
    public static String getStackTraceString(Throwable thr) {
        return android.util.Log.getStackTraceString(thr);
    }

    /**
     * Wrapper around android.util.Log.isLoggable(String, int)
     * @param tag The name of the log
     * @param level The level to check against
     * @return true if a log level matches
     */
    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    /**
     * Lowest priority logging, used to capture internal debugging information.
     * @param tag A tag to attach to the log
     * @param msg The log message
     */
    public static void v(String tag, String msg) {
        if (sLogLevel <= VERBOSE) {
            output(VERBOSE, tag, msg);
        }
    }

    /**
     * Low priority debugging of Log statements.
     * @param tag A tag to attach to the log
     * @param msg The log message
     */
    public static void d(String tag, String msg) {
        if (sLogLevel <= DEBUG) {
            output(DEBUG, tag, msg);
        }
    }

    /**
     * General info logging.
     * @param tag A tag to attach to the log
     * @param msg The log message
     */
    public static void i(String tag, String msg) {
        if (sLogLevel <= INFO) {
            output(INFO, tag, msg);
        }
    }

    /**
     * Code-branches that are not expected to occur but are recoverable.
     * @param tag A tag to attach to the log
     * @param msg The log message
     */
    public static void w(String tag, String msg) {
        if (sLogLevel <= WARN) {
            output(WARN, tag, msg);
        }
    }

    /**
     * Errors that have caused an app feature to be disabled.
     * @param tag A tag to attach to the log
     * @param msg The log message.
     */
    public static void e(String tag, String msg) {
        if (sLogLevel <= ERROR) {
            output(ERROR, tag, msg);
        }
    }

    /**
     * Logs the message in the in-memory log buffer.
     * @param level The level to log at.
     * @param tag The tag to use.
     * @param msg The message to write to the log buffer.
     */
    private static void inMemoryLogging(int level, String tag, String msg) {
        // Supply the most recent buffer references within this method call
        LoggingFIFOBuffer logBufferRef = sLogBuffer;
        if (logBufferRef != null) {
            // Every output call reaches the buffer whatever the file logging setting. The level is
            // stored as a letter, such as 'E' for ERROR.
            logBufferRef.addLogRecord(System.currentTimeMillis(), getLogLevelChar(level), tag, msg);
        }
    }

    /**
     * Initialize the logging to File System.
     *
     * @param context - Context from application
     */
    public static void initFileLogging(Context context) {
        if (context == null) {
            return;
        }

        // Only the first non-null context sets the directory. Later calls never change it.
        if (sLogFileDirectory == null) {
            sLogFileDirectory = context.getFilesDir();
        }
    }

    private static void initLogLevelFromSharedPrefs(SharedPreferences prefs) {
        // A missing preference reads as "false", which keeps the level from the DEBUG_LEVEL
        // resource.
        String defaultValue = Boolean.toString(false);
        String value = prefs.getString(PREFS_ID_DEBUG_LOGS, defaultValue);
        refreshStaticLogLevel(value);
    }

    /**
     * Write the log message if the Log level is configured to.
     */
    private static int output(int level, String tag, String msg) {
        // This runs before the thread prefix is built, so the buffer copy never contains thread
        // info.
        inMemoryLogging(level, tag, msg);

        // msg must not be null, because msg.length() is called on it here.
        StringBuilder sb = new StringBuilder(20 + msg.length());
        if (sShowThreadInfo) {
            sb.append(Thread.currentThread().getId()).append(',').append(Thread.currentThread().getName()).append(' ');
        }
        sb.append(msg);

        // Are we writing a file
        if (sFileLoggingEnabled && sLogFileDirectory != null) {
            synchronized (FILE_LOGGING) {
                // if the file handle is not opened
                if (sLogFile == null) {
                    try {
                        // Create the file handler to use the file
                        sLogFile = new FileHandler(sLogFileDirectory.getAbsolutePath() + File.separatorChar + sAppId + LOG_FILE_EXTENSION,
                                                   sLogFileSize, MAX_LOGS, mAppend);
                        // Set up the formatting and the log levels
                        sLogFile.setLevel(java.util.logging.Level.ALL);
                        sLogFile.setFormatter(new LogTimestampFormatter());
                    } catch (IOException e) {
                        // Note this doesn't use Log.e since that would re-enter this method
                        android.util.Log.e(TAG,
                                          new StringBuilder().append("Failed to create log output file").toString(), e);

                        // failed to open the file, it is possible that it was
                        // because there are several past log files that are
                        // locked. This would typically occur if the app crashed
                        // during logging and so the lock files were not cleaned
                        // up. Best way to recover is to delete the lock files.
                        // We will not try to recreate the FileHandler, if deleting
                        // the lock files fix the error, then the log will start
                        // the next time the app runs
                        String lockFile =
                                new StringBuilder().append(sLogFileDirectory.getAbsolutePath())
                                                   .append(File.separatorChar)
                                                   .append(sAppId)
                                                   .append(LOG_FILE_EXTENSION)
                                                   .append(LOCK_FILE_EXTENSION)
                                                   .toString();
                        File f = new File(lockFile);

                        // Ensure we release the lock file
                        f.delete();
                        // Left null, so the next output call with file logging enabled tries to
                        // open the handler again.
                        sLogFile = null;
                    }
                }

                // Check again if the file was opened
                if (sLogFile != null) {
                    // Every record uses Level.ALL. The real level is carried as a letter prefix,
                    // such as "E/MyTag: message". The flush after each record keeps the file
                    // current if the process dies.
                    sLogFile.publish(new LogRecord(java.util.logging.Level.ALL,
                                                   (new StringBuilder().append(getLogLevelChar(level))
                                                                       .append("/")
                                                                       .append(tag)
                                                                       .append(": ")
                                                                       .append(msg).toString())));
                    // Flush out the file from memory
                    sLogFile.flush();
                }

            }
        }

        // Determine the proper logging command
        switch (level) {
            case DEBUG:
                return android.util.Log.d(tag, sb.toString());
            case ERROR:
                return android.util.Log.e(tag, sb.toString());
            case INFO:
                return android.util.Log.i(tag, sb.toString());
            case VERBOSE:
                return android.util.Log.v(tag, sb.toString());
            case WARN:
                return android.util.Log.w(tag, sb.toString());
            // ASSERT and any other unlisted value go to println with the raw priority.
            default:
                return android.util.Log.println(level, tag, sb.toString());
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static int println(int priority, String tag, Object... msgs) {
        // buildString returns a String, so this resolves to the String overload and does not call
        // itself.
        return Log.println(priority, tag, Log.buildString(msgs));
    }

    /**
     * Android specific implementation of appending log messages
     * @param priority The priority of the log
     * @param tag The tag to the log, the same as Android.util.Log
     * @param msg The message to the log, the same as Android.util.Log
     * @return If > 0, number of bytes written, success.
     *             If < 0, an error occurred and no data was written.
     */
    public static int println(int priority, String tag, String msg) {
        // Bypasses the sLogLevel check, so every call is written.
        return output(priority, tag, msg);
    }

    /**
     * A Log message that is never disabled and is expecting to be written to the
     * log if reached. If the Log level is available this can be useful during
     * debugging
     */
    public static void wtf(String tag, String msg) {
        // Always written at ERROR level regardless of sLogLevel.
        output(Log.ERROR, tag, msg);
    }

    /**
     * Refresh the static sLogLevel from the debug logging preference value. If the
     * value is not "true", the level is taken from the DEBUG_LEVEL resource.
     * @param disableDebugLoggingValue "true" if debug logging is on, otherwise false.
     */
    private static void refreshStaticLogLevel(String disableDebugLoggingValue) {
        // Only "true", in any letter case, selects DEBUG. Null or any other text falls back to the
        // DEBUG_LEVEL resource.
        if (Boolean.valueOf(disableDebugLoggingValue)) {
            sLogLevel = DEBUG;
        }
        else {
            // Requires sAppContext, so Initialize must have run first.
            Resources appResources = sAppContext.getResources();
            if (null != appResources) {
                sLogLevel = appResources.getInteger(R.integer.DEBUG_LEVEL);
            }
        }
    }

    /**
     * Used to enable specific logging levels for functional testing.
     * @param logLevel A level of use VERBOSE to ALL
     */
    public static void setLogLevel(int logLevel) {
        // No range check. The value holds until Initialize runs or the debug preference changes.
        sLogLevel = logLevel;
    }

    /**
     * Enable logging of thread information (id#, name) in log messages
     */
    public static void showThreadInfo(boolean state) {
        sShowThreadInfo = state;
    }

    protected static class LogTimestampFormatter extends Formatter {
        /**
         * SimpleDateFormat is not thread-safe. format is only reached through publish inside the
         * FILE_LOGGING block, so calls here are serialized. Output has the shape
         * "[threadId]date:message" followed by a newline.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z");

        @Override
        public String format(LogRecord logRecord) {
            return new StringBuilder(50).append('[')
                                        .append(logRecord.getThreadID())
                                        .append(']')
                                        .append(dateFormat.format(new Date(logRecord.getMillis())))
                                        .append(':')
                                        .append(logRecord.getMessage())
                                        .append('\n')
                                        .toString();
        }
    }

    /**
     * @param logLevel The Log level being written
     * @return The character for the log level being used
     */
    private static char getLogLevelChar(int logLevel) {
        switch (logLevel) {
            case ERROR:
                return 'E';
            case WARN:
                return 'W';
            case INFO:
                return 'I';
            case DEBUG:
                return 'D';
            case VERBOSE:
                return 'V';
            default:
                // ASSERT and unknown levels map to 'N'.
                return 'N';
        }
    }

    /**
     * Write the log message if the Log level is configured to.
     */
    @Deprecated
    public static void d(String tag, Object... msgs) {
        if (sLogLevel <= DEBUG) {
            d(tag, buildString(msgs));
        }
    }

    /**
     * Write the log message if the Log level is configured to.
     */
    @Deprecated
    public static void e(String tag, Object... msgs) {
        if (sLogLevel <= ERROR) {
            e(tag, buildString(msgs));
        }
    }

    /**
     * Write the log message if the Log level is configured to.
     */
    @Deprecated
    public static void i(String tag, Object... msgs) {
        if (sLogLevel <= INFO) {
            i(tag, buildString(msgs));
        }
    }

    /**
     * Write the log message if the Log level is configured to.
     */
    @Deprecated
    public static void v(String tag, Object... msgs) {
        if (sLogLevel <= VERBOSE) {
            v(tag, buildString(msgs));
        }
    }

    /**
     * Write the log message if the Log level is configured to.
     */
    @Deprecated
    public static void w(String tag, Object... msgs) {
        if (sLogLevel <= WARN) {
            w(tag, buildString(msgs));
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    @Deprecated
    public static void d(String tag, Throwable ex, Object... msgs) {
        if (sLogLevel <= DEBUG) {
            // buildString returns a String, so this calls the (String, String, Throwable)
            // overload, which adds the stack trace.
            d(tag, buildString(msgs), ex);
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    @Deprecated
    public static void e(String tag, Throwable ex, Object... msgs) {
        if (sLogLevel <= ERROR) {
            e(tag, buildString(msgs), ex);
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    @Deprecated
    public static void i(String tag, Throwable ex, Object... msgs) {
        if (sLogLevel <= INFO) {
            i(tag, buildString(msgs), ex);
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    @Deprecated
    public static void v(String tag, Throwable ex, Object... msgs) {
        if (sLogLevel <= VERBOSE) {
            v(tag, buildString(msgs), ex);
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    @Deprecated
    public static void w(String tag, Throwable ex, Object... msgs) {
        if (sLogLevel <= WARN) {
            w(tag, buildString(msgs), ex);
        }
    }

    /**
     * A Log message that is never disabled and is expecting to be written to the
     * log if reached. If the Log level is available this can be useful during
     * debugging. The message is the stack trace of |ex|.
     */
    public static void wtf(String tag, Throwable ex) {
        wtf(tag, android.util.Log.getStackTraceString(ex));
    }

    /**
     * Writes the stack trace of the exception at debug level.
     */
    public static void d(String tag, Throwable ex) {
        if (sLogLevel <= DEBUG) {
            d(tag, android.util.Log.getStackTraceString(ex));
        }
    }

    /**
     * Writes the stack trace of the exception at error level.
     */
    public static void e(String tag, Throwable ex) {
        if (sLogLevel <= ERROR) {
            e(tag, android.util.Log.getStackTraceString(ex));
        }
    }

    /**
     * Writes the stack trace of the exception at info level.
     */
    public static void i(String tag, Throwable ex) {
        if (sLogLevel <= INFO) {
            i(tag, android.util.Log.getStackTraceString(ex));
        }
    }

    /**
     * Writes the stack trace of the exception at verbose level.
     */
    public static void v(String tag, Throwable ex) {
        if (sLogLevel <= VERBOSE) {
            v(tag, android.util.Log.getStackTraceString(ex));
        }
    }

    /**
     * Writes the stack trace of the exception at warning level.
     */
    public static void w(String tag, Throwable ex) {
        if (sLogLevel <= WARN) {
            w(tag, android.util.Log.getStackTraceString(ex));
        }
    }

    /**
     * A Log message that is never disabled and is expecting to be written to the
     * log if reached. If the Log level is available this can be useful during
     * debugging. The message is written with a stack trace from |tr|.
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        // The message and the stack trace are joined by one newline. The result goes through wtf,
        // so it is never filtered by level.
        wtf(tag, new StringBuilder().append(msg).append('\n').append(android.util.Log.getStackTraceString(tr)).toString());
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (sLogLevel <= DEBUG) {
            d(tag, new StringBuilder().append(msg).append('\n').append(android.util.Log.getStackTraceString(tr)).toString());
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (sLogLevel <= ERROR) {
            e(tag, new StringBuilder().append(msg).append('\n').append(android.util.Log.getStackTraceString(tr)).toString());
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (sLogLevel <= INFO) {
            i(tag, new StringBuilder().append(msg).append('\n').append(android.util.Log.getStackTraceString(tr)).toString());
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (sLogLevel <= VERBOSE) {
            v(tag, new StringBuilder().append(msg).append('\n').append(android.util.Log.getStackTraceString(tr)).toString());
        }
    }

    /**
     * Write the log message if the Log level is configured to AND if there is an exception,
     * if said exception needs to be written.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (sLogLevel <= WARN) {
            w(tag, new StringBuilder().append(msg).append('\n').append(android.util.Log.getStackTraceString(tr)).toString());
        }
    }
}

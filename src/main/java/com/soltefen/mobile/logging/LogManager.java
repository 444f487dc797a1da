package com.soltefen.mobile.logging;

import com.soltefen.mobile.util.ClassPresence;

/**
 * Central class to create a logger per class, an external {@link LoggerFactory} (uses log4j)
 * is used when it is available
 * 
 *
 */
public final class LogManager {

    private static LoggerFactory externalFactory;
    private static boolean junitDetected;
    public static boolean externalLoggingEnabled;
    
    // initialize external logging if the required classes are present
    static {
        try {
            // When JUnit is present, getLogger returns a StackTraceLogger even if external logging
            // is also available.
            junitDetected = ClassPresence.isPresent("org.junit.");
            // A missing class or a failed instantiation throws. It is caught below and leaves
            // external logging off.
            Class<?> externalLoggerFactory = Class.forName("com.soltefen.mobile.logger.ExternalLoggerFactory");
            Class.forName("org.apache.log4j.Logger");
            Class.forName("de.mindpipe.android.logging.log4j.LogConfigurator");
            LogManager.externalFactory = (LoggerFactory) externalLoggerFactory.newInstance();
            externalLoggingEnabled = true;
        } catch (Exception e) {
            externalLoggingEnabled = false;
        }
    }
    
    /**
     * 
     * creates a logger for class clazz
     * 
     * @param clazz object that will use this logger
     * @return {@link Logger} instance
     * 
     */
    public static Logger getLogger(final Class<?> clazz) {
        // clazz must not be null. An anonymous class has an empty simple name, which gives the
        // bare "examplesdk." tag.
        final String tag = "examplesdk." + clazz.getSimpleName();
        
        if (junitDetected) {
            return new StackTraceLogger() {
                @Override
                public final String getTag() {
                    return tag;
                }
            };
        }

        // One failure clears the static flag, so every later logger uses the default logger.
        if (externalLoggingEnabled) {
            try {
                return externalFactory.createLogger(clazz);
            } catch (Throwable e) {
                // fall back to the default logger
                externalLoggingEnabled = false;
            }
        }
        
        return new AbstractLogger() {
            @Override
            public final String getTag() {
                return tag;
            }
        };

    }
 
}

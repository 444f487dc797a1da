/*
 * Handles uncaught exceptions by reporting each crash through a CrashReporter as an Error event,
 * then passes the exception to a chained handler when one is set. The collectAllThreads flag comes
 * from configuration and defaults to false.
 */
package com.soltefen.mobile.lifecycle;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;

public class CrashHandler implements ConfigListener, Thread.UncaughtExceptionHandler {

    public static final Logger LOG = LogManager.getLogger(CrashHandler.class);


    /**
     * Handler called after reporting; when it is null, the exception is not passed any further.
     */
    public Thread.UncaughtExceptionHandler chainedHandler;

    private final CrashReporter collector;

    private boolean collectAllThreads;

    public CrashHandler(CrashReporter collector) {
        this.collector = collector;
        collectAllThreads = false;
    }

    @Override
    public final void onConfig(Config2 config) {
        Config2 crashRecording = config.getSection("crashRecording");
        // When the collectAllThreads key is missing, the flag is set to false.
        collectAllThreads = crashRecording.get("collectAllThreads", Boolean.FALSE);
    }

    @Override
    public void uncaughtException(Thread failedThread, Throwable ex) {
        // Reporting failures are logged and swallowed. The finally block still forwards to
        // chainedHandler, so the chain runs even when reporting throws.
        try {
            collector.reportCrash(EventBus.EventType.Error, failedThread, ex, collectAllThreads, true);
        } catch (Exception e) {
            LOG.logException('e', "Exception while processing uncaught excretion", e);
        } finally {
            // pass the exception call to the next handler.
            if (chainedHandler != null) {
                chainedHandler.uncaughtException(failedThread, ex);
            }
        }
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}

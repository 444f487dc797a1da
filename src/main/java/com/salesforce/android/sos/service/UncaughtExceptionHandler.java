/*
 * Takes over the process-wide default uncaught-exception handler between setup and teardown. Each
 * uncaught throwable becomes an UncaughtExceptionEvent carrying the full stack trace as text,
 * posted on the injected EventBus, and is then handed to whatever handler was the default before
 * setup.
 */
package com.salesforce.android.sos.service;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.component.Component;

import de.greenrobot.event.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler, Component {
    private static final ServiceLogger log = ServiceLogging.getLogger(UncaughtExceptionHandler.class);

    /**
     * Set by UncaughtExceptionHandler_MembersInjector; it must be non-null before any exception
     * arrives, because uncaughtException posts to it unconditionally.
     */
    EventBus mBus;

    /**
     * Holds the default that setup replaced; null when none was installed.
     */
    @Nullable
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    UncaughtExceptionHandler() {
    }

    @Override
    public void setup() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void teardown() {
        // Restores the saved handler as it was, so a null saved value clears the default again.
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        log.error("Unhandled Exception has occurred while the SosService was running.", e);

        StringWriter errors = new StringWriter();
        // printStackTrace into a StringWriter turns the trace, including any causes, into one
        // String that the event can carry.
        e.printStackTrace(new PrintWriter(errors));

        log.debug("SENDING EXCEPTION EVENT: {}", errors.toString());
        mBus.post(new UncaughtExceptionEvent(errors.toString()));

        // Delegates only after posting, so the bus receives the event before the previous handler
        // runs.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}

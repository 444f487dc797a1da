package com.soltefen.mobile.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 *
 * Prints the stack trace of the throwable
 *
 */
public abstract class StackTraceLogger extends AbstractLogger {

    @Override
    protected void logInternal(char level,String logMessage,Throwable t) {
        final String tag = getTag();
        // skip throwables caused by an unknown host
        if (t != null) {
            Throwable tempThrowable = t;
            while (tempThrowable !=null) {
                // An UnknownHostException anywhere in the cause chain suppresses the whole entry,
                // message included. The walk ends when getCause returns null.
                if (tempThrowable instanceof UnknownHostException) {
                    return;
                }
                tempThrowable = tempThrowable.getCause();
            }
            // The trace is rendered into a string buffer. The writer is flushed so the buffer
            // holds the complete trace.
            final StringWriter errors = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(errors);
            t.printStackTrace(printWriter);
            printWriter.flush();
        }
    }
}

/*
 * Turns a throwable into an event on the event bus. The event carries the time since this reporter
 * was created, the thread, the fatal flag and, if asked, the stack traces of all other threads.
 */
package com.soltefen.mobile.lifecycle;

import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.events.EventDescriptor;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.Map;

public class CrashReporter {

    private final EventBus eventDispatcher;
    private static final Logger LOG = LogManager.getLogger(CrashReporter.class);
    /**
     * Creation time; crashDuration is measured from here. For example, created at 1000 ms and
     * crashing at 6000 ms gives 5000.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * Shared placeholder, never started, used when the caller passes no thread.
     */
    private static final Thread unknownThread = new Thread("Unknown thread");

    public CrashReporter(EventBus eventDispatcher){
        this.eventDispatcher = eventDispatcher;
    }

    public final void reportCrash(EventBus.EventType eventType, Thread t, Throwable throwable,
                                  boolean retrieveRunningThreads, boolean isFatal ){
        // A null throwable is logged and dropped; no event is sent.
        if (null == throwable) {
            LOG.log('e', "Send null throwable");
            return;
        }

        try {
            LOG.logThrowable('e', "Exception", throwable);
            final EventDescriptor descriptor = new EventDescriptor(String.valueOf(eventType));
            descriptor.setAttribute("crashDuration", System.currentTimeMillis() - startTime);
            descriptor.setAttribute("exception", throwable);
            if (null == t) {
                t = unknownThread;
            }

            descriptor.setAttribute("currentThread", t);
            descriptor.setAttribute("isFatalException", isFatal);


            if (retrieveRunningThreads) {
                Map<Thread, StackTraceElement[]> m = Thread.getAllStackTraces();
                // The crashing thread is removed, so runningThreads holds only the other threads.
                m.remove(t);
                descriptor.setAttribute("runningThreads", m);
            }
            eventDispatcher.dispatch(eventType, descriptor);

        } catch (Exception e) {
            // Failures while building or dispatching are logged and swallowed, so reporting never
            // throws into the crash path.
            LOG.logThrowable('e', "Exception while processing uncaught excretion", e);
        }
    }
}

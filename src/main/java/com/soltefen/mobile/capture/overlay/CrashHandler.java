/*
 * Builds a CrashData payload from a crash event so later handlers can report it. The constructor
 * reads the app version and several string resources once, and every crash is then tagged with
 * them. For Crash events only, processEvent collects the throwable's type, message and stack
 * trace, the crashing thread's name, and a snapshot of every thread's name, state and stack. It
 * stores the result as the event payload and continues. Other kinds pass through untouched, and a
 * crash event with no throwable aborts the chain.
 */
package com.soltefen.mobile.capture.overlay;

import android.content.Context;

import com.soltefen.mobile.EventData.CrashData;
import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ClassPresence;
import com.soltefen.mobile.util.ResourceUtils;
import com.soltefen.mobile.viewstack.ElementFinder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CrashHandler extends EventProcessor {

    private static final Logger logger = LogManager.getLogger(CrashHandler.class);

    private final String versionName;
    private final String uuid;
    private final String taskVersion;
    private final String enableR8;
    private final String enableR8FullMode;

    /**
     * These strings are resolved once at construction and copied as attributes onto every crash
     * payload this handler builds.
     */
    public CrashHandler(ElementFinder se) {
        Context context = (Context) se.findById(6);
        DeviceData deviceData = (DeviceData) se.findById(13);
        versionName = deviceData.getAppVersion();
        uuid = ResourceUtils.getStringResourceByName(context, "GLASSBOX_UUID");
        taskVersion = ResourceUtils.getStringResourceByName(context, "GLASSBOX_TASK_VERSION");
        enableR8 = ResourceUtils.getStringResourceByName(context, "GLASSBOX_EnableR8");
        enableR8FullMode = ResourceUtils.getStringResourceByName(context, "GLASSBOX_EnableR8FullMode");
    }

    /**
     * A null map gives an empty list; list order follows the map's iteration order.
     */
    private static Collection<ThreadState> collectThreadStates(Map<Thread, StackTraceElement[]> stacks) {
        List<ThreadState> threadStates = new ArrayList<>();
        if (stacks != null) {
            String traceString;
            for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
                Thread thread = entry.getKey();
                traceString = ClassPresence.stackTraceToString(entry.getValue());
                threadStates.add(new ThreadState(thread.getName(), thread.getState().name(), traceString));
            }
        }
        return threadStates;
    }

    @Override
    protected final int processEvent(EventInfo event,
                                     Kind sourceKind) {
        if (Kind.Crash != sourceKind) {
            return ProcessResult.CONTINUE;
        }
        Throwable throwable = event.error;
        if (throwable == null) {
            logger.log('e', "Throwable object is null, aborting...");
            return ProcessResult.ABORT;
        }
        logger.logWithThrowable('d', "Processing application crash for throwable object", throwable);
        String exceptionType = throwable.getClass().getCanonicalName();
        String message = throwable.getMessage();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();
        // The first printed line repeats the type and message already captured separately, so
        // everything up to the first newline is dropped; with no newline, indexOf gives -1 and the
        // substring starts at 0, keeping the whole text.
        stackTrace = stackTrace.substring(stackTrace.indexOf("\n") + 1);
        String threadName = event.thread.getName();
        // Each thread's stack is rendered separately from the crashing throwable's trace.
        Collection<ThreadState> threadStates = collectThreadStates(event.threadStacks);
        CrashData crashEvent = new CrashData(exceptionType, message, stackTrace, threadName, threadStates, event.createdAt, event.pointerId, event.suppressed);
        crashEvent.addAttribute("uuid", uuid);
        crashEvent.addAttribute("glassboxTaskVersion", taskVersion);
        crashEvent.addAttribute("versionName", versionName);
        crashEvent.addAttribute("enableR8", enableR8);
        crashEvent.addAttribute("enableR8FullMode", enableR8FullMode);
        // Later handlers in the chain read the crash from the event's payload.
        event.payload = crashEvent;
        logger.log('d', "handle crashEvent=%s", crashEvent);
        return ProcessResult.CONTINUE;
    }

    /**
     * Plain holder for one thread's name, state name and stack text.
     */
    public static final class ThreadState {

        public String threadName;
        public String stackTrace;
        public String threadState;

        /**
         * The arguments are ordered name, state, trace, which differs from the field order, so
         * callers must pass the state second.
         */
        public ThreadState(String tn, String ts, String st) {
            this.threadName = tn;
            this.stackTrace = st;
            this.threadState = ts;
        }
    }
}

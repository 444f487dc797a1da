/*
 * Detects a stalled main thread by posting a flag-setting task to the main looper and checking, on
 * each call to run, whether that task ran in time. Once the timeout has passed since the last
 * probe, a set flag starts a new probe. A still-clear flag means the main thread is blocked, and
 * that hang is reported once, with its stack trace, as sequence 1. When the flag is finally set,
 * sequence 2 reports the end of the hang. The flag object is the only state shared with the main
 * thread.
 */
package com.soltefen.mobile.anr;

import android.os.Handler;
import android.os.Looper;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.events.EventDescriptor;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

public class AnrDetector implements Runnable {

    private static final Logger logger = LogManager.getLogger(AnrDetector.class);
    private final Looper mainLooper = Looper.getMainLooper();
    private final AnrFlagSetter flagSetter;
    private final EventBus eventBus;
    private final int timeoutMillis;
    private final Handler handler;
    private long startTime;
    /**
     * True from the first report of a hang until its sequence 2 report, so a long hang is reported
     * only once.
     */
    private boolean anrReported;
    private AnrException exception;

    public AnrDetector(EventBus eventBus, Config2 config) {
        this(eventBus, config, new Handler(Looper.getMainLooper()), new AnrFlagSetter());
    }

    /**
     * Presetting the flag, with startTime still 0, makes the first run start a probe instead of
     * reporting a hang.
     */
    private AnrDetector(EventBus eventBus, Config2 config, Handler handler, AnrFlagSetter flag) {
        this.handler = handler;
        flagSetter = flag;
        flagSetter.flag = true;
        this.eventBus = eventBus;
        timeoutMillis = config.getSection("anrDetection").getValue("anrTime", 4500).intValue();
    }

    private void reportAnr(int count) {
        EventDescriptor ed = new EventDescriptor("ANR");
        ed.setAttribute("crashDuration", elapsedTime());
        ed.setAttribute("exception", exception);
        ed.setAttribute("currentThread", mainLooper.getThread());
        ed.setAttribute("anrSequenceCount", count);
        ed.setAttribute("isFatalException", Boolean.FALSE);
        eventBus.dispatch(EventBus.EventType.Error, ed);
    }

    private long elapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public void run() {
        try {
            boolean timedOut = elapsedTime() >= timeoutMillis;
            if (timedOut) {
                if (flagSetter.flag) {
                    if (anrReported) {
                        logger.log('w', "ANR has completed, reporting second event");
                        reportAnr(2);
                        exception = null;
                        anrReported = false;
                    }
                    flagSetter.flag = false;
                    startTime = System.currentTimeMillis();
                    handler.post(flagSetter);
                } else if (!anrReported) {
                    exception = new AnrException(mainLooper.getThread().getStackTrace());
                    logger.logWithThrowable('w', "Found ANR at", exception);
                    reportAnr(1);
                    anrReported = true;
                }
            }

        } catch (Exception e) {
            logger.logWithThrowable('e', "Failed checking ANR", e);
        }
    }
}

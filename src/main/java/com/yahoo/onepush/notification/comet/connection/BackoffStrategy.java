/*
 * Runs tasks on a single `Timer` after a base delay plus a backoff. The backoff starts at zero,
 * jumps to 10 s, then doubles up to a 5-minute cap. Callers choose when to increase or reset it,
 * and the current value is added when a task is scheduled.
 */
package com.yahoo.onepush.notification.comet.connection;

import java.util.Timer;
import java.util.TimerTask;

public class BackoffStrategy {

    public static final int MAX_BACKOFF = 5 * 60 * 1000; // milliseconds
    public static final int INITIAL_BACKOFF = 10 * 1000; // milliseconds
    private int mBackOffTime = 0;
    private Timer mTimer = new Timer();

    /**
     * The delay is fixed when the task is scheduled, so a later increase or reset does not affect
     * tasks already waiting. All tasks run on the one timer thread, one after another.
     */
    public void delayExecute(final Runnable task, final int timeoutInMS) {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, timeoutInMS + mBackOffTime);
    }

    /** Increase back off time using exponential back off algorithm. **/
    public void increaseBackoffTime() {
        // Starting from zero, successive calls give 10000, 20000, 40000, 80000, 160000 and then
        // 300000 ms. The cap applies because 320000 would exceed `MAX_BACKOFF`.
        if (mBackOffTime == 0) {
            mBackOffTime = INITIAL_BACKOFF;
        } else if ((2 * mBackOffTime) > MAX_BACKOFF) {
            mBackOffTime = MAX_BACKOFF;
        } else {
            mBackOffTime = 2 * mBackOffTime;
        }
    }

    /** Reset backoff time to zero. **/
    public void resetBackoffTime() {
        mBackOffTime = 0;
    }

    public void setTimer(Timer timer) {
        this.mTimer = timer;
    }
}

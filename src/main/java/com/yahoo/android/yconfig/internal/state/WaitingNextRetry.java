/*
 * Schedules the next attempt after a failed fetch by stepping the command's backoff. Each failure
 * moves one step further, and ABANDON ends the run in Done. Otherwise a timer task that re-enters
 * Fetching with the same command is handed to ConfigMeta along with the delay.
 */
package com.yahoo.android.yconfig.internal.state;

import com.yahoo.android.yconfig.internal.ConfigMeta;
import com.yahoo.android.yconfig.internal.FetchCommand;
import com.yahoo.android.yconfig.internal.Retry;

import lib.statemachine.core.AccountTransformerFactory;
import lib.statemachine.core.AddressPage;

import java.util.TimerTask;

public class WaitingNextRetry implements AddressPage {

    @Override
    public Object onCommand(final Object cmd, final AccountTransformerFactory exec) {
        if (cmd instanceof FetchCommand) {
            FetchCommand command = FetchCommand.class.cast(cmd);
            // The first failure of a run takes the first Backoff value; later ones move to the
            // next value of the previous step.
            if (command.retry == null) {
                command.retry = new Retry(Retry.Backoff.values()[0]);
            } else {
                command.retry = new Retry(command.retry.getBackoff().next());
            }
            if (command.retry.getBackoff() == Retry.Backoff.ABANDON) {
                exec.transitionTo(Done.class, command);
                return null;
            }

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Passing the same command keeps its retry field, so a further failure moves
                    // the backoff on from here.
                    exec.transitionTo(Fetching.class,
                    /* goto retrying state */
                    cmd);
                }
            };
            // The delay is converted from seconds to milliseconds, e.g. 30 seconds becomes 30000.
            exec.getContext().get(ConfigMeta.class)
                    .recordRetry(timerTask, command.retry.getSecondsToRetry() * 1000L);
        }
        return null;
    }

    public String toString() {
        return "WAITING_NEXT_RETRY";
    }
}

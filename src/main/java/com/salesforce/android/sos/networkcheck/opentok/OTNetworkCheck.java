package com.salesforce.android.sos.networkcheck.opentok;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.monitor.ConnectionStrength;
import com.salesforce.android.sos.networkcheck.NetworkCheck;

/**
 * OpenTok Network Check
 *
 * Determines the quality of the users network by periodically sampling the connection strength.
 */
public class OTNetworkCheck implements NetworkCheck, Runnable {

    private static final ServiceLogger log = ServiceLogging.getLogger(OTNetworkCheck.class);

    ConnectionStrength mConnectionStrength;
    Handler mHandler;

    /**
     * Listener for when the test completes.
     */
    @Nullable
    private Listener mListener;

    /**
     * Keeps count of the number of attempts the test has made.
     */
    private int mNumAttempts = 1;

    @Override
    public void cancel() {
        cleanup();
    }

    /**
     * Cleans up resources the class is using, prevents leaks if the caller destroys the reference
     * to the class without cancelling.
     */
    private void cleanup() {
        // Removing queued callbacks stops further steps. A cleared listener also makes any later
        // run() return at once.
        mHandler.removeCallbacks(this);
        mListener = null;
    }

    /**
     * Resets the connection strength monitor, allowing for retry.
     */
    private void reset() {
        mConnectionStrength.reset();
        mNumAttempts++;
    }

    /**
     * Whether or not the test should attempt to be retried
     *
     * @return true while fewer than three attempts have been made.
     */
    private boolean shouldRetry() {
        // mNumAttempts starts at 1, so this allows two resets, giving at most three attempts.
        return mNumAttempts < 3;
    }

    @Override
    public void start(Listener listener) {
        log.trace("Starting network check");
        mListener = listener;
        // The first sample is taken one step (250 ms) after start, not immediately.
        mHandler.postDelayed(this, TIME_BETWEEN_STEPS);
    }

    /**
     * Keeps count of the number of steps the test has taken.
     */
    private int mStepsElapsed;

    /**
     * Time between steps to attempt to communicate with OpenTok
     */
    static final int TIME_BETWEEN_STEPS = 250; // 1/4 second
    /**
     * Minimum amount of seconds before the network check takes.
     */
    static final int MIN_TIME_SECONDS = 5;
    /**
     * Number of steps to achieve a second.
     */
    static final int STEPS_PER_SECOND = 4;
    /**
     * Total number of steps the test waits for a known connection strength.
     */
    static final int EXPECTED_TOTAL_STEPS = 80;
    /**
     * Maximum amount of seconds before the test fails.
     */
    static final int MAX_TIME_SECONDS = 20; // 20 seconds

    /**
     * One step runs every 250 ms (4 per second), so 80 steps take 20 seconds, the MAX_TIME_SECONDS
     * limit. Strength 0 before step 80 only reports progress. Strength 1, or no attempts left,
     * finishes the test. Any other case resets the monitor and keeps stepping.
     */
    @Override
    public void run() {
        if (mListener == null) {
            // We've been cancelled
            return;
        }

        // Check if we've hit the time limit, or are still running
        mStepsElapsed++;
        final ConnectionStrength.Snapshot check = mConnectionStrength.getSnapshot();
        // Strength 0: not yet known; strength 1: good connection
        if (check.getStrength() == 0 && mStepsElapsed < EXPECTED_TOTAL_STEPS) {
            mListener.onProgressUpdate(calculateProgress(mStepsElapsed), EXPECTED_TOTAL_STEPS);
        } else if (check.getStrength() == 1 || !shouldRetry()) {
            // Consider this complete, we've either passed or run out of retries
            OpenTokTestStatistics result = OpenTokTestStatistics.create(check);
            // Progress is forced to the full total before completion, because calculateProgress
            // never reaches it.
            mListener.onProgressUpdate(EXPECTED_TOTAL_STEPS, EXPECTED_TOTAL_STEPS);
            mListener.onTestComplete(result);
            log.trace("Network check " + (result.passed() ? "passed" : "failed"));
            // No need to re-queue, we're now done.
            return;
        } else {
            log.trace("Network check has failed, retrying...");
            reset();
        }
        // Re-queued after a progress report or a retry; the completion branch has already
        // returned.
        mHandler.postDelayed(this, TIME_BETWEEN_STEPS);
    }

    /**
     * Returns a number representing the current progress of the test, capped at EXPECTED_TOTAL_STEPS.
     * @param elapsedTime number of steps the test has taken
     * @return current progress of the test
     */
    static int calculateProgress(int elapsedTime) {
        // Approaches EXPECTED_TOTAL_STEPS as the number of steps grows
        final int configure = 3;
        // Step 0 gives 0, step 1 gives 80 * 1/4 = 20, step 3 gives 40, and step 79 gives 77. The
        // result always stays below 80.
        final float slowing = (float) elapsedTime / (elapsedTime + configure);
        return (int) (EXPECTED_TOTAL_STEPS * slowing);
    }
}

package com.salesforce.android.sos.networkcheck;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

/**
 * Network Check Manager
 *
 * Listens for Lifecycle changes and begins/ends a NetworkCheck appropriately.
 */
public class NetworkCheckManager implements Component, NetworkCheck.Listener {

    EventBus mBus;

    Provider<NetworkCheck> mTestProvider;

    /**
     * Reference to the test, if any
     */
    @Nullable
    private NetworkCheck mTest;

    NetworkCheckManager() {
    }

    @Override
    public void setup() {
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    /**
     * Cancels the network test if its currently running.
     */
    private void cancelTestIfRunning() {
        if (mTest != null) {
            mTest.cancel();
            mTest = null;
        }
    }

    /**
     * Creates and starts the network test.
     */
    private void startTest() {
        // Only one test may run at a time. Entering NETWORK_TEST while a test is still held throws
        // instead of replacing it.
        if (mTest != null) {
            throw new IllegalStateException("Unable to start concurrent tests.");
        }
        // Each run takes a new NetworkCheck from the provider. Start is published only after
        // start() has queued the first step.
        mTest = mTestProvider.get();
        mTest.start(this);
        mBus.post(new NetworkCheckEvent.Start());
    }

    /**
     * When the lifecycle changes to and from the NetworkCheck we can start and stop the check.
     */
    @SuppressWarnings("unused")
    public void onEvent(LifecycleEvent.NewState event) {
        // Entering NETWORK_TEST starts a test, and leaving it cancels one still running. Other
        // transitions are ignored.
        if (event.getState() == LifecycleState.NETWORK_TEST) {
            startTest();
        } else if (event.getOldState() == LifecycleState.NETWORK_TEST) {
            cancelTestIfRunning();
        }
    }

    /**
     * Thrown as the test progresses.
     * @param progress current progress count
     * @param of maximum value for progress
     */
    @Override
    public void onProgressUpdate(int progress, int of) {
        NetworkCheckEvent.Progress event = new NetworkCheckEvent.Progress(progress, of);
        mBus.post(event);
    }

    /**
     * Test has completed, pass or fail.
     * @param result Statistics of the test, including whether or not it passed
     */
    @Override
    public void onTestComplete(NetworkCheck.Statistics result) {
        // Statistics goes out before Complete, so subscribers see the numbers before the result.
        // mTest is cleared last, which allows a later test to start.
        final boolean passed = result.passed();
        mBus.post(new NetworkCheckEvent.Statistics(result));
        mBus.post(new NetworkCheckEvent.Complete(passed, false));
        mTest = null;
    }

    /**
     * Test has failed due to an error not related to whether or not the network passed.
     */
    @Override
    public void onTestError() {
        mBus.post(new NetworkCheckEvent.Complete(false, true));
        mTest = null;
    }
}

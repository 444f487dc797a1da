/*
 * Runs a capture loop: it picks a capture runnable for the current lifecycle state and share type,
 * posts it on a Handler, and reschedules it each time the runnable reports back through frameReady
 * or noFrameReturned. A pending flag limits the loop to one outstanding capture; the schedule
 * methods set it and those callbacks clear it. Frames reach the CaptureDataListener only while the
 * AV publisher reports active. EventBus events switch runnables, update the scaled window size and
 * halt capture, while start, stop, pause and resume arrive through the capture controller
 * interface.
 */
package com.salesforce.android.sos.capturer;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.av.AVPublisherEvent;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.provider.AVCapturer;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.screen.ScreenEvent;
import com.salesforce.android.sos.tracker.ActivitySource;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Schedules frame captures with the current capture runnable and passes captured frames
 * on to the CaptureDataListener.
 */
public class CaptureCoordinator implements Component, FrameHandler, AVCapturer.CaptureController {

    /**
     * Gets frames only while the publisher is active, and the new runnable's video type each time
     * setCaptureRunnable replaces the runnable.
     */
    public interface CaptureDataListener {
        void onFrameCaptured(CaptureData captureData);
        void onVideoTypeChanged(int videoType);
    }

    private static final ServiceLogger log = ServiceLogging.getLogger(CaptureCoordinator.class);

    EventBus mBus;

    ActivitySource mActivitySource;

    ScaleManager mScaleManager;

    SosConfiguration mConfiguration;

    /**
     * Kept as providers so a runnable is requested only when getNextRunnable switches to that
     * kind; the network test runnable is injected once instead.
     */
    Provider<ScreenCaptureRunnable> mScreenCaptureRunnableProvider;

    Provider<CameraCaptureRunnable> mCameraCaptureRunnableProvider;

    NetworkTestRunnable mNetworkTestRunnable;

    ShareType mShareType;

    Handler mHandler;

    Lifecycle mLifecycle;

    /**
     * Milliseconds between one capture report and the next post; 200 until setCaptureRunnable
     * derives it from the runnable's fps.
     */
    private int mInterFrameDelay = 200;

    /**
     * Read in frameReady and noFrameReturned, which the camera runnable calls from its executor
     * thread rather than the Handler thread.
     */
    private volatile boolean mIsCaptureActive = false; // Whether capture has been started
    private volatile boolean mIsCapturePaused = false; // Whether capture is paused
    private boolean mVideoStreamActive = false; // Indicates the AV publisher is active

    /**
     * Set when a capture is posted and cleared when the runnable reports back, so at most one
     * capture is queued or running.
     */
    private AtomicBoolean mIsCaptureFramePending = new AtomicBoolean(false);

    @Nullable
    private CaptureRunnable mCaptureRunnable;

    @Nullable
    CaptureDataListener mCaptureDataListener;

    /**
     * Most recent frame given to frameReady, kept even when sendFrame dropped it.
     */
    private CaptureData mLastCaptureData;

    CaptureCoordinator() {}

    @Override
    public void setup() {
        // The onEvent methods below receive nothing until this registration; teardown undoes it.
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    private CaptureRunnable getNextRunnable() {
        // Network test outranks share type; otherwise the current runnable is reused when it
        // already has the wanted class, so a provider is asked only on a real switch.
        if (mLifecycle.getCurrentState() == LifecycleState.NETWORK_TEST) {
            return mNetworkTestRunnable;
        } else if (mShareType.getCurrentShareType().isCamera()) {
            return mCaptureRunnable instanceof CameraCaptureRunnable
                    ? mCaptureRunnable
                    : mCameraCaptureRunnableProvider.get();
        } else {
            return mCaptureRunnable instanceof ScreenCaptureRunnable
                    ? mCaptureRunnable
                    : mScreenCaptureRunnableProvider.get();
        }
    }

    private void haltVideoCapture() {
        // Removing posted callbacks drops a queued capture, and clearing the active flag stops a
        // capture already running from rescheduling when it reports back.
        mHandler.removeCallbacks(mCaptureRunnable);
        mIsCaptureFramePending.set(false);
        mIsCaptureActive = false;
    }

    private void scheduleVideoCaptureDelay() {
        // Returns without posting while a capture is outstanding, so several schedule calls at
        // once cannot start parallel loops.
        if (mIsCaptureFramePending.get()) {
            log.warn("(Delayed) Multiple captures active.");
            return;
        }

        mIsCaptureFramePending.set(true);
        // Removing before posting leaves at most one queued copy of the runnable on the Handler.
        mHandler.removeCallbacks(mCaptureRunnable);
        mHandler.postDelayed(mCaptureRunnable, mInterFrameDelay);
    }

    private void scheduleVideoCaptureNow() {
        // Same guard as the delayed variant, but posts with no wait; used on start, resume and
        // share type switches.
        if (mIsCaptureFramePending.get()) {
            log.warn("Multiple captures active.");
            return;
        }

        mIsCaptureFramePending.set(true);
        mHandler.removeCallbacks(mCaptureRunnable);
        mHandler.post(mCaptureRunnable);
    }

    private void sendFrame(CaptureData captureData) {
        // Frames are dropped, not queued, while the publisher is inactive; the loop keeps running
        // either way.
        if (mVideoStreamActive && mCaptureDataListener != null) {
            mCaptureDataListener.onFrameCaptured(captureData);
        }
    }

    private void setCaptureRunnable() {
        CaptureRunnable nextRunnable = getNextRunnable();

        // Same class means nothing would change, so the existing instance and its settings are
        // kept.
        if (mCaptureRunnable != null && mCaptureRunnable.getClass() == nextRunnable.getClass()) {
            return;
        }

        if (mCaptureRunnable != null) {
            // Clears the guard so a capture still owed by the old runnable cannot block scheduling
            // of the new one.
            mIsCaptureFramePending.set(false);
        }

        mCaptureRunnable = nextRunnable;
        // setup must precede reading getCaptureSettings below, because the camera runnable builds
        // its settings in setup.
        mCaptureRunnable.setup(this);
        mCaptureRunnable.setScaledWindowSize(mScaleManager.getScaleFactorToAgent(),
                mScaleManager.getAgentWindowSize(),
                mScaleManager.getAgentTopOffset(),
                mScaleManager.getAgentLeftOffset());
        // Integer division turns fps into a delay, e.g. 15 fps gives 1000 / 15 = 66 ms and 5 fps
        // gives 200 ms; an fps of 0 throws ArithmeticException.
        mInterFrameDelay = 1000 / mCaptureRunnable.getCaptureSettings().getFps();

        if (mCaptureDataListener != null) {
            mCaptureDataListener.onVideoTypeChanged(mCaptureRunnable.getVideoType());
        }
    }

    /**
     * Called by the capture runnable once a frame has been captured
     *
     * @param captureData the captured frame
     */
    @Override
    public void frameReady(CaptureData captureData) {
        // Forwarding before clearing the guard means no new capture can be scheduled while the
        // listener handles this frame.
        sendFrame(captureData);

        // We received the requested frame, reset the guard
        mIsCaptureFramePending.set(false);

        mLastCaptureData = captureData;

        // A paused or stopped coordinator ends the loop here; onResume or startCapture restarts
        // it.
        if (mIsCaptureActive && !mIsCapturePaused) {
            scheduleVideoCaptureDelay();
        }
    }

    @Nullable
    public CaptureRunnable getCaptureRunnable() {
        return mCaptureRunnable;
    }

    /**
     * Returns the capture settings of the current capture runnable, or null if there is none
     */
    @Override
    public AVCapturer.CaptureSettings getCaptureSettings() {
        return mCaptureRunnable != null
                ? mCaptureRunnable.getCaptureSettings()
                : null;
    }

    public CaptureData getLastCaptureData() {
        return mLastCaptureData;
    }

    public boolean isCaptureActive() {
        return mIsCaptureActive;
    }

    @Override
    public boolean isCaptureStarted() {
        // Return did we say we started a capture, not did we actually produce one successfully.
        return mIsCaptureActive;
    }

    @Override
    public void noFrameReturned() {
        // We did NOT receive the requested frame, reset the guard
        mIsCaptureFramePending.set(false);
        // A missing frame still reschedules after the normal delay, so a stopped preview or
        // rejected executor task is retried instead of ending the loop.
        if (mIsCaptureActive && !mIsCapturePaused) {
            scheduleVideoCaptureDelay();
        }
    }

    public void onEvent(ScreenEvent.ScaledWindowSizeChanged event) {
        if (mCaptureRunnable != null) {
            mCaptureRunnable.setScaledWindowSize(event.getScale(), event.getScaledWindowSize(),
                    event.getScaledTopOffset(), event.getScaledLeftOffset());
        }
    }

    @Override
    public void onPause() {
        log.trace("Capture Paused");
        mIsCapturePaused = true;
        // A capture already running will still report back, but the pause flag keeps it from
        // rescheduling.
        if (mCaptureRunnable != null) {
            mHandler.removeCallbacks(mCaptureRunnable);
            mIsCaptureFramePending.set(false);
        }
    }

    @Override
    public void onResume() {
        log.trace("Capture Resumed");
        mIsCapturePaused = false;
        // Posts one capture even if startCapture was never called; without mIsCaptureActive its
        // report schedules nothing further.
        scheduleVideoCaptureNow();
    }

    public void setCaptureDataListener(@Nullable CaptureDataListener captureDataListener) {
        mCaptureDataListener = captureDataListener;
    }

    @Override
    public int startCapture() {
        log.trace("Capture started");
        mIsCaptureActive = true;
        scheduleVideoCaptureNow();
        return (0);
    }

    @Override
    public int stopCapture() {
        log.trace("Capture stopped");
        haltVideoCapture();
        return (0);
    }

    public void onEvent(CaptureEvent.ShareTypeChange shareTypeChange) {
        // Only switches into or out of ScreenSharing change the runnable kind; other share type
        // changes leave capture untouched.
        if (shareTypeChange.getCurrentShareType() == SosShareType.ScreenSharing
                || shareTypeChange.getPreviousShareType() == SosShareType.ScreenSharing) {
            setCaptureRunnable();
            scheduleVideoCaptureNow();
        }
    }

    public void onEvent(LifecycleEvent.NewState newState) {
        LifecycleState currentState = newState.getState();
        switch (currentState) {
            // INITIALIZING and NETWORK_TEST select the runnable for that state; AV_CLEANUP stops
            // the loop.
            case INITIALIZING:
                setCaptureRunnable();
                break;
            case AV_CLEANUP:
                haltVideoCapture();
                break;
            case NETWORK_TEST:
                setCaptureRunnable();
                break;
        }

        // Leaving NETWORK_TEST for a state that is not post-session reselects, replacing the
        // network test runnable with a camera or screen one.
        if (!newState.getState().isPostSession()) {
            if (newState.getOldState() == LifecycleState.NETWORK_TEST) {
                setCaptureRunnable();
            }
        }
    }

    public void onEvent(AVPublisherEvent event) {
        // Gates sendFrame only; capture scheduling continues while this is false.
        mVideoStreamActive = event.isPublisherActive();
    }

    @Override
    public void destroy() {}

    @Override
    public void init() {}
}

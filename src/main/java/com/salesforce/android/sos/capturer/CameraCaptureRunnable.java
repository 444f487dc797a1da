package com.salesforce.android.sos.capturer;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.provider.AVCapturer;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.util.Scale;
import com.salesforce.android.sos.util.Size;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Capture Runnable responsible for scheduling a camera frame capture on a background thread
 */
public class CameraCaptureRunnable implements CaptureRunnable {
    private static final ServiceLogger log = ServiceLogging.getLogger(CameraCaptureRunnable.class);

    BaseCamera mCamera;

    AVProvider mAVProvider;

    Executor mExecutor;

    SosConfiguration mConfiguration;

    private AVCapturer.CaptureSettings mCaptureSettings;
    @Nullable
    private FrameHandler mFrameHandler;

    private Runnable mFrameProcessorRunnable;

    CameraCaptureRunnable() {}

    private Runnable getFrameProcessorRunnable()
    {
        return new Runnable() {
            @Override
            public void run() {
                // Checked again on the executor thread, since this runs some time after run()
                // queued it.
                if (mFrameHandler == null) {
                    return;
                }
                CaptureData captureData = mCamera.getFrame();
                // A frame with null data counts as no frame, so the coordinator still reschedules
                // through noFrameReturned.
                if (captureData != null && captureData.getData() != null) {
                    mFrameHandler.frameReady(captureData);
                } else {
                    mFrameHandler.noFrameReturned();
                }
            }
        };
    }

    /**
     * Returns the settings used to stream the captured frames
     *
     * @return the capture settings
     */
    @Override
    public AVCapturer.CaptureSettings getCaptureSettings() {
        return mCaptureSettings;
    }

    /**
     * Processes a camera frame on the executor. Calls frameReady if successful or
     * noFrameReturned if the preview is not running or no frame could be processed.
     */
    @Override
    public void run() {
        if (mFrameHandler == null) { return; }

        // Reporting no frame instead of returning quietly clears the coordinator's pending flag,
        // so it retries after its delay.
        if (!mCamera.isPreviewRunning()) {
            mFrameHandler.noFrameReturned();
            return;
        }

        // Run in background
        try {
            mExecutor.execute(mFrameProcessorRunnable);
        } catch (RejectedExecutionException rejectedException) {
            log.error("Unable to process camera frames. {}",
                    rejectedException.getMessage());
            mFrameHandler.noFrameReturned();
        }
    }

    /**
     * Set the scaled window size to be captured. This capturer ignores all arguments except size.
     */
    @Override
    public void setScaledWindowSize(Scale scaleFactorToAgent, Size size, int topOffset, int leftOffset) {
        // Requires setup to have run first, because mCaptureSettings is only assigned there.
        mCaptureSettings.setSize(size);
    }

    @Override
    public void setup(FrameHandler frameHandler) {
        mFrameHandler = frameHandler;

        mCaptureSettings = mAVProvider.captureSettings();
        mCaptureSettings.setExpectedDelay(0);
        mCaptureSettings.setFps(mConfiguration.getCameraFps());

        // Without a camera, the format is left as captureSettings() returned it.
        if (mCamera != null) {
            mCaptureSettings.setFormat(mCamera.getVideoFormat().toAVFormat());
        }

        // Created once per setup and reused, so every run() posts the same instance.
        mFrameProcessorRunnable = getFrameProcessorRunnable();
    }

    @Override
    public int getVideoType() {
        return 1;
    }
}

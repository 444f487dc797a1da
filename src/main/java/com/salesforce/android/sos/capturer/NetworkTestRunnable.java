/*
 * Produces synthetic frames for a network test. setup() gets capture settings from the injected
 * AVProvider and sets them to 20 fps at 300x400. Each run() refills one fixed buffer with
 * pseudo-random bytes and passes the same CaptureData to the FrameHandler. mAVProvider must be
 * injected before setup(), and setup() must be called before run().
 */
package com.salesforce.android.sos.capturer;

import com.salesforce.android.sos.provider.AVCapturer;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.util.Scale;
import com.salesforce.android.sos.util.Size;

import java.util.Random;

class NetworkTestRunnable implements CaptureRunnable {

    final static int FPS           = 20;
    final static int HEIGHT        = 400;
    final static int WIDTH         = 300;

    private FrameHandler mFrameHandler;

    /**
     * With a fixed seed, every instance produces the same byte sequence, so the test frames repeat
     * from run to run.
     */
    private final Random mRandom = new Random(42);
    /**
     * The buffer is 300 * 400 * 4 = 480,000 bytes, allocated once and reused for every frame.
     */
    private final byte[] mBytes = new byte[WIDTH * HEIGHT * 4]; // 4 bytes per ARGB pixel
    private final Size  mSize  = Size.create(WIDTH, HEIGHT);
    private AVCapturer.CaptureSettings mCaptureSettings;

    AVProvider mAVProvider;

    /**
     * Wraps mBytes itself, so each refill in run() is seen through this one CaptureData without
     * any new allocation.
     */
    private final CaptureData mCaptureData = new CaptureData<>(mBytes, VideoFormat.ARGB, mSize);

    @Override
    public AVCapturer.CaptureSettings getCaptureSettings() {
        return mCaptureSettings;
    }

    @Override
    public int getVideoType() {
        return 2;
    }

    @Override
    public void run() {
        // Fill the frame with random bytes
        mRandom.nextBytes(mBytes);
        mFrameHandler.frameReady(mCaptureData);
    }

    @Override
    public void setScaledWindowSize(Scale scale, Size windowSize, int minorEdgeSize,
                                    int screenOrientation) {

    }

    @Override
    public void setup(FrameHandler output) {
        mFrameHandler = output;

        // Create our capture settings
        mCaptureSettings = mAVProvider.captureSettings();
        mCaptureSettings.setFps(FPS);
        mCaptureSettings.setSize(mSize);
        mCaptureSettings.setFormat(2);
    }
}

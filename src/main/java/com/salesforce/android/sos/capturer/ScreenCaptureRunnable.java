package com.salesforce.android.sos.capturer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.mask.FieldMasking;
import com.salesforce.android.sos.provider.AVCapturer;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.tracker.ActivitySource;
import com.salesforce.android.sos.util.Scale;
import com.salesforce.android.sos.util.Size;
import com.salesforce.android.sos.video.VideoActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Draws the foreground activity's window into a bitmap and passes the cropped ARGB pixels to the
 * FrameHandler. setup must run before setScaledWindowSize, which reads mCaptureSettings.
 * setScaledWindowSize must run before a frame is drawn, since it creates mBitmap, mCanvas and
 * mPixelCache.
 */
public class ScreenCaptureRunnable implements CaptureRunnable {
    private static final ServiceLogger log = ServiceLogging.getLogger(ScreenCaptureRunnable.class);

    AVProvider mAVProvider;
    FieldMasking mFieldMasking;
    ScreenChangeTracker mScreenChangeTracker;
    Executor mExecutor;
    ActivitySource mActivitySource;
    KeyboardOverlay mKeyboardOverlay;
    Extras mExtras;
    SosConfiguration mConfiguration;
    Lifecycle mLifecycle;

    /**
     * Holds the last cropped frame. It is sent again unchanged when the screen has not changed,
     * and the frame processor reads it on the executor's thread.
     */
    private int[] mPixelCache;

    /**
     * Logs a capture failure once per run of failures instead of once per frame.
     */
    private boolean mViewCaptureExceptionLogged;

    @Nullable
    private FrameHandler mFrameHandler;
    private AVCapturer.CaptureSettings mCaptureSettings;
    private Runnable mFrameProcessorRunnable;

    /**
     * The {@link Bitmap} the screen is drawn into through its {@link Canvas}.
     */
    @Nullable
    private Bitmap mBitmap;
    @Nullable
    private Canvas mCanvas;

    private Size mCroppedWindowSize;
    private Scale mAgentScale;
    private int mTopOffset;

    ScreenCaptureRunnable() {
    }

    private void captureFrame(Activity foregroundActivity)
    {
        if (mFrameHandler == null) {
            return;
        }

        try {
            drawCanvas(foregroundActivity);
            // A successful draw re-arms the log, so a later failure is reported again.
            mViewCaptureExceptionLogged = false;
        } catch (Exception e) {
            if (!mViewCaptureExceptionLogged) {
                log.error("Unable to capture screen", e);
                mViewCaptureExceptionLogged = true;
            }
            // There was something unable to get drawn onto the canvas,
            // we will consider this a "missed" frame.
            mFrameHandler.noFrameReturned();
            return;
        }

        drawOverlayMessages();

        // Custom overlays are drawn before the keyboard.
        if (mKeyboardOverlay.isKeyboardOverlayReady()) {
            mKeyboardOverlay.draw(mCanvas);
        }

        // The pixels must be copied before the hand-off, because the frame processor only reads
        // mPixelCache.
        fillPixelCache();

        try {
            mExecutor.execute(mFrameProcessorRunnable);
        } catch (RejectedExecutionException e) {
            // Report a missed frame instead of letting the exception escape.
            log.error("Unable to process screen capture. {}", e.getMessage());
            mFrameHandler.noFrameReturned();
        }
    }

    private void drawCanvas(Activity foregroundActivity) {
        foregroundActivity.getWindow().getDecorView().draw(mCanvas);
    }

    private void drawOverlayMessages() {
        OverlayHelper.withToasts(mExtras, mCanvas);
        OverlayHelper.withDialogs(mExtras, mCanvas);
    }

    private void fillPixelCache()
    {
        if (mBitmap == null) {
            return;
        }
        // Uses the full bitmap width as the stride and skips the top mTopOffset rows. For example,
        // a 720x1280 bitmap with a top offset of 40 copies rows 40 to 1279 as a 720x1240 frame.
        mBitmap.getPixels(mPixelCache, 0, mBitmap.getWidth(), 0, mTopOffset, mCroppedWindowSize.getWidth(), mCroppedWindowSize.getHeight());
    }

    private Runnable getFrameProcessorRunnable()
    {
        return new Runnable() {
            @Override
            public void run() {
                if (mFrameHandler == null) {
                    return;
                }

                final CaptureData<int[]> captureData =
                        new CaptureData<>(mPixelCache, VideoFormat.ARGB, mCroppedWindowSize);
                mFrameHandler.frameReady(captureData);
            }
        };
    }

    /**
     * Recreates the bitmap and canvas only when the size changes. The agent scale is applied to
     * each new canvas just once.
     */
    private void setPixelCache(Size scaledFullWindowSize) {
        // Reset our bitmap and canvas, if there are dimensions changes.
        if (mBitmap == null || scaledFullWindowSize.getWidth() != mBitmap.getWidth() || scaledFullWindowSize.getHeight() != mBitmap.getHeight()) {
            mBitmap = Bitmap.createBitmap(scaledFullWindowSize.getWidth(), scaledFullWindowSize.getHeight(), Bitmap.Config.ARGB_8888);
            // Setup the canvas and bitmap.
            mCanvas = new Canvas(mBitmap);
            mCanvas.scale(mAgentScale.getXScale(), mAgentScale.getYScale());
        }

        // Enough ints to hold a cropped ARGB_8888 frame, rounded up.
        mPixelCache = new int[(Bitmap.createBitmap(mCroppedWindowSize.getWidth(), mCroppedWindowSize.getHeight(),
                Bitmap.Config.ARGB_8888).getByteCount() + 3) / 4];
    }

    @Override
    public AVCapturer.CaptureSettings getCaptureSettings() {
        return mCaptureSettings;
    }

    @Override
    public void run() {
        if (mFrameHandler == null) {
            return;
        }

        // No frame without a foreground activity, while a masked field is exposed,
        // while paused or while the video activity is shown.
        final Activity foregroundActivity = mActivitySource.getForegroundActivity();
        if (foregroundActivity == null || mFieldMasking.isExposed() || mLifecycle.getCurrentState() == LifecycleState.PAUSED || foregroundActivity instanceof VideoActivity) {
            mFrameHandler.noFrameReturned();
            return;
        }

        // Our optimization is based on if there were changes on the layout.
        // Any change in layout we know requires a re-draw.
        if (!mScreenChangeTracker.isScreenChanged() && mExtras.isEmpty()) {
            // Re-use the pixels, since there was no changes in the screen.
            mFrameHandler.frameReady(new CaptureData<>(mPixelCache, VideoFormat.ARGB, mCroppedWindowSize));
            return;
        }

        // The screen changed, so draw a new frame.
        captureFrame(foregroundActivity);
    }

    @Override
    public void setScaledWindowSize(Scale agentScale, Size scaledFullWindowSize, int topOffset, int bottomOffset) {
        // The top offset is cropped from the captured frame.
        mAgentScale = agentScale;
        mTopOffset = topOffset;
        // Only the height shrinks. A 720x1280 window with a top offset of 40 gives 720x1240.
        mCroppedWindowSize = scaledFullWindowSize.plus(0, -topOffset);
        mCaptureSettings.setSize(mCroppedWindowSize);
        setPixelCache(scaledFullWindowSize);
    }

    @Override
    public void setup(FrameHandler frameHandler)
    {
        mFrameHandler = frameHandler;
        // Fresh settings are fetched on every setup. setScaledWindowSize writes its size into
        // them.
        mCaptureSettings = mAVProvider.captureSettings();
        mCaptureSettings.setExpectedDelay(0);
        mCaptureSettings.setFps(mConfiguration.getScreenCaptureFps());
        mCaptureSettings.setFormat(2);
        // Built once and reused for every frame, so each execute submits the same Runnable.
        mFrameProcessorRunnable = getFrameProcessorRunnable();
        mViewCaptureExceptionLogged = false;
    }

    @Override
    public int getVideoType() {
        return 2;
    }
}

/*
 * Takes masked screenshots for touch, activity and dialog events and stores the compressed bytes
 * on the event. processEvent handles only trigger kinds that have a Painter, and skips a snapshot
 * when it is disabled, throttled, has no root view, is on an excluded swipe screen or comes while
 * the keyboard was seen open recently; in the background it aborts the event. It reuses or
 * rebuilds the shared bitmap and canvas in ScreenshotCapture.drawState according to pixel format,
 * sample size and view size, then runs the Painter. The Painter runs a MaskTask on the UI thread
 * to collect the mask rectangles of the visible windows and fills them on the canvas before the
 * pixels are compressed. onConfig changes the throttle delay, the on/off flag and the mode, and
 * forwards the config to the VisibleRectCollector.
 */
package com.soltefen.mobile.capture.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.Tasks.UiTaskExecutor;
import com.soltefen.mobile.b.hooks.WindowTarget;
import com.soltefen.mobile.config.CompressionSetting;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ImageCompressionConfig;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.exceptions.AbortException;
import com.soltefen.mobile.exceptions.SoltefenException;
import com.soltefen.mobile.lifecycle.KeyboardMonitor;
import com.soltefen.mobile.lifecycle.MaskingConfig;
import com.soltefen.mobile.lifecycle.MaskingFilter;
import com.soltefen.mobile.lifecycle.MaskingManager;
import com.soltefen.mobile.lifecycle.ScreenMaskingRule;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.EnumParser;
import com.soltefen.mobile.viewstack.ElementFinder;
import com.soltefen.mobile.viewstack.ViewStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SnapshotProcessor extends EventProcessor implements ConfigListener {

    private static final Logger LOG = LogManager.getLogger(SnapshotProcessor.class);
    /**
     * Its keys are the only trigger kinds processEvent snapshots; all others pass through.
     */
    private final Map<Kind, Painter> painters;
    /**
     * Minimum gap between snapshots in milliseconds, kept as float because onConfig scales a
     * seconds value.
     */
    private float minSnapshotDelayMillis;
    private boolean snapshotEnabled;
    private SnapshotMode snapshotMode;
    private final ScreenshotCapture screenshotCapture;
    private final ImageCompressionConfig snapshotConfig;
    /**
     * Set only when a throttled trigger passes the delay check, even if a later check then skips
     * the snapshot.
     */
    private long lastSnapshotTimeMillis;
    private final ViewStack appState;
    private final MaskingFilter sensitiveScreens;
    private final UiTaskExecutor uiThreadExecutor;
    /**
     * The density from DeviceData, passed with the event type to choose a compression setting.
     */
    private final int snapshotConfigId;
    private VisibleRectCollector visibleRectCollector;
    private KeyboardMonitor keyboardState;

    public SnapshotProcessor(ScreenshotCapture screenshotCapture, ImageCompressionConfig config, ElementFinder elementFinder, VisibleRectCollector visibleRectCollector, KeyboardMonitor keyboardState) {
        super(elementFinder);
        painters = new HashMap<>();
        minSnapshotDelayMillis = 700f; // 0.7 seconds default
        snapshotEnabled = true;
        snapshotMode = SnapshotMode.All;
        this.screenshotCapture = screenshotCapture;
        this.snapshotConfig = config;
        lastSnapshotTimeMillis = 0;
        appState = (ViewStack)services.findById(1);
        sensitiveScreens = (MaskingFilter)services.findById(7);
        uiThreadExecutor = (UiTaskExecutor)services.findById(9);
        snapshotConfigId = ((DeviceData) services.findById(13)).densityDpi;
        this.visibleRectCollector = visibleRectCollector;
        this.keyboardState = keyboardState;

        // register the snapshot painters per trigger kind; Activity and Dialog share one
        painters.put(Kind.Touch, new Painter() {
            @Override
            public final int paint(EventInfo e, ScreenshotCapture.ViewRenderer renderer) throws AbortException {
                // In Load mode this check consumes the load flag, so it runs first. A missing
                // target view is a failure, which aborts the event, and an unfinished mask task
                // only skips the snapshot.
                if (!isTouchSnapshotAllowed()) {
                    LOG.log('d', "Touch event should be ignored");
                    return SnapshotResult.RESULT_SKIP;
                }
                if (e.targetView == null) {
                    LOG.log('w', "No view associated with latest user action, snapshot skipped");
                    return SnapshotResult.RESULT_FAILURE;
                }
                if (!applyMasks(renderer, e)) return SnapshotResult.RESULT_SKIP;
                return SnapshotResult.RESULT_SUCCESS;
            }
        });
        // Masks only; it returns SKIP when the mask task did not finish.
        final Painter activityPainter = new Painter() {
            @Override
            public final int paint(EventInfo e, ScreenshotCapture.ViewRenderer renderer) throws AbortException {
                if (!applyMasks(renderer, e)) return SnapshotResult.RESULT_SKIP;
                return SnapshotResult.RESULT_SUCCESS;
            }
        };
        painters.put(Kind.Activity, activityPainter);
        painters.put(Kind.Dialog, activityPainter);
    }
    /**
     * Touch snapshots is depends on the snapshotMode that can be either <b>Load</b> or <b>All</b>.
     * In <b>Load</b> mode we'll take touch snapshot only when load activity/dialog Snapshot was taken.
     * In <b>All</b> mode there no restriction for touch snapshots.
     * */
    private boolean isTouchSnapshotAllowed() {
        // The flag is cleared on read, so in Load mode at most one touch snapshot passes after
        // each time it is set.
        if (SnapshotMode.All == snapshotMode) { // Touch snapshot always allowed.
            return true;
        } else if (SnapshotMode.Load == snapshotMode) { // check If activity/dialog load snapshot was made.
            boolean isSnapshotAllowed = appState.hasDialogOrActivity;
            // Reset for next Touch.
            appState.hasDialogOrActivity = false;
            return isSnapshotAllowed;
        }
        return false; // All others are not allowed.
    }

    /**
     * The MaskTask is handed to the UI thread executor and its results are read right after
     * runOnUiThread returns. Each collected rectangle is filled with the background paint on the
     * shared canvas. The return value is the task's finished flag, so a task that threw yields
     * false.
     */
    private boolean applyMasks(final ScreenshotCapture.ViewRenderer renderer, EventInfo event) throws AbortException {
        MaskTask task = new MaskTask(renderer, event);
        uiThreadExecutor.runOnUiThread(task);
        Collection<Rect> masks = task.masks;
        if (masks != null) {
            for (Rect viewRect : masks) {
                ScreenshotCapture.CanvasState drawState = screenshotCapture.drawState;
                drawState.canvas.drawRect(viewRect, drawState.backgroundPaint);
            }
        }
        return task.finished;
    }

    @Override
    protected final int processEvent(EventInfo event, Kind cause) {
        // Kinds without a Painter continue without a snapshot.
        if (!painters.containsKey(cause)) {
            LOG.log('d', "Event due to trigger method %s should not be handled by the snapshot processor", cause);
            return ProcessResult.CONTINUE;
        }
        // consult snapshot policy - should a snapshot be taken
        boolean takeSnapshot = snapshotEnabled;
        // Example with a 700 ms gap: after a snapshot at 1000, a touch at 1500 is skipped (500 <
        // 700) and the timestamp stays 1000; a touch at 1800 passes and becomes the new timestamp.
        if (takeSnapshot && (Kind.Touch == cause || Kind.Web == cause)) {
            long now = System.currentTimeMillis();
            if ((float) (now - lastSnapshotTimeMillis) < minSnapshotDelayMillis) {
                LOG.log('d', "Snapshot should not be taken as the last 1 occurred less then %f milliseconds ago ago", minSnapshotDelayMillis);
                takeSnapshot = false;
            } else {
                lastSnapshotTimeMillis = now;
            }
        }
        if (!takeSnapshot) {
            LOG.log('d', "Snapshot should not be taken for this session");
            return ProcessResult.CONTINUE;
        }

        long startProcessing = SystemClock.uptimeMillis();
        View view = appState.getWindowView();
        if (view == null) {
            LOG.log('w', "Current application root view is null, can't take screenshot");
            return ProcessResult.CONTINUE;
        }        
        
        // if app is in background then we are deciding not to send these messages
        if (appState.inBackground) {
            // Unlike the other skips, a background event is aborted rather than continued without
            // a snapshot.
            LOG.log('w', "Taking snapshot when application is in the background is not allowed. event %s is rejected", cause);
            return ProcessResult.ABORT;
        }

        // we're excluding sensitive screens from the Swipe snapshot.
        if (EventType.Swipe == event.kind) {
            // The screen name comes from the current activity's simple name, or from the event's
            // parentId when there is no activity; excluded screens keep the event but get no
            // snapshot.
            String parentId;
            Activity activity = appState.getActivity();
            if (activity != null) {
                parentId = MaskingManager.getActivitySimpleName(activity);
            } else {
                parentId = event.parentId;
            }
            if (sensitiveScreens.isExcludedScreen(parentId)) {
                LOG.log('d', "Excluding snapshot on activity %s as sensitive screen configuration forbid it", parentId);
                return ProcessResult.CONTINUE;
            }
        }

        // a keyboard seen open within the close delay blocks the snapshot
        KeyboardMonitor keyboard = this.keyboardState;
        // Keyboard height in density units is the root view height minus the visible frame height.
        // For example 2000 px with a frame from 0 to 1200 at density 2.5 gives 320; anything above
        // openThreshold records now as the last open time.
        if (view != null) {
            keyboard.visibleFrame.setEmpty();
            view.getWindowVisibleDisplayFrame(keyboard.visibleFrame);
            int viewHeight = view.getHeight();
            Rect frame = keyboard.visibleFrame;
            float keyboardSize = (viewHeight - (frame.bottom - frame.top)) / keyboard.density;
            KeyboardMonitor.LOG.log('d', "keyboard size=%.2f", keyboardSize);
            if (keyboardSize > keyboard.openThreshold) {
                KeyboardMonitor.LOG.log('d', "update last time");
                keyboard.lastOpenTimeMillis = System.currentTimeMillis();
            }
        }
        // The snapshot is skipped both while the keyboard is open and for closeDelayMillis after
        // it was last seen open.
        long closeTime = System.currentTimeMillis() - keyboard.lastOpenTimeMillis;
        KeyboardMonitor.LOG.log('d', "close time=%d", closeTime);
        if (closeTime < keyboard.closeDelayMillis) {
            LOG.log('d',"We don't take snapshot on open keyboard");
            return ProcessResult.CONTINUE;
        }

        CompressionSetting compressionSetting = snapshotConfig.getCompressionSetting(snapshotConfigId, event.eventType);
        ScreenshotCapture capture = this.screenshotCapture;
        int bitmapWidth = view.getWidth();
        int bitmapHeight = view.getHeight();
        Bitmap.Config pixelFormat = snapshotConfig.pixelFormat;
        int sampleSize = compressionSetting.getSampleSize();
        Bitmap.Config currentFormat = capture.bitmapConfig;
        // reuse the current bitmap when format, sample size and view size still match
        boolean reusable;
        // The bitmap is reused only if the pixel format, sample size and view size match and the
        // bitmap is still mutable and not recycled. A resized view gets a new bitmap.
        if (currentFormat != null && currentFormat.equals(pixelFormat)) {
            // Each of these checks must hold for the existing bitmap to be reused.
            ScreenshotCapture.CanvasState state = capture.drawState;
            Bitmap bitmap = state.bitmap;
            reusable = bitmap != null && state.canvas != null && !bitmap.isRecycled()
                    && capture.drawState.bitmap.isMutable() && capture.drawState.sampleSize == sampleSize
                    && state.width == bitmapWidth && state.height == bitmapHeight;
        } else {
            reusable = false;
        }
        // The state keeps the unscaled view size, which is what the reuse check compares against.
        // Only the bitmap is shrunk by the sample size; for example 1080x1920 with sample size 2
        // gives 540x960 and scale factors of 0.5. Integer division can make a factor slightly
        // less, as 1081/2 = 540 gives about 0.4995.
        if (!reusable) {
            capture.bitmapConfig = pixelFormat;
            ScreenshotCapture.CanvasState state = capture.drawState;
            state.width = bitmapWidth;
            state.height = bitmapHeight;
            state.sampleSize = sampleSize;
            state.scaleX = 1.0f;
            state.scaleY = 1.0f;
            if (sampleSize > 1) {
                int scaledWidth = bitmapWidth / sampleSize;
                int scaledHeight = bitmapHeight / sampleSize;
                state.scaleX = (float) scaledWidth / bitmapWidth;
                state.scaleY = (float) scaledHeight / bitmapHeight;
                bitmapWidth = scaledWidth;
                bitmapHeight = scaledHeight;
            }
            capture.drawState.bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, capture.bitmapConfig);
            capture.drawState.canvas = new Canvas(capture.drawState.bitmap);
        }
        ScreenshotCapture.ViewRenderer renderer = capture.new ViewRenderer();
        if (LOG.isEnabled()) {
            int width = view.getWidth();
            int height = view.getHeight();
            // Math.max keeps the logged division well defined when the sample size is below 1.
            int scaleFactor = Math.max(1, compressionSetting.getSampleSize());
            LOG.log('d', "Scale factor %d", scaleFactor);
            LOG.log('d', "Current Screen size (width : %d, height : %d)", width, height);
            LOG.log('d', "after scale factor Height : %d, Width : %d", height / scaleFactor, width / scaleFactor);
        }
        int mode;
        try {
            // AbortException and SoltefenException only drop this snapshot. Any other exception
            // also resets the shared draw state and aborts the event.
            mode = painters.get(cause).paint(event, renderer);
        } catch (AbortException e) {
            LOG.logWithThrowable('e', "Snapshot was aborted, this event won't have a snapshot", e);
            return ProcessResult.CONTINUE;
        } catch (SoltefenException e) {
            LOG.logWithThrowable('e', "Failed to run action on UI thread, this event won't have a snapshot", e);
            return ProcessResult.CONTINUE;
        } catch (Exception e) {
            LOG.logWithThrowable('e', "Failed taking snapshot", e);
            LOG.log('i', "Recycling painter object");
            screenshotCapture.drawState.reset();
            return ProcessResult.ABORT;
        }
        // FAILURE aborts the whole event, while SKIP keeps the event without a snapshot.
        if (mode == SnapshotResult.RESULT_FAILURE) {
            LOG.log('w', "Failed to take a snapshot !!");
            return ProcessResult.ABORT;
        } else if (mode == SnapshotResult.RESULT_SKIP) {
            LOG.log('d', "Snapshot should not be taken for this event");
            return ProcessResult.CONTINUE;
        }
        // Only a successful paint reaches compression; the bytes become the event's contentKey and
        // the event is marked synced.
        byte[] payload = renderer.compressPixels(compressionSetting.getQuality());
        event.contentKey = payload;
        event.synced = true;
        long stopProcessing = SystemClock.uptimeMillis();
        if (LOG.isEnabled()) {
            LOG.log('d', "Snapshot processing time %d milliseconds", stopProcessing - startProcessing);
        }
        return ProcessResult.CONTINUE;
    }

    @Override
    public final void onConfig(Config2 config) {
        // The config value is in seconds, so 0.7 becomes 700 ms.
        minSnapshotDelayMillis = config.getFloat("minimumSecondsDelayBetweenSnapshot", 0.7f) * 1000f;
        snapshotEnabled = config.get("takeSnapshot", true);
        snapshotMode = EnumParser.parse(SnapshotMode.class, config.get("snapshotMode", SnapshotMode.All.name()));
        visibleRectCollector.onConfig(config);
    }

    @Override
    public String toString() {
        return SnapshotProcessor.class.getSimpleName();
    }

    /**
     * Specifies The configs used by SnapshotProcessor.
     */
    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    /**
     * Paints the masks of the current screen into a snapshot.
     */
    interface Painter {

        /**
         * @param e         - current @see EventInfo
         * @param viewRequest - the renderer that we want to draw into
         * @return one of the {@link SnapshotResult} codes
         * @throws AbortException in cases we should abort the drawing
         */
        int paint(EventInfo e, ScreenshotCapture.ViewRenderer viewRequest) throws AbortException;
    }

    /**
     * The possible snapshot modes.
     */
    enum SnapshotMode {Load, All}

    /**
     * Runs on the UI thread through the executor, and its volatile fields hand the results back to
     * the calling thread. finished becomes true only after every window has been traversed; any
     * Throwable is logged and leaves it false, so the caller skips the snapshot.
     */
    final class MaskTask implements UiTaskExecutor.Task {

        // Holds the masked / ignored views.
        volatile Collection<Rect> masks;

        // Holds rather the job was done or not.
        volatile boolean finished = false;

        private volatile ScreenshotCapture.ViewRenderer request;
        private volatile EventInfo event;

        private MaskTask(ScreenshotCapture.ViewRenderer request, EventInfo event) {
            this.request = request;
            this.event = event;
        }

        @Override
        public final void execute() {
            try {
                long start = System.currentTimeMillis();
                // The list is created first, so rectangles gathered before a failure are still
                // painted by applyMasks even though the snapshot is then skipped.
                masks = new ArrayList<>();

                long mask = System.currentTimeMillis() - start;

                // retrieves all visible windows of the application.
                Collection<WindowTarget> windows = appState.getVisibleElements();
                for (WindowTarget w : windows) {
                    Activity activity = w.getActivity();
                    String activityName;
                    if (activity != null) {
                        activityName = MaskingManager.getActivitySimpleName(activity);
                    } else {
                        activityName = event.parentId;
                    }
                    // Each window is handed the renderer before its masks are gathered.
                    w.setListener(request);
                    VisibleRectCollector collector = visibleRectCollector;
                    View rootView = w.getRootView();
                    MaskingConfig maskingConfig = collector.maskingConfig;
                    // find or create the masking rule of this screen
                    ScreenMaskingRule screenRule;
                    // An empty screen name gets no rule. An unknown name gets a new rule stored in
                    // the shared masking config, so later snapshots of that screen reuse it.
                    if (TextUtils.isEmpty(activityName)) {
                        MaskingConfig.LOG.log('d', "try to get activity with null");
                        screenRule = null;
                    } else if (maskingConfig.screenRules.containsKey(activityName)) {
                        screenRule = maskingConfig.screenRules.get(activityName);
                    } else {
                        screenRule = new ScreenMaskingRule(activityName);
                        maskingConfig.screenRules.put(activityName, screenRule);
                    }
                    Collection<Rect> windowMasks = collector.createMaskCollection();
                    // The visitor collects the mask rectangles while the traverser walks the
                    // window's view tree, and each window's rectangles are appended to the
                    // combined list.
                    VisibleRectCollector.MaskVisitor visitor = new VisibleRectCollector.MaskVisitor(collector.maskingOptions, screenRule, collector.viewMatcher);
                    collector.viewTraverser.traverse(rootView, visitor);
                    windowMasks.addAll(visitor.masks);
                    masks.addAll(windowMasks);
                }
                finished = true;
                LOG.log('d', "total run on UI thread %d mls, only mask %d mls", (System.currentTimeMillis() - start), mask);

            } catch (Throwable e) {
                LOG.logWithThrowable('e', "Unexpected error", e);
            }
        }
    }

    /**
     * Result codes a Painter returns; processEvent maps them to continuing with or without a
     * snapshot, or to aborting.
     */
    static final class SnapshotResult {
        // the snapshot was successfully taken.
        public static final int RESULT_SUCCESS = 1;
        // the snapshot doesn't need to be recorded (according to configurations.
        public static final int RESULT_SKIP = 2;
        // cannot perform a snapshot.
        public static final int RESULT_FAILURE = 3;
    }
}

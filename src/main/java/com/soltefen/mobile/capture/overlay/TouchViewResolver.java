/*
 * Resolves which view a touch event actually targeted and stores it as the event's targetView. It
 * does this by walking the event's view tree with a visitor chosen by gesture kind. Both visitors
 * report through one shared LastTouchedView, which the walk fills and processEvent reads and then
 * resets. Taps, long presses and zooms search around the touch point, while swipes and scrolls
 * need a view that contains both the current and the previous point. A missing target raises
 * ProcessingException, and a WebView registered as hybrid makes the event abort.
 */
package com.soltefen.mobile.capture.overlay;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soltefen.mobile.config.AppConfig;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.events.TouchInfo;
import com.soltefen.mobile.exceptions.ProcessingException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.ViewWalker;
import com.soltefen.mobile.viewlabel.ViewLabelProvider;

public class TouchViewResolver extends EventProcessor {

    private static final Logger LOG = LogManager.getLogger(TouchViewResolver.class);
    private static final String TAG = TouchViewResolver.class.getSimpleName();
    private AppConfig config;
    private final ViewWalker viewWalker;
    private final ViewLabelProvider hybridChecker;
    private final LastTouchedView lastTouched = new LastTouchedView();
    /**
     * The default compares exact classes, so a subclass of FrameLayout, LinearLayout or
     * RelativeLayout does not count as one of them.
     */
    ViewClassMatcher viewMatcher;


    public TouchViewResolver(AppConfig config, ViewWalker sampler, ViewLabelProvider labelProvider) {
        super();
        this.config = config;
        this.viewWalker = sampler;
        this.hybridChecker = labelProvider;
        this.viewMatcher = new ViewClassMatcher() {

            @Override
            public final boolean matchesClass(View view, Class<? extends ViewGroup> layoutClass) {
                return layoutClass == view.getClass();
            }
        };
    }

    @Override
    protected final int processEvent(final EventInfo eventInfo, final Kind triggerMethod) throws ProcessingException {
        if (Kind.Touch != triggerMethod) {
            LOG.log('d',"Event does not have view skipping");
            return ProcessResult.CONTINUE;
        }
        View view = eventInfo.view;
        EventType eventToFind = eventInfo.kind;
        TouchInfo coordSource = eventInfo.coordinateSource;
        TouchInfo prevCoordSource = eventInfo.previousSource;

        ViewWalker.Visitor targetFinder = null;
        switch (eventToFind) {
            case Tap:
            case ZoomIn:
            case ZoomOut:
            case LongPress:
                // Raw coordinates of the current touch are compared against the screen bounds the
                // visitors compute.
                targetFinder = new TapTargetFinder(coordSource.getRawX(), coordSource.getRawY(), view);
                break;
            case Swipe:
            case Scroll:
                // The current point is passed as the start and the previous one as the end; the
                // visitor only tests that both are contained, so their order has no effect.
                targetFinder = new SwipeTargetFinder(coordSource.getRawX(), coordSource.getRawY(),
                        prevCoordSource.getRawX(), prevCoordSource.getRawY());
                break;
        }

        viewWalker.walk(view, targetFinder);

        final LastTouchedView lastTouchedView = lastTouched;
        View target = lastTouchedView.view;
        // The holder is a field reused by every event, so it has to be cleared here or a stale
        // view would carry into the next resolution.
        lastTouchedView.view = null;
        lastTouchedView.eventCount = 0;

        if (target == null) {
            throw new ProcessingException(String.format("No view associated with last event %s", eventInfo));
        } else if (LOG.isEnabled()) {
            String type = target.getClass().getSimpleName();
            LOG.log('i', "User clicked on  %s", type);
        }

        // set the resolved target view on the event
        eventInfo.targetView = target;
        // Blocking events for while app is in hybrid view mode so no events will be tracked
        AppConfig appConfig = this.config;
        // A WebView whose hash is in the app config's hybrid set stops further processing of the
        // event.
        if ((target instanceof WebView && appConfig.hybridViewHashes.contains(Integer.valueOf(target.hashCode())))) {
            LOG.log('i',"Discard event in hybrid mode event=%s triggerMethod=%s", eventInfo, triggerMethod);
            return ProcessResult.ABORT;
        }
        return ProcessResult.CONTINUE;
    }


    @Override
    public String toString() {
        return TAG;
    }

    /**
     * Records visible views whose bounds hold both swipe points, up to maxDepth of them, leaving
     * the last one recorded as the target.
     */
    final class SwipeTargetFinder implements ViewWalker.Visitor {
        private Rect lastRect = new Rect();
        private float endY;
        private float startY;
        private float endX;
        private float startX;
        private int maxDepth;

        private SwipeTargetFinder(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.maxDepth = 2;
        }

        @Override
        public final int visit(View view) {
            if (view == null) {
                return ViewWalker.Result.STOP;
            }
            final boolean visible = view.getVisibility() == View.VISIBLE;
            lastRect = ViewUtils.getScreenBounds(view);
            if (visible && lastRect.contains((int) startX, (int) startY) && lastRect.contains((int) endX, (int) endY)) {
                // A WebView ends the search at once. Otherwise, views whose class is exactly
                // FrameLayout, LinearLayout or RelativeLayout are passed over, while other view
                // groups and custom views are recorded.
                if (view instanceof WebView) {
                    lastTouched.recordView(view);
                    return ViewWalker.Result.STOP;
                } else if ((view instanceof ViewGroup &&
                        !viewMatcher.matchesClass(view, FrameLayout.class) && !viewMatcher.matchesClass(view, LinearLayout.class) && !viewMatcher.matchesClass(view, RelativeLayout.class))
                        || ViewUtils.isCustomView(view)) {
                    lastTouched.recordView(view);
                }
                if (lastTouched.eventCount >= maxDepth) {
                    return ViewWalker.Result.STOP;
                }
                return ViewWalker.Result.CONTINUE;
            }
            // For a view outside the swipe: if a view was already recorded and this view's visible
            // area is not inside it, the walk stops; otherwise this view's subtree is skipped.
            boolean validated = false;
            if (lastTouched.view != null) {
                Rect firstRect = new Rect();
                if (lastTouched.view.getGlobalVisibleRect(firstRect)) {
                    Rect rect = new Rect();
                    if (view.getGlobalVisibleRect(rect)) {
                        if (!firstRect.contains(rect)) {
                            // view lies outside the last recorded view
                            validated = true;
                        }
                    }
                }
            }
            if (validated || lastTouched.eventCount >= maxDepth) {
                return ViewWalker.Result.STOP;
            }
            return ViewWalker.Result.SKIP;
        }
    }


    /**
     * Finds the innermost visible view under the touch point, preferring leaf views and falling
     * back to clickable groups that have an id name.
     */
    final class TapTargetFinder implements ViewWalker.Visitor {

        private float touchX;
        private float touchY;
        /**
         * Screen bounds of the view the event came from, used to judge whether a leaf is large
         * compared with it.
         */
        private Rect touchedViewBounds;
        private Rect lastRect = new Rect();

        TapTargetFinder(float touchX, float touchY, View touchedView) {
            this.touchX = touchX;
            this.touchY = touchY;
            this.touchedViewBounds = ViewUtils.getScreenBounds(touchedView);
        }

        @Override
        public final int visit(View current) {
            if (current == null) {
                return ViewWalker.Result.STOP;
            }
            boolean visible = current.getVisibility() == View.VISIBLE;
            lastRect = ViewUtils.getScreenBounds(current);
            if (visible && lastRect.contains((int) touchX, (int) touchY)) {
                // Views the label provider reports as hybrid are recorded and end the walk,
                // without the leaf or group checks.
                boolean weburl = hybridChecker.isHybrid(current);
                if (!weburl) {
                    if (!(current instanceof ViewGroup)) {
                        // assuming the last View in the view hierarchy is the target
                        lastTouched.recordView(current);
                        Rect selectedViewBound = touchedViewBounds;
                        boolean continueIterator = false;
                        // Example: for a touched view of 400 by 200, a leaf of 250 by 120 exceeds
                        // both halves (200 and 100), so the walk continues and a later leaf can
                        // replace it; a leaf only 150 wide instead stops the walk as the target.
                        if (((selectedViewBound.bottom - selectedViewBound.top) / 2) < (lastRect.bottom - lastRect.top)) {
                            if (((selectedViewBound.right - selectedViewBound.left) / 2) < (lastRect.right - lastRect.left)) {
                                // current view is larger than half of the touched view in both dimensions
                                continueIterator = true;
                            }
                        }
                        if (continueIterator) {
                            return ViewWalker.Result.CONTINUE;
                        }
                        return ViewWalker.Result.STOP;
                    } else if (!(current instanceof WebView)) {
                        // A group becomes a candidate only if it is clickable and has a non-empty
                        // id name; deeper matches found later overwrite it.
                        boolean labeled = !TextUtils.isEmpty(ViewUtils.getViewIdName(current));
                        if (current.isClickable() && labeled) {
                            lastTouched.recordView(current);
                        }
                        //continue to last element
                        return ViewWalker.Result.CONTINUE;
                    }
                }
                // Reached for hybrid views and for a WebView, which is a ViewGroup and so never
                // takes the leaf branch.
                lastTouched.recordView(current);
                return ViewWalker.Result.STOP;
            }
            return ViewWalker.Result.SKIP;
        }
    }

    /**
     * Result holder shared by both visitors: view is the latest recorded view, and eventCount is
     * the number of recordings in the current walk, which SwipeTargetFinder compares against
     * maxDepth.
     */
    final class LastTouchedView {

        View view;
        int eventCount;

        private LastTouchedView() {
            eventCount = 0;
        }

        final void recordView(View view) {
            this.view = view;
            this.eventCount += 1;
        }
    }

    /**
     * Strategy for testing a view's class against a layout class, held in a field so the
     * comparison can be swapped.
     */
    interface ViewClassMatcher {
        boolean matchesClass(View view, Class<? extends ViewGroup> viewClass);
    }

}

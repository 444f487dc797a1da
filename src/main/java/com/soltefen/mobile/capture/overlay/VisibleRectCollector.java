/*
 * Tracks views that must be masked and reports their current screen rectangles. A
 * VisibleViewVisitor, run by a ViewWalker, records the screen bounds of each visible view that the
 * masking policy or screen rule marks as masked, and adds a weak reference to it in a set.
 * collectVisibleRects later recomputes bounds from the references in viewRefs, keeping only views
 * still shown, and drops references whose views were collected. onConfig replaces renderSettings
 * with a MaskingConfig built from the new config.
 */
package com.soltefen.mobile.capture.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.config.EmptyConfig;
import com.soltefen.mobile.lifecycle.MaskingConfig;
import com.soltefen.mobile.lifecycle.MaskingFilter;
import com.soltefen.mobile.lifecycle.ScreenMaskingRule;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.ViewWalker;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VisibleRectCollector implements ConfigListener {

    /**
     * visibleRects is a synchronized set, so concurrent adds are serialized, and equal Rects are
     * stored once.
     */
    static final class VisibleViewVisitor implements ViewWalker.Visitor {

        final Collection<Rect> visibleRects;

        private final MaskingFilter policy;

        private final ScreenMaskingRule filter;

        private final Set<WeakReference<View>> trackedRefs;

        VisibleViewVisitor(MaskingFilter policy, ScreenMaskingRule filter, Set<WeakReference<View>> refs) {
            this.filter = filter;
            this.policy = policy;
            this.visibleRects = Collections.synchronizedSet(new HashSet<Rect>());
            this.trackedRefs = refs;
        }

        /**
         * Null, non-VISIBLE, fully transparent and ignored views return SKIP, so their children
         * are not walked. A masked view is recorded and also skipped, because its bounds already
         * cover its children. Any other view returns CONTINUE. The policy is checked before the
         * optional rule, which may be null.
         */
        @Override
        public final int visit(View view) {
            LOG.log('d', "view=%s", ViewUtils.emptyString());
            if (view != null && view.getVisibility() == View.VISIBLE && view.getAlpha() != 0f) {
                if (policy.isIgnored(view)) {
                    return ViewWalker.Result.SKIP;
                }
                if (policy.isMasked(view)) {
                    visibleRects.add(ViewUtils.getScreenBounds(view));
                    trackedRefs.add(new WeakReference<>(view));
                    return ViewWalker.Result.SKIP;
                } else if (filter != null && filter.isMasked(view)) {
                    visibleRects.add(ViewUtils.getScreenBounds(view));
                    trackedRefs.add(new WeakReference<>(view));
                    return ViewWalker.Result.SKIP;
                }
                return ViewWalker.Result.CONTINUE;
            }
            return ViewWalker.Result.SKIP;
        }
    }

    private static final Logger LOG = LogManager.getLogger(VisibleRectCollector.class);

    MaskingFilter visibilityPolicy;

    private final Context context;

    MaskingConfig renderSettings;

    final ViewWalker traverser;

    final Set<WeakReference<View>> viewRefs;

    public VisibleRectCollector(ViewWalker viewWalker, MaskingFilter policy, Context context) {
        this(viewWalker, policy, context, new HashSet<WeakReference<View>>());
    }

    /**
     * renderSettings starts from the empty configuration until onConfig runs. The public
     * constructor supplies a fresh empty reference set.
     */
    private VisibleRectCollector(ViewWalker viewWalker, MaskingFilter policy, Context context, Set<WeakReference<View>> refs) {
        traverser = viewWalker;
        visibilityPolicy = policy;
        this.context = context;
        renderSettings = new MaskingConfig(context, EmptyConfig.getInstance());
        viewRefs = refs;
    }

    /**
     * Walks up the parent chain. A fully transparent view on the way gives false, and a null
     * parent (a detached view) gives false. Reaching a parent that is not a View, the top of the
     * hierarchy, gives true.
     */
    private static boolean isVisibleInHierarchy(View view) {
        while (view != null) {
            // just stop the traversal once the view becomes invisible
            if (view.getAlpha() == 0f) {
                return false;
            }
            ViewParent parent = view.getParent();
            if (parent == null) {
                return false;
            }
            if (!(parent instanceof View)) {
                return true;
            }
            view = (View) parent;
        }
        return false;
    }

    /**
     * Returns a new set on each call. Cleared references are removed through the iterator, since
     * removing through the set mid-iteration would throw ConcurrentModificationException.
     */
    final Collection<Rect> collectVisibleRects() {
        Iterator<WeakReference<View>> iterator = viewRefs.iterator();
        Collection<Rect> rects = new HashSet<>();
        while (iterator.hasNext()) {
            View view = iterator.next().get();
            if (view != null) {
                if (view.isShown() && isVisibleInHierarchy(view)) {
                    rects.add(ViewUtils.getScreenBounds(view));
                }
            } else {
                iterator.remove();
            }
        }
        return rects;
    }

    @Override
    public final void onConfig(Config2 config) {
        renderSettings = new MaskingConfig(context, config);
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }
}

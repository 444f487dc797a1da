/*
 * Hooks tracking adapters onto views as activities resume and pause. On resume it walks the
 * window's view tree breadth first and offers each view to every adapter that accepts its class;
 * on pause it asks the adapter of the focused view to report focus loss; inject handles a single
 * view. Configuration can drop the EditText adapter, after which edit texts are neither adopted
 * nor reported. The adapter list is shared by all these paths and its order decides lookups.
 */
package com.soltefen.mobile.input.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soltefen.mobile.UiSafeDispatcher;
import com.soltefen.mobile.config.Config2;
import com.soltefen.mobile.config.ConfigListener;
import com.soltefen.mobile.events.ActionType;
import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.view.ViewWalker;
import com.soltefen.mobile.view.ViewWalkers;
import com.soltefen.mobile.webview.events.DomEventDispatcher;
import com.soltefen.mobile.lifecycle.ActivityCallbacks;
import com.soltefen.mobile.lifecycle.ActivityObserver;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.viewstack.ViewStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class ViewInjectionManager implements ActivityCallbacks, ActivityObserver, ConfigListener, ViewInjector {

    private ScanCallback scanCallback = new ScanCallback();
    /**
     * Order is EditText, WebView, then the hash adapter; findAdapter returns the first match, and
     * the hash adapter accepts no type, so it is never returned.
     */
    private Collection<ViewAdapter> adapters = new ArrayList<ViewAdapter>();
    private static final Logger LOG = LogManager.getLogger(ViewInjectionManager.class);
    private ViewAdapter hashAdapter;

    public ViewInjectionManager(EventBus eventBus, UiSafeDispatcher uiSafeDispatcher, DomEventDispatcher eventSink, ViewStack viewStack) {
        adapters.add(new EditTextAdapter(eventBus, viewStack));
        adapters.add(new WebViewAdapter(eventSink, uiSafeDispatcher));
        hashAdapter = new ViewHashAdapter();
        adapters.add(hashAdapter);
    }

    private ViewAdapter findAdapter(Class<?> clazz) {
        for (ViewAdapter adapter :
                adapters) {
            if (adapter.accepts(clazz)) {
                return adapter;
            }
        }
        return null;
    }

    @Override
    public final void onActivityCreated(Activity activity) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        LOG.log('d', "onActivityAppear");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Only the focused view is reported; with no focus there is nothing to report.
        final View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        // A view that no adapter accepts gives null and is skipped.
        final ViewAdapter adapter = findAdapter(view.getClass());
        if (adapter != null) {
            adapter.reportFocus(view);
        }
    }


    @Override
    public final void onActivityResumed(Activity activity) {
        // grab the activity window's root
        final View root = ViewUtils.rootViewOf(activity.getWindow());
        // Walking starts only when the root is a ViewGroup; a single-view root, or null, is not
        // scanned.
        if (root instanceof ViewGroup) {
            LOG.log('i', "begin views scanning started at %d", System.currentTimeMillis());
            ViewWalkers.breadthFirst().walk(root, scanCallback);
            LOG.log('i', "view scanning ended at %d", System.currentTimeMillis());
        }
    }

    @Override
    public final void onConfig(Config config) {
        Set<String> excludedActions = config.getSet("excludedActions", Collections.<String>emptySet());
        // Excluding SetText removes every EditTextAdapter; the iterator's remove avoids the
        // ConcurrentModificationException that removing through the collection mid-loop would
        // raise.
        if (excludedActions.contains(ActionType.SetText)) {
            Iterator<ViewAdapter> viewAdapterIterator = adapters.iterator();
            while (viewAdapterIterator.hasNext()) {
                ViewAdapter adapter = viewAdapterIterator.next();
                if (adapter instanceof EditTextAdapter) {
                    viewAdapterIterator.remove();
                }
            }
        }
    }

    @Override
    public final Collection<Integer> getRequiredRatios() {
        return Config2.SUPPORTED_VERSIONS;
    }

    @Override
    public final boolean inject(View view) {
        // Unlike the scan, only the first accepting adapter is tried.
        ViewAdapter adapter = findAdapter(view.getClass());
        // When adopt returns false, such as for an already adopted view, inject returns false too.
        if (adapter != null && adapter.adopt(view)) {
            LOG.log('i', "view adapted type:%s hash:%d", view.getClass().getSimpleName(), view.hashCode());
            return true;
        }
        return false;
    }

    final class ScanCallback implements ViewWalker.Visitor {

        @Override
        public final int visit(View view) {

            // Every accepting adapter gets the view, not just the first, and CONTINUE keeps the
            // walk going past views that were not adopted.
            for (ViewAdapter adapter : adapters) {
                if (adapter.accepts(view.getClass())) {
                    if (adapter.adopt(view)) {
                        LOG.log('i', "View adapted type:%s hash:%d", view.getClass().getSimpleName(), view.hashCode());
                    }
                }
            }
            return ViewWalker.VisitResult.CONTINUE;
        }
    }
}

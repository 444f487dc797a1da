/*
 * Keeps a stack of the app's hooked windows (activities, dialogs and popups) in step with what is
 * on screen. Activity callbacks and ActivityLoaded bus events hook the resumed activity's window,
 * push it onto the ViewStack and move the layout monitor to it. onSuccess rebuilds the whole stack
 * from the window manager's current roots, while onResult and onActivityDestroyed remove entries
 * by hash. Windows whose activities need strict masking are not hooked. After stop clears the
 * monitoring flag, activity callbacks unhook the windows they see instead of hooking them.
 */
package com.soltefen.mobile.lifecycle;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.soltefen.mobile.Scheduler;
import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.events.EventDescriptor;
import com.soltefen.mobile.events.TouchWindowCallback;
import com.soltefen.mobile.exceptions.SoltefenException;
import com.soltefen.mobile.exceptions.SchedulerException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.viewstack.ElementFinder;
import com.soltefen.mobile.viewstack.LazyValue;
import com.soltefen.mobile.viewstack.ViewElement;
import com.soltefen.mobile.viewstack.ViewElementFactory;
import com.soltefen.mobile.viewstack.ViewStack;
import com.soltefen.mobile.b.hooks.WindowHookException;
import com.soltefen.mobile.b.hooks.WindowHooker;
import com.soltefen.mobile.b.hooks.WindowLayoutWatcher;
import com.soltefen.mobile.b.hooks.WindowManagerGlobalReader;
import com.soltefen.mobile.b.hooks.WindowTarget;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;

public class WindowMonitor implements WindowEventListener {

    private final WindowHooker hookManager;
    private final ViewStack activityTracker;
    private final WindowManagerGlobalReader rootResolver;
    private final WindowLayoutWatcher hookRegistry;
    private final EventBus eventBus;
    private final Scheduler scheduler;
    private final MaskingFilter sensitiveChecker;
    /**
     * Serializes hooking and pushing in onActivityStarted and onActivityResumed.
     */
    private final Object lock = new Object();
    /**
     * Volatile, so a stop() on one thread is seen by callbacks running on other threads.
     */
    private volatile boolean monitoring = true;
    private static final Logger LOG = LogManager.getLogger(WindowMonitor.class);

    public WindowMonitor(ViewStack activityTracker, WindowHooker hookManager,
                         WindowManagerGlobalReader rootResolver, Startable touchRecorder,
                         WindowLayoutWatcher hookRegistry, MaskingFilter sensitiveChecker, EventBus eventBus,
                         Scheduler scheduler,ViewElementFactory elementFactory) {
        this.hookManager = hookManager;
        this.rootResolver = rootResolver;
        this.activityTracker = activityTracker;
        this.hookRegistry = hookRegistry;
        this.sensitiveChecker = sensitiveChecker;
        this.eventBus = eventBus;
        this.scheduler = scheduler;
        // Both are set on the hooker before any hooking happens, so they are in place for every
        // window hooked afterwards.
        hookManager.touchRecorder = touchRecorder;
        hookManager.dismissRecorder = this;
        eventBus.subscribe(EventBus.EventType.ActivityLoaded, new EventBus.Listener() {
            @Override
            public void onEvent(EventDescriptor descriptor) {
                Activity activity = (Activity) descriptor.attributes.get("ActivityLoaded");
                Activity prevActivity = activityTracker.getActivity();
                // Resumes only for an activity other than the tracked one, so the same activity is
                // not handled twice when both the event and the lifecycle callback fire.
                if (null == prevActivity || !prevActivity.equals(activity)) {
                    onActivityResumed(activity);
                }
            }
        });
    }

    /**
     * A failed scheduling is logged and the task is dropped.
     */
    private void runOnScheduler(Scheduler.Category token, Runnable runnable) {
        try {
            scheduler.schedule(runnable, token);
        } catch (SchedulerException e) {
            LOG.logThrowable('e', "Could not schedule task for token %s due to exception", e, token);
        }
    }

    /**
     * Rebuilds the stack from scratch. Every current root not in excludedRoots is hooked, and each
     * root for which hookRoot returns a target is pushed, including roots that were already
     * hooked. ArrayDeque.push adds at the head, so the root iterated last ends up on top. If the
     * roots cannot be read, the stack is left as it was.
     */
    private void verifyNewRoots(Collection<Object> excludedRoots) {
        // Find all new hooks and push them into the stack
        LOG.log('v', "In verifyNewRoots: %s", excludedRoots);
        Iterable<Object> roots = getWindowRoots();
        if (null == roots) {
            return;
        }
        WindowTarget newRoot;
        Deque<WindowTarget> hookedRoots = new ArrayDeque<>();

        for (Object rootView : roots) {
            if (excludedRoots.contains(rootView)) {
                LOG.log('d', "Object %s marked as excluded from hooking, ignoring", rootView);
                continue;
            }
            try {
                if (null != (newRoot = hookRoot(rootView))) {
                    hookedRoots.push(newRoot);
                }
            } catch (WindowHookException e) {
                LOG.logThrowable('e', "Exception when trying to hook object %s", e, rootView);
            }
        }
        // Replaces the whole stack, dropping entries for roots that are no longer present.
        activityTracker.setViewStack(hookedRoots);
        // When a dialog ends up on top, a DialogPopup event with the dialog and its root view is
        // dispatched on the Event scheduler instead of inline.
        if (activityTracker.getCurrentType().equals(ViewElement.ElementType2.Dialog)) {
            final WindowTarget dialogElement = activityTracker.peekTop();
            final Dialog dialog = (Dialog) dialogElement.getHost();
            // looking for the root view of the dialog
            final View view = dialogElement.getView();
            if (view != null) {
                runOnScheduler(Scheduler.Category.Event, new Runnable() {
                    @Override
                    public void run() {
                        eventBus.dispatch(EventBus.EventType.DialogPopup,
                                new EventDescriptor(dialog, view));
                    }
                });
            } else {
                LOG.log('e', "Failed extracting root view from dialog %s, dropping dialog event", dialog);
            }
        }
    }

    /**
     * Returns null for sensitive roots or when no target can be built, which keeps them off the
     * stack. A false result from hookObject is only logged; the target is still returned, so roots
     * hooked earlier stay in the rebuilt stack.
     */
    private WindowTarget hookRoot(Object rootView) {
        Object rootViewOfRoot;
        final WindowTarget newRoot;
        if (isSensitiveRoot(rootView)) {
            LOG.log('i', "Scope %s is sensitive, avoiding hooking", rootView);
            newRoot = null;
        } else {
            rootViewOfRoot = WindowHooker.unwrapHostWindow(rootView);
            newRoot = ViewElementFactory.create(rootViewOfRoot);
            if (null == newRoot || !hookManager.hookObject(rootView, newRoot)) {
                LOG.log('i', "Root %s for scope %s is already hooked", rootView, rootViewOfRoot);
            } else {
                LOG.log('i', "Successfully hooked %s of owner %s", rootView, rootViewOfRoot);
            }
        }
        return newRoot;
    }

    /**
     * Only Window roots are checked. A Window is sensitive if any activity that owns it needs
     * strict masking; any other root returns false.
     */
    private boolean isSensitiveRoot(Object root) {
        boolean sensitive = false;
        if (root instanceof Window) {
            for (Activity activity : WindowHooker.getWindowActivities((Window) root)) {
                if (sensitiveChecker.isStrictMasking(activity)) {
                    sensitive = true;
                    break;
                }
            }
        }
        return sensitive;
    }

    /**
     * Reads the root views through the resolver, creating its WindowManagerGlobal object on first
     * use. A creation failure or resolver error is logged and yields null, which verifyNewRoots
     * treats as nothing to do.
     */
    private Iterable<Object> getWindowRoots() {
        Iterable<Object> roots = null;

        try {
            // Resolve the WindowManagerGlobal instance once and keep it weakly referenced
            LazyValue lazyRoot = rootResolver;
            Object windowManagerGlobal;
            if (lazyRoot.reference != null) {
                windowManagerGlobal = lazyRoot.reference.get();
            } else {
                Object created = lazyRoot.create();
                if (created == null) {
                    throw new IllegalStateException(String.format("Could not retrieve %s object",
                            lazyRoot.getClass().getGenericSuperclass().toString()));
                }
                // Holding the object in a weak reference lets it be garbage-collected; later calls
                // reuse it while it is still alive.
                windowManagerGlobal = (lazyRoot.reference = new WeakReference<>(created)).get();
            }
            roots = rootResolver.getRootViews(windowManagerGlobal);
        } catch (SoltefenException e) {
            LOG.logThrowable('e', e.getMessage(), e);
        } catch (IllegalStateException e){
            LOG.logThrowable('e', "Exception when trying to obtain Window root stack from WindowManagerGlobal resolver",e);
        }

        return roots;
    }

    /**
     * True only for a non-null activity that needs no strict masking while monitoring is on. With
     * monitoring off, the activity's window is unhooked instead, so activities seen after stop
     * lose their hooks.
     */
    private boolean shouldMonitorActivity(Activity activity) {
        boolean monitor = false;
        if (null == activity) {
            LOG.log('d', "activity is null");
        } else if (sensitiveChecker.isStrictMasking(activity)) {
            LOG.log('d', "Activity %s mark as sensitive, will not be monitored", activity.getLocalClassName());
        } else if (monitoring) {
            monitor = true;
        }
        else if (hookManager.unhookWindow(activity.getWindow()))
        {
            LOG.log('d', "Acme monitoring is down, acme window callback removed from activity %s", activity.getLocalClassName());
        }
        return monitor;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Only the tracked activity's window is unhooked here; later activities are unhooked by
        // shouldMonitorActivity once the flag is false.
        LOG.log('d', "Monitor stops");
        Activity activity = activityTracker.getActivity();
        if (null != activity) {
            hookManager.unhookWindow(activity.getWindow());
        }
        monitoring = false;
    }

    @Override
    public void onSuccess() {
        // Rescans all roots with no exclusions, but only while monitoring is on.
        if (monitoring) {
            verifyNewRoots(Collections.emptySet());
        }

    }

    @Override
    public void onFailure() {
        // On API levels above O_MR1 (27), that is 28 and up, a Popup on top of the stack is
        // popped; other element types and older versions are left as they are.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 &&
                activityTracker.getCurrentType().equals(ViewElement.ElementType2.Popup)) {
            activityTracker.pop();
        }
    }

    /**
     * Removes the stack entry with the given hash when the scheduler runs it.
     */
    final class RootRemovalTask implements Runnable {

        private int rootHash;

        RootRemovalTask(int rootHashCode) {
            rootHash = rootHashCode;
        }

        @Override
        public void run() {
            activityTracker.removeByHash(rootHash);
        }
    }

    @Override
    public void onResult(Object target) {
        LOG.log('v', "In onDismissed, sender: %s", target);

        // remove the dismissed root from the stack
        if (target instanceof TouchWindowCallback) {
            // A dialog's entry is removed later on the Event scheduler, keyed by the dialog's
            // hash. Any other wrapped callback is removed at once, keyed by the callback's
            // windowId.
            TouchWindowCallback callback = (TouchWindowCallback) target;
            Window.Callback clientCallback = callback.wrapped;
            if (clientCallback instanceof Dialog) {
                Runnable dialogEventTask = new RootRemovalTask(clientCallback.hashCode());
                runOnScheduler(Scheduler.Category.Event, dialogEventTask);
            } else {
                activityTracker.removeByHash(callback.windowId);
            }
        } else if (target instanceof PopupWindow) {
            // After the popup is removed, the roots are rescanned with it excluded, so it is not
            // hooked and pushed back.
            activityTracker.removeByHash((target.hashCode()));
            if (monitoring) {
                verifyNewRoots(Collections.singleton(target));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity host) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LOG.log('d', "onActivityAppear");
        // Only windows that are not yet hooked are processed; a null activity reaches
        // shouldMonitorActivity, which rejects it. The window is hooked here but not pushed;
        // onActivityResumed does the push.
        if (null == activity || !WindowHooker.isHooked(activity.getWindow())) {
            if (!shouldMonitorActivity(activity)) {
                return;
            }
            synchronized (lock) {
                // hook the current activity if it is not already hooked
                WindowTarget target = ViewElementFactory.create(activity.getWindow());
                if (null != target) {
                    hookManager.hookObject(activity, target);
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity host) {
    }

    @Override
    public void onActivityDestroyed(Activity host) {
        // Removes the entry keyed by the window's hash; an activity without a window leaves the
        // stack unchanged.
        if (null != host.getWindow()) {
            activityTracker.removeByHash(host.getWindow().hashCode());
        }
    }

    @Override
    public void onActivityPaused(Activity host) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Unlike onActivityStarted, this hooks without checking isHooked and also pushes the
        // target onto the stack.
        if (shouldMonitorActivity(activity)) {
            WindowTarget target;
            synchronized (lock) {
                // hook the current activity if it is not already hooked
                target = ViewElementFactory.create(activity.getWindow());
                if (null != target) {
                    hookManager.hookObject(activity, target);

                    // Replace the layout monitor with one for the new activity's decor view
                    if (hookRegistry.layoutMonitor != null && hookRegistry.layoutMonitor.active) {
                        hookRegistry.layoutMonitor.stop();
                    }
                    // Stopping the old monitor before replacing it keeps the previous activity's
                    // monitor from running alongside the new one.
                    hookRegistry.layoutMonitor = hookRegistry.new LayoutMonitor(activity.getWindow().getDecorView(), activity);
                    // Pushed only when a target was built, inside the lock, so concurrent resumes
                    // push in the order they hooked.
                    activityTracker.push(target);
                }
            }
        }
    }

    @Override
    public void onSessionEvent(ElementFinder elementFinder) {

    }
}

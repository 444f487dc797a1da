/*
 * Turns event-bus notifications, touch gestures, activity lifecycle calls and orientation changes
 * into EventInfo records. Each record is passed to a handler from the HandlerGroup and, on
 * success, usually registered with the TouchRecorder. The constructor subscribes one listener per
 * bus topic. Each listener builds an EventInfo carrying the device id and usually the current
 * activity name, then hands it to dispatch or straight to an EventDispatcher. dispatch either runs
 * the work inline or schedules it on the TaskScheduler, and stamps the shared lastUserEventTime
 * for most kinds. onActivityStarted reads that timestamp after a 700 ms delay so it can drop
 * screen-start events that a user event overtook.
 */
package com.soltefen.mobile.events.processing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.soltefen.mobile.device.DeviceIdProvider;
import com.soltefen.mobile.eventjson.EmptyJsonProvider;
import com.soltefen.mobile.ErrorReporter;
import com.soltefen.mobile.PageUnloadMetrics;
import com.soltefen.mobile.SessionConfig;
import com.soltefen.mobile.TaskScheduler;
import com.soltefen.mobile.events.EventBus;
import com.soltefen.mobile.events.HttpRecord;
import com.soltefen.mobile.events.EventCategory;
import com.soltefen.mobile.events.EventDescriptor;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.events.Services;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.events.TouchDetector;
import com.soltefen.mobile.events.TouchInfo;
import com.soltefen.mobile.events.TouchRecorder;
import com.soltefen.mobile.events.TrackingHandler;
import com.soltefen.mobile.events.processing.handlers.EventHandler;
import com.soltefen.mobile.capture.overlay.HandlerGroup;
import com.soltefen.mobile.exceptions.AbortEventException;
import com.soltefen.mobile.exceptions.ProcessingException;
import com.soltefen.mobile.exceptions.ScheduleException;
import com.soltefen.mobile.lifecycle.ActivityCallbacks;
import com.soltefen.mobile.lifecycle.OrientationListener;
import com.soltefen.mobile.lifecycle.Startable;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.webview.events.DomEvent;
import com.soltefen.mobile.webview.events.EncodedPayload;
import com.soltefen.mobile.viewstack.StackElement;
import com.soltefen.mobile.viewstack.ViewStack;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class UserEventProcessor implements EventTypes, TouchDetector.TouchDetectorListener, ActivityCallbacks, Startable, OrientationListener {
    private static final Logger LOG = LogManager.getLogger(UserEventProcessor.class);
    private final HandlerGroup handlerGroup;
    private final TaskScheduler scheduler;
    private final DeviceIdProvider deviceIdProvider;
    private final TouchRecorder touchRecorder;
    private final ViewStack viewStack;
    private final ErrorReporter errorReporter;
    private final SessionConfig sessionConfig;
    /**
     * Wall-clock millis of the latest dispatch whose kind passes updatesLastUserTime. Starting at
     * 0 makes the first activity check always pass. AtomicLong lets dispatch and the scheduled
     * activity task share it without a lock.
     */
    private AtomicLong lastUserEventTime = new AtomicLong(0L);

    /**
     * All bus subscriptions are made here. eventBus and services are used only for subscribing and
     * are not kept as fields.
     */
    public UserEventProcessor(TouchRecorder touchRecorder, HandlerGroup handlerGroup, TaskScheduler scheduler, DeviceIdProvider deviceIdProvider, EventBus eventBus, ViewStack viewStack, ErrorReporter errorReporter, Services services, SessionConfig sessionConfig) {
        this.handlerGroup = handlerGroup;
        this.scheduler = scheduler;
        this.deviceIdProvider = deviceIdProvider;
        this.touchRecorder = touchRecorder;
        this.viewStack = viewStack;
        this.errorReporter = errorReporter;
        this.sessionConfig = sessionConfig;
        final EventBus.Listener errorListener = new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                LOG.log('d', "On error event %s", event);
                boolean isFatal = Boolean.FALSE.equals(event.getAttribute("isFatalException"));
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), EventType.UnHandledException, viewStack.getActivityName());

                Throwable error = event.getAttribute("exception");
                Map<Long, StackTraceElement[]> threads = event.getAttribute("runningThreads");
                Thread currentThread = event.getAttribute("currentThread");
                Long crashDuration = event.getAttribute("crashDuration");
                Boolean isFatalException = event.getAttribute("isFatalException");

                // eventType is overwritten with crashReport after construction. crashDuration is
                // stored as createdAt, and isFatalException as suppressed.
                eventInfo.eventType = EventCategory.crashReport;
                eventInfo.error = error;
                eventInfo.thread = currentThread;
                eventInfo.threadStacks = threads;
                eventInfo.createdAt = crashDuration;
                eventInfo.suppressed = isFatalException;

                Integer pointerId = event.getAttribute("anrSequenceCount");
                // pointerId is taken from anrSequenceCount only when that attribute is present;
                // otherwise EventInfo keeps its own value.
                if (pointerId != null){
                    eventInfo.pointerId = pointerId;
                }

                // Runs on the immediate handler with isFatal passed as the record flag. When
                // isFatal is false the event is not registered by process, and it is then
                // unregistered from the touch recorder below.
                EventDispatcher dispatcher = new EventDispatcher(Kind.Crash, eventInfo);
                dispatcher.processSynchronously(isFatal);
                if (!isFatal) {
                    touchRecorder.unregister(eventInfo);
                }
            }
        };
        // The error listener is not subscribed directly; the TrackingHandler built from services
        // and wrapping it is what joins the Error topic.
        final EventBus.Listener errorTracker = new TrackingHandler(services, errorListener);
        eventBus.subscribe(EventBus.Topic.Error, errorTracker);
        eventBus.subscribe(EventBus.Topic.ViewFocusedChanged, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                if (event == null) {
                    LOG.log('w', "event notification with null parameters !");
                    return;
                }
                LOG.log('d', "On Event for event %s", event.source);
                Object context = event.getAttribute("Context");
                // Only a String Context becomes the event's context name; any other type, or a
                // missing attribute, gives null.
                String contextName = context instanceof String ? (String) context : null;
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), EventType.SetText, contextName);
                eventInfo.targetView = event.view;
                // FocusTime replaces the timestamp only when it is a Long. startTime is still set
                // to the current time by the EventDispatcher constructor.
                if (event.getAttribute("FocusTime") instanceof Long) {
                    eventInfo.timestamp = (Long) event.getAttribute("FocusTime");
                }
                // Runs inline on the default handler. Because Kind.View is not excluded by
                // updatesLastUserTime, a focus change also refreshes lastUserEventTime.
                dispatch(Kind.View, eventInfo, false);
            }
        });

        eventBus.subscribe(EventBus.Topic.WebViewEvent, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                LOG.log('d', "On hybrid dom event");
                DomEvent d = event.getAttribute("dom");
                // Without a DomEvent there is nothing to build from, so the notification is
                // dropped.
                if (d == null) {
                    LOG.log('w', "hybrid dom event without dom attribute");
                    return;
                }
                String context = d.url;
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), d.action, context);
                eventInfo.touchInfo = d;
                // sets the start point of the dom event
                eventInfo.downPoint = d.start;
                eventInfo.targetView = event.view;
                // For Kind.Web the EventDispatcher takes startTime from touchInfo.timestamp, so
                // touchInfo must be assigned before this call.
                dispatch(Kind.Web, eventInfo, false);
            }
        });

        eventBus.subscribe(EventBus.Topic.DialogPopup, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), event.dialog, event.dialogView, viewStack.getActivityName());
                // Kind.Dialog is excluded by updatesLastUserTime, so a popup dialog does not hold
                // back a pending activity-start event.
                dispatch(Kind.Dialog, eventInfo, false);
            }
        });

        eventBus.subscribe(EventBus.Topic.StartScreenName, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                String screenName = String.valueOf(event.getAttribute("screenName"));
                // startScreen bypasses dispatch, so screen starts never refresh lastUserEventTime.
                startScreen(event.view, event.pageClass, screenName);
            }
        });

        eventBus.subscribe(EventBus.Topic.Custom, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), event.name, event.attributes, viewStack.getActivityName());
                EventDispatcher dispatcher = new EventDispatcher(Kind.Custom, eventInfo);
                // Custom events are processed right away on the calling thread
                dispatcher.process(handlerGroup.getCustomHandler(),true);
            }
        });
        eventBus.subscribe(EventBus.Topic.PayLoad, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                LOG.log('d', "On PayLoad event");
                HttpRecord httpRecord = (HttpRecord) event.getAttribute("rawhttp");
                // For Kind.PayLoad the EventDispatcher takes startTime from eventInfo.rawData
                // rather than the clock.
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), httpRecord, viewStack.getActivityName());
                dispatch(Kind.PayLoad, eventInfo, false);
            }
        });

        eventBus.subscribe(EventBus.Topic.PageUnload, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                LOG.log('d', "On PageUnload event");
                final PageUnloadMetrics attr = (PageUnloadMetrics) event.getAttribute("PageUnloadMetrics");
                Class pageClass = event.pageClass;
                // Falls back to the current activity name when the event carries no page class.
                String name = pageClass != null ? pageClass.getSimpleName() : viewStack.getActivityName();
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), pageClass, name, attr);
                dispatch(Kind.PageUnload, eventInfo, false);
            }
        });

        eventBus.subscribe(EventBus.Topic.Background, new EventBus.Listener() {

            @Override
            public final void onEvent(EventDescriptor event) {
                LOG.log('d', "On AppBackground event");
                EventInfo notification = new EventInfo(deviceIdProvider.getDeviceId(), EventType.Background, viewStack.getActivityName());
                dispatch(Kind.AppBackground, notification, false);
            }
        });
        eventBus.subscribe(EventBus.Topic.DomBlob, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                LOG.log('d', "On dom blob event");
                EncodedPayload dom = event.getAttribute("dom");
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), dom, viewStack.getActivityName());
                // Goes through the window check: scheduled when the main window is on top, run
                // inline when a popup, dialog or floating window is.
                dispatchWithWindowCheck(Kind.View, eventInfo);
            }
        });
        eventBus.subscribe(EventBus.Topic.Stats, new EventBus.Listener() {
            @Override
            public final void onEvent(EventDescriptor event) {
                EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), EventCategory.deviceStats, viewStack.getActivityName());
                // A device-stats event carries an empty JSON payload. It goes to the immediate
                // handler and is recorded, since true is passed as the record flag.
                eventInfo.payload = EmptyJsonProvider.INSTANCE;
                EventDispatcher dispatcher = new EventDispatcher(Kind.Metrics, eventInfo);
                dispatcher.processSynchronously(true);
            }
        });
    }

    /**
     * Uses the EventDispatcher constructor that takes an explicit screen name, so
     * sessionConfig.overrideScreenName is ignored here. screenName is null when called from
     * onActivityStarted.
     */
    private void startScreen(final View view, final Class pageClass, final String screenName) {
        String name = pageClass != null ? pageClass.getSimpleName() : viewStack.getActivityName();
        EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), pageClass, name, view);
        eventInfo.elementName = screenName;
        EventDispatcher dispatcher = new EventDispatcher(Kind.Activity, eventInfo, screenName);
        dispatcher.run();
    }

    /**
     * Example: Touch, Key, Tilt, Web, View and AppBackground return true; PayLoad, PageUnload and
     * Dialog return false.
     */
    private static boolean updatesLastUserTime(Kind kind){
        return Kind.PayLoad != kind && Kind.PageUnload != kind && Kind.Dialog != kind;
    }

    /**
     * The popState flag of dispatch is the main-window result. For example, a tap over a Dialog
     * runs inline, while a tap on the plain activity is scheduled.
     */
    private void dispatchWithWindowCheck(EventTypes.Kind kind, EventInfo eventInfo) {
        final boolean isMainWindow = isMainWindow();
        dispatch(kind, eventInfo, isMainWindow);
    }

    /**
     * A null current type matches none of the three checks, so it counts as the main window.
     */
    private boolean isMainWindow() {
        StackElement.Type last = viewStack.getCurrentType();
        // false while a popup, dialog or floating window is on top of the stack
        return last != StackElement.Type.Popup && last != StackElement.Type.Dialog && last != StackElement.Type.FloatingWindow;
    }

    @Override
    public final void start() {
        // Dispatches a Back key event inline. Kind.Key refreshes lastUserEventTime.
        LOG.log('d', "On Back Key clicked");
        EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), EventType.Back, viewStack.getActivityName());
        dispatch(Kind.Key, eventInfo, false);
    }

    @Override
    public final void stop() {
        // Only logs; nothing is dispatched on stop.
        LOG.log('d', "On Menu Key clicked");
    }

    @Override
    public final void onOrientationChanged(int newRotation) {
        LOG.log('d', "On Orientation changed");
        // The new rotation value goes into the EventInfo and is dispatched as Kind.Tilt with the
        // window check.
        EventInfo eventInfo = new EventInfo(deviceIdProvider.getDeviceId(), newRotation, viewStack.getActivityName());
        dispatchWithWindowCheck(Kind.Tilt, eventInfo);
    }

    @Override
    public final void onAttached(Object source) {
        LOG.log('d', "connected to detector %s", source);

    }

    @Override
    public final void onActivityCreated(final Activity activity) {
    }

    @Override
    public final void onGesture(final TouchInfo downEvent, final TouchInfo upEvent, final EventType eventType, final View targetView) {
        // Two-point gestures (down and up) and single-point gestures below both become Kind.Touch
        // events.
        final EventInfo notification = new EventInfo(deviceIdProvider.getDeviceId(), downEvent, upEvent, eventType, targetView, viewStack.getActivityName());
        dispatchWithWindowCheck(Kind.Touch, notification);
    }

    @Override
    public final void onSingleGesture(final TouchInfo downEvent, final EventType eventType, View targetView) {
        final EventInfo notification = new EventInfo(deviceIdProvider.getDeviceId(), downEvent, eventType, targetView, viewStack.getActivityName());
        dispatchWithWindowCheck(Kind.Touch, notification);
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        TaskScheduler.TaskType type = TaskScheduler.TaskType.Activity;
        final Runnable run = new Runnable() {

            @Override
            public final void run() {
                if (activity != null) {
                    LOG.log('d', "On activity loaded for activity %s", activity.getLocalClassName());
                    // Example: a touch dispatched at t=1000 and this task running at t=1500 gives
                    // 500 < 700, so the screen event is dropped. With no user event since start,
                    // the difference from 0 is huge and the event proceeds.
                    if (System.currentTimeMillis() - lastUserEventTime.get() < 700L) {
                        LOG.log('w', "A User event started in the delay time between activity %s was loaded time and reported time. disposing activity loaded event",
                                activity.getLocalClassName());
                        return;
                    }
                    // Without a root view there is no view for startScreen, so the event is
                    // dropped with an error log.
                    View root = ViewUtils.rootViewOf(activity.getWindow());
                    if (root != null) {
                        startScreen(root, activity.getClass(), null);
                    } else {
                        LOG.log('e', "Failed extracting root view from activity %s, dropping activity event", activity);
                    }
                }
            }
        };
        try {
            // The 700 passed here matches the 700 ms window checked inside the runnable. If
            // scheduling fails, the failure is only logged and no screen event is produced.
            scheduler.schedule(run, type, true, 700L);
        } catch (ScheduleException e) {
            LOG.logWithThrowable('e', "Could not schedule task %s due to exception", e, type);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        LOG.log('d', "onActivityResumed");
    }

    /**
     * lastUserEventTime is stamped before processing starts. popState true schedules the
     * dispatcher as an Event task with 0; false runs it at once on the default handler.
     */
    final void dispatch(Kind metrics, EventInfo eventInfo, boolean popState) {
        if(updatesLastUserTime(metrics)) {
            lastUserEventTime.set(System.currentTimeMillis());
        }
        EventDispatcher dispatcher = new EventDispatcher(metrics, eventInfo);
        if (popState) {
            try {
                scheduler.schedule(dispatcher, TaskScheduler.TaskType.Event, false, 0L);
            } catch (ScheduleException e) {
                LOG.log('e', "could not start processing event %s due to exception %s", eventInfo.kind, e.getMessage());
                LOG.log('d', "Attempting recovery for event %s", eventInfo.kind);
                // If scheduling fails, the same dispatcher is processed inline on the recovery
                // handler and still recorded.
                dispatcher.retry();
            }
        } else {
            dispatcher.run();
        }
    }

    /**
     * Binds one kind and EventInfo. The entry points pick the handler: run uses the default
     * handler, retry the recovery handler, processSynchronously the immediate handler.
     */
    final class EventDispatcher implements Runnable {
        final Kind kind;
        final EventInfo eventInfo;

        EventDispatcher(Kind kind, EventInfo eventInfo) {
            // Example: with overrideScreenName "Home", every event gets elementName "Home"; with
            // it empty or null, the event's parentId is used instead.
            this(kind, eventInfo, TextUtils.isEmpty(sessionConfig.overrideScreenName) ? eventInfo.parentId : sessionConfig.overrideScreenName);
        }

        EventDispatcher(Kind kind, EventInfo eventInfo, String screenName) {
            // elementName is always overwritten here, so any value set on the EventInfo before
            // construction is replaced.
            eventInfo.elementName = screenName;
            this.kind = kind;
            this.eventInfo = eventInfo;
            // The Web branch needs a non-null touchInfo, and the PayLoad branch a non-null
            // rawData; every other kind is timed from the current clock.
            if (kind == Kind.Web) {
                // if the event is DOM then the start time should be the time that DOM event occurred.
                eventInfo.startTime = eventInfo.touchInfo.timestamp;
            } else if (kind == Kind.PayLoad) {
                eventInfo.startTime = eventInfo.rawData.startTime;
            } else {
                eventInfo.startTime = System.currentTimeMillis();
            }
        }

        final void retry() {
            process(handlerGroup.getRecoveryHandler(), true);
        }

        /**
         * Handler and recorder failures are caught and logged here, so callers never see them.
         */
        final void process(EventHandler handler, boolean shouldRecord) {
            try {
                LOG.log('d', "Processing start for event %s",eventInfo.kind);
                handler.handle(kind, eventInfo);
                // Example: a Web event gets 1, a native event whose target is a WebView gets 6,
                // and any other event gets 2. This is skipped if the handler throws.
                eventInfo.flags = kind == Kind.Web ? 1 : (eventInfo.targetView instanceof WebView ? 6 : 2);
                if(shouldRecord){
                    // Registration happens only after the handler succeeds, so a failed event is
                    // never recorded.
                    touchRecorder.register(eventInfo);
                }
            } catch (ProcessingException e) {
                LOG.log('e', e.getMessage());
            } catch (AbortEventException e) {
                LOG.log('e', "Aborted exception : %s", e.getMessage());
            } catch (Exception e) {
                LOG.logWithThrowable('e', "Failed processing event", e);
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is passed to the ErrorReporter instead of being logged. Other
                // Errors are not caught.
                errorReporter.report(e);
            } finally {
                // Logs the millis since the last user event stamp, even when processing failed.
                LOG.log('d', "Processing end for event %s time : %d",eventInfo.kind, System.currentTimeMillis()-lastUserEventTime.get());
            }
        }

        final void processSynchronously(boolean async) {
            // The flag is passed on as shouldRecord; true registers the event after handling.
            process(handlerGroup.getImmediateHandler(), async);
        }

        @Override
        public final void run() {
            process(handlerGroup.getDefaultHandler(), true);
        }

        @Override
        public final String toString() {
            return "User Event Processor Event Worker runnable";
        }

    }
}

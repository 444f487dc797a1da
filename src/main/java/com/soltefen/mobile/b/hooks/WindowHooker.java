package com.soltefen.mobile.b.hooks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.soltefen.mobile.events.DelegatingTouchListener;
import com.soltefen.mobile.events.TouchDetectorFactory;
import com.soltefen.mobile.events.TouchWindowCallback;
import com.soltefen.mobile.lifecycle.ResultListener;
import com.soltefen.mobile.lifecycle.Startable;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ReflectionHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 *
 * Performs hooking of the Window object by using reflection
 *
 *
 */
public class WindowHooker {

    private final static Logger logger = LogManager.getLogger(WindowHooker.class);
    private final TouchDetectorFactory callbackFactory;
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener;
    /**
     * Both recorders are public and set after construction. They apply only to windows hooked
     * after assignment. When they are null, hooked windows get no key or lifecycle listener.
     */
    public Startable touchRecorder;
    public ResultListener dismissRecorder;

    public WindowHooker(TouchDetectorFactory callbacksFactory,
                        ViewTreeObserver.OnGlobalFocusChangeListener focusListener) {
        this(callbacksFactory, ReflectionHelper.getInstance(), focusListener);
    }

    private static void logHookingWindow(Window window, String debugName) {
        logger.log('d',"Hooking window [Window:%s; debugName:%s; callBack:%s]", window, debugName, window.getCallback());
    }

    /**
     * A TouchWindowCallback callback is the only hooked marker. If other code replaces the
     * callback, the window reads as unhooked.
     */
    public static boolean isHooked(Window window) {
        if (window == null) {
            return false;
        }
        return window.getCallback() instanceof TouchWindowCallback;
    }

    /**
     * Matches by simple class name only, so any class named PopupDecorView qualifies.
     */
    public static boolean isPopupDecorView(Object object) {
        return object != null && object.getClass().getSimpleName().equals("PopupDecorView");
    }

    /**
     * Returns at most two activities: the window's context and a Dialog callback's owner. The set
     * drops the duplicate when both are the same. Once hooked, the callback is a
     * TouchWindowCallback and no owner is found through it.
     */
    public static Collection<Activity> getWindowActivities(Window window) {

        if (window == null) {
            return Collections.emptyList();
        }

        Collection<Activity> activities = new HashSet<Activity>();
        final Context windowContext = window.getContext();
        if (windowContext instanceof Activity) {
            activities.add((Activity)windowContext);
        }
        Window.Callback candidate1 = window.getCallback();
        if (candidate1 instanceof Dialog) {
            final Activity ownerActivity = ((Dialog) candidate1).getOwnerActivity();
            if (ownerActivity != null) {
                activities.add(ownerActivity);
            }
        }
        return activities;
    }

    /**
     * Maps a host to the object that represents it. An activity gives its window. A dialog's
     * window gives the Dialog, looking through the hook wrapper. Anything else is returned
     * unchanged.
     */
    public static Object unwrapHostWindow(Object windowHost) {
        if (windowHost instanceof Activity) {
            return ((Activity)windowHost).getWindow();
        }

        if (windowHost instanceof Window == false) {
            return windowHost;
        }

        Window window = (Window)windowHost;
        Window.Callback map = window.getCallback();
        if (!(map instanceof TouchWindowCallback)) {
            if (map instanceof Dialog) {
                return map;
            }
        } else {
            Window.Callback internalCallBack = ((TouchWindowCallback) map).wrapped;
            if (internalCallBack instanceof Dialog) {
                return internalCallBack;
            }
        }
        return windowHost;
    }

    private WindowHooker(TouchDetectorFactory callbackFactory,
                         ReflectionHelper reflectionHelper,
                         ViewTreeObserver.OnGlobalFocusChangeListener focusListener) {

        this.callbackFactory = callbackFactory;
        this.focusListener = focusListener;
    }

    /**
     * The focus listener goes on first. The recorders are attached before setCallback, so the
     * first event through the wrapper already reaches them.
     */
    private void hookWindow(Window window, String hostName, ViewProvider viewProvider) {
        if (logger.isEnabled()) {
            logHookingWindow(window, hostName);
        }

        final View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        }

        Window.Callback original = window.getCallback();
        final Context context = window.getContext();
        // The wrapper keeps the original callback, which unhookWindow restores. The window's hash
        // code identifies it.
        TouchWindowCallback wrapper = new TouchWindowCallback(original, callbackFactory.create(context, viewProvider), hostName, window.hashCode());
        if (dismissRecorder != null) {
            wrapper.addLifecycleListener(dismissRecorder);
        }
        if (touchRecorder != null) {
            wrapper.addKeyListener(touchRecorder);
        }
        // From here on, isHooked returns true for this window, so a second hookObject call leaves
        // it alone.
        window.setCallback(wrapper);
        if (logger.isEnabled()) {
            logger.logViewHierarchy(viewProvider.getView());
        }
    }
    
    /**
     * Logs, then throws WindowHookException when there is no view. Callers rely on the throw to
     * stop before they use the view.
     */
    private static void validatePopup(Object popupWindow, View viewProvider) {
        logger.log('d',"about to hook popup window %s", popupWindow);
        if (logger.isEnabled()) {
            logger.logClassHierarchy(popupWindow.getClass());
        }

        if (viewProvider == null) {
            throw new WindowHookException(String.format("Popup window %s does not have content view, can't set touch listener",
                    popupWindow));
        }
    }
    
    /**
     * Restores the wrapped callback and removes the focus listener. Returns false for non-Window
     * hosts and for windows not hooked, so a second call returns false. Popup hooks are not undone
     * here.
     */
    public final boolean unhookWindow(Object windowHost) {
        boolean result = false;

        if (windowHost instanceof Window) {
            Window window = (Window) windowHost;
            if (isHooked(window)) {

                Window.Callback delegateCallback = ((TouchWindowCallback) window.getCallback()).wrapped;
                window.setCallback(delegateCallback);
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only when a new hook was installed. Already-hooked hosts and unknown types
     * return false. The activity and window branches check isHooked first so that a wrapper never
     * wraps another wrapper.
     */
    public final boolean hookObject(Object windowHost,ViewProvider viewProvider) {

        final boolean hooked;
        if (windowHost instanceof Activity) {
            Activity activity = (Activity) windowHost;
            logger.log('d',"About to hook activity %s",activity.getLocalClassName());
            Window window = activity.getWindow();
            if (!isHooked(window)) {
                hookWindow(window, activity.getLocalClassName(), viewProvider);
                hooked = true;
            } else {
                logger.log('w',"Sampleco callback already set, " +
                    "Skipping setting window callback for activity %s", activity.getLocalClassName());
                hooked = false;
            }
        } else  if (windowHost instanceof Window ){
            Window window = (Window) windowHost;
            if (!isHooked(window)) {
                logger.log('d',"About to hook window %s", window);
                final Window.Callback callback = window.getCallback();
                // The callback's simple name serves as the host name. It is empty when the window
                // has no callback.
                String callbackName = callback != null ? callback.getClass().getSimpleName() : "";
                hookWindow(window, callbackName, viewProvider);
                hooked = true;
            } else {
                hooked = false;
            }

        } else  if (windowHost instanceof PopupWindow ){
            PopupWindow popupWindow = (PopupWindow) windowHost;
            View decor = viewProvider.getView();

            validatePopup(popupWindow, decor);

            // A DelegatingTouchListener found in mTouchInterceptor marks the popup as already
            // hooked.
            View.OnTouchListener touchListener = (View.OnTouchListener) ReflectionHelper.readField(popupWindow,
                    PopupWindow.class.getName(),"mTouchInterceptor");

            if (touchListener instanceof DelegatingTouchListener) {
                logger.log('d',"Popup window %s already hooked", popupWindow);
                hooked = false;
            } else {
                if (touchListener == null) {
                    logger.log('d',"Popup window %s does not have an on touch listener", popupWindow);
                } else {
                    logger.log('d',"Wrapping popup window touch listener %s", touchListener);
                }
                final Context context = decor.getContext();
                // The existing interceptor, possibly null, is handed to the delegate.
                popupWindow.setTouchInterceptor(new DelegatingTouchListener(callbackFactory.create(context, viewProvider),touchListener));
                // The dismiss listener is wrapped only on API 27 and below. The instanceof check
                // keeps repeated hooking from nesting wrappers.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    // also hook the dismiss listener
                    PopupWindow.OnDismissListener onDismissListener = (PopupWindow.OnDismissListener) ReflectionHelper.readField(popupWindow,
                        PopupWindow.class.getName(),"mOnDismissListener");
                    if (dismissRecorder != null && !(onDismissListener instanceof DismissListenerWrapper)) {
                        popupWindow.setOnDismissListener(new DismissListenerWrapper(popupWindow,onDismissListener,dismissRecorder));
                    }
                    if (onDismissListener == null) {
                        logger.log('d',"Popup window %s does not have dismiss listener", popupWindow);
                    } else {
                        logger.log('d',"wrapping popup window dismiss listener %s", onDismissListener);
                    }
                }
                hooked = true;
            }
        } else  if (isPopupDecorView(windowHost)){
            // The decor view is treated as a FrameLayout, and its first child as the popup
            // content.
            FrameLayout decor = (FrameLayout) windowHost;

            View content = decor.getChildAt(0);

            validatePopup(content, viewProvider.getView());

            View.OnTouchListener touchListener = null;
            // The touch listener lives in View's mListenerInfo, and a null info means no listener
            // is set. A DelegatingTouchListener found there marks the popup as already hooked.
            Object mListenerinfo = ReflectionHelper.readField(content, View.class.getName(),"mListenerInfo");
            if (mListenerinfo != null) {
                touchListener = (View.OnTouchListener) ReflectionHelper.readField(mListenerinfo, mListenerinfo.getClass().getName(),"mOnTouchListener");
            }

            if (touchListener instanceof DelegatingTouchListener) {
                hooked = false;
            } else {
                DelegatingTouchListener delegateTouchListener = new DelegatingTouchListener(callbackFactory.create(content.getContext(), viewProvider),touchListener);
                content.setOnTouchListener(delegateTouchListener);
                hooked = true;
            }
        } else {
            hooked = false;
        }


        return hooked;
    }
}

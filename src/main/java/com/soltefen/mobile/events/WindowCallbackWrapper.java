/*
 * Forwards every Window.Callback method to a wrapped callback, logging each call at verbose level
 * with a short detail of its argument. When nothing is wrapped, boolean methods answer false,
 * methods returning a View or ActionMode answer null and void methods do nothing, so the window
 * treats the call as unhandled. Subclasses override single methods and call super to keep the
 * forwarding. The log line runs before the null check, so it appears even when nothing is wrapped.
 */
package com.soltefen.mobile.events;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.logging.LogManager;

/**
 * Base class for a Window Callback wrapper.
 */
public abstract class WindowCallbackWrapper implements Window.Callback {

    private static final Logger LOG = LogManager.getLogger(WindowCallbackWrapper.class);

    /**
     * Public and non-final, so it can be replaced or set to null after construction; each method
     * checks it at call time, so a change applies from the next callback on.
     */
    public Window.Callback wrapped;

    /**
     * Only subclasses create wrappers; a null argument is accepted.
     */
    protected WindowCallbackWrapper(Window.Callback wrap) {
        wrapped = wrap;
    }

    /**
     * see {@code Window.Callback#dispatchGenericMotionEvent(MotionEvent)}
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // A null event is logged as -1 instead of being dereferenced, and is still forwarded
        // unchanged.
        LOG.log('v',"dispatchGenericMotionEvent motionEvent : %d",event != null ? event.getAction() : -1 );
        if (wrapped != null) {
            return wrapped.dispatchGenericMotionEvent(event);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#dispatchKeyEvent(KeyEvent)}
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // keyCodeToString turns the code into its constant name, such as KEYCODE_BACK, for the log
        // only.
        LOG.log('v',"dispatchKeyEvent key : %s",event != null ? KeyEvent.keyCodeToString(event.getKeyCode()) : "NULL" );
        if (wrapped != null) {
            return wrapped.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#dispatchKeyShortcutEvent(KeyEvent)}
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        LOG.log('v',"dispatchKeyShortcutEvent key : %s",event != null ? KeyEvent.keyCodeToString(event.getKeyCode()) : "NULL" );
        if (wrapped != null) {
            return wrapped.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#dispatchPopulateAccessibilityEvent(AccessibilityEvent)}
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // eventTypeToString gives the readable event type name for the log; a null event logs
        // NULL.
        LOG.log('v',"dispatchPopulateAccessibilityEvent accessibilityEvent : %s",event != null ? AccessibilityEvent.eventTypeToString(event.getEventType()) : "NULL" );
        if (wrapped != null) {
            return wrapped.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#dispatchTouchEvent(MotionEvent)}
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // TouchWindowCallback overrides this and calls it only after its detector has seen the
        // event.
        LOG.log('v',"dispatchTouchEvent motionEvent : %d",event != null ? event.getAction() : -1 );
        if (wrapped != null) {
            return wrapped.dispatchTouchEvent(event);
        }
        return false;
    }


    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        LOG.log('v',"dispatchTrackballEvent motionEvent : %d",event != null ? event.getAction() : -1 );
        // Trackball motion gets the same plain forwarding with no detector involved.
        if (wrapped != null) {
            return wrapped.dispatchTrackballEvent(event);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#onActionModeFinished(ActionMode)}
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {
        LOG.log('v',"onActionModeFinished");
        if (wrapped != null) {
            // Without a wrapped callback the notification is simply dropped.
            wrapped.onActionModeFinished(mode);
        }
    }

    /**
     * see {@code Window.Callback#onActionModeStarted(ActionMode)}
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        LOG.log('v',"onActionModeStarted");
        if (wrapped != null) {
            wrapped.onActionModeStarted(mode);
        }
    }

    /**
     * see {@code Window.Callback#onAttachedToWindow()}
     */
    @Override
    public void onAttachedToWindow() {
        LOG.log('v',"onAttachedToWindow");
        if (wrapped != null) {
            wrapped.onAttachedToWindow();
        }
    }

    /**
     * see {@code Window.Callback#onContentChanged()}
     */
    @Override
    public void onContentChanged() {
        LOG.log('v',"onContentChanged");
        if (wrapped != null) {
            wrapped.onContentChanged();
        }
    }

    /**
     * see {@code Window.Callback#onCreatePanelMenu(int,Menu)}
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // featureId is logged as a decimal int.
        LOG.log('v',"onCreatePanelMenu panelMenu : %d",featureId);
        if (wrapped != null) {
            return wrapped.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#onCreatePanelView(int)}
     */
    @Override
    public View onCreatePanelView(int featureId) {
        LOG.log('v',"onCreatePanelView pandelViewId : %d",featureId);
        if (wrapped != null) {
            return wrapped.onCreatePanelView(featureId);
        }
        // Null here means no custom panel view, so the window falls back to its default panel.
        return null;
    }

    /**
     * see {@code Window.Callback#onDetachedFromWindow()}
     */
    @Override
    public void onDetachedFromWindow() {
        LOG.log('v',"onDetachedFromWindow");
        // TouchWindowCallback reaches this only after its lifecycle listeners have had onResult.
        if (wrapped != null) {
            wrapped.onDetachedFromWindow();
        }
    }


    /**
     * see {@code Window.Callback#onMenuItemSelected(int,MenuItem)}
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LOG.log('v',"onMenuItemSelected title : %s",item != null ? item.getTitle() : "NULL" );
        if (wrapped != null) {
            return wrapped.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#onMenuOpened(int,Menu)}
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // featureId is boxed and printed as decimal text through %s.
        LOG.log('v',"onMenuOpened id : %s", featureId);
        if (wrapped != null) {
            return wrapped.onMenuOpened(featureId, menu);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#onPanelClosed(int,Menu)}
     */
    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        LOG.log('v',"onPanelClosed index %d", featureId);
        if (wrapped != null) {
            wrapped.onPanelClosed(featureId, menu);
        }
    }

    /**
     * see {@code Window.Callback#onPreparePanel(int,View,Menu)}
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        LOG.log('v',"onPreparePanel panel : %d",featureId);
        if (wrapped != null) {
            // TouchWindowCallback calls this after notifying its listeners; a false result keeps
            // the panel from being shown.
            return wrapped.onPreparePanel(featureId, view, menu);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#onSearchRequested()}
     */
    @Override
    public boolean onSearchRequested() {
        LOG.log('v',"onSearchRequested");
        if (wrapped != null) {
            return wrapped.onSearchRequested();
        }
        // False reports that no search was started.
        return false;
    }

    /**
     * see {@code Window.Callback#onSearchRequested(SearchEvent)}
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean onSearchRequested(SearchEvent event) {
        // SearchEvent and this overload exist from API 23, so the platform calls it only on those
        // versions; older ones use the no-argument form above.
        LOG.log('v',"onSearchRequested");
        if (wrapped != null) {
            return wrapped.onSearchRequested(event);
        }
        return false;
    }

    /**
     * see {@code Window.Callback#onWindowAttributesChanged(WindowManager.LayoutParams)  }
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        LOG.log('v',"onWindowAttributesChanged");
        if (wrapped != null) {
            wrapped.onWindowAttributesChanged(params);
        }
    }

    /**
     * see {@code Window.Callback#onWindowFocusChanged(boolean) }
     */
    @Override
    public void onWindowFocusChanged(boolean status) {
        // TouchWindowCallback reaches this after its own focus listeners ran.
        LOG.log('v',"onWindowFocusChanged, change status %b",status);
        if (wrapped != null) {
            wrapped.onWindowFocusChanged(status);
        }
    }

    /**
     * see {@code Window.Callback#onWindowStartingActionMode(android.view.ActionMode.Callback) }
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        LOG.log('v',"onWindowStartingActionMode");
        if (wrapped != null) {
            // Null lets the system start the action mode itself.
            return wrapped.onWindowStartingActionMode(callback);
        }
        return null;
    }

    /**
     * see {@code Window.Callback#onWindowStartingActionMode(android.view.ActionMode.Callback , int ) }
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The typed overload exists from API 23, like the SearchEvent one; the type is logged as a
        // decimal int.
        LOG.log('v',"onWindowStartingActionMode type %d",type);
        if (wrapped != null) {
            return wrapped.onWindowStartingActionMode(callback, type);
        }
        return null;
    }
}

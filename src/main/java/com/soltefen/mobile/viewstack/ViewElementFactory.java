/*
 * Wraps what can appear on screen (activity windows, dialogs, popup windows and popup decor views)
 * in WindowTarget elements for the view stack. createElement chooses the wrapper from the host's
 * runtime type. Each wrapper holds its host only through a weak reference and records the host's
 * hash code at construction, so hashing keeps working after the host is collected. Elements expose
 * their views, owning activity, type and whether the walk for visible elements continues beneath
 * them. The live wrappers draw through a ScreenshotCapture renderer in setListener, and
 * NullViewElement stands in when nothing is wrapped.
 */
package com.soltefen.mobile.viewstack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.soltefen.mobile.capture.overlay.ScreenshotCapture;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.b.hooks.WindowHooker;
import com.soltefen.mobile.b.hooks.WindowTarget;

import java.lang.ref.WeakReference;

/**
 * View elements are used on the view stack. They wrap android's views and contain some information on the view
 * type, screen bounds and other required info such as a callback to the current view to be captured.
 */

public final class ViewElementFactory {

    /**
     * Wraps the given window, popup, dialog or popup view in a matching view element.
     *
     * @param host the object to wrap.
     * @return the view element, or {@code null} if the object is not supported.
     */
    public static WindowTarget createElement(final Object host) {
        // Stays null unless the popup-decor branch wraps a plain View; every other path either
        // returns directly or falls through to return null.
        WindowTarget element = null;
        if (host == null) {
            return null;
        }
        // Checks run in a fixed order: Window, PopupWindow, Dialog, then popup decor. The first
        // match decides the wrapper.
        if (host instanceof Window) {
            return new WindowViewElement((Window) host);
        }
        if (host instanceof PopupWindow) {
            // A PopupWindow is wrapped by its content view; with no content view set, nothing is
            // created and null is returned.
            final View contentView = ((PopupWindow) host).getContentView();
            if (contentView != null) {
                return new PopupViewElement(contentView);
            }
        } else {
            if (host instanceof Dialog) {
                return new DialogViewElement((Dialog) host);
            }
            if (WindowHooker.isPopupDecor(host)) {
                // For a popup decor that is a ViewGroup, the first child is wrapped instead of the
                // group; an empty group or a null first child yields null.
                if (host instanceof ViewGroup) {
                    final ViewGroup group = (ViewGroup) host;
                    if (group.getChildCount() > 0) {
                        final View firstChild = group.getChildAt(0);
                        if (firstChild != null) {
                            return new PopupViewElement(firstChild);
                        }
                    }
                } else if (host instanceof View) {
                    element = new PopupViewElement((View) host);
                }
            }
        }
        return element;
    }

    /**
     * Used when the stack is empty to avoid NPE.
     */
    static final class NullViewElement implements WindowTarget {

        /**
         * Every accessor reports nothing: null host, views and activity, inactive, and type
         * Unknown. This lets callers of ViewStack.peekTop read an empty stack without null checks.
         */
        @Override
        public Object getHost() {
            return null;
        }

        @Override
        public View getView() {
            return null;
        }

        @Override
        public View getRootView() {
            return null;
        }

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public ViewStackSource.ElementType2 getElementType() {
            return ViewStackSource.ElementType2.Unknown;
        }

        /**
         * Drawing is a no-op, so capturing an empty stack renders nothing.
         */
        @Override
        public void setListener(ScreenshotCapture.ViewRenderer renderer) {

        }

        @Override
        public String toString() {
            return "NullableViewElement";
        }
    }

    /**
     * A class that represents an android Dialog.
     */
    static final class DialogViewElement implements WindowTarget {
        /**
         * Weak, so this element never keeps a dismissed dialog alive; the accessors return null
         * once it is collected.
         */
        private final WeakReference<Dialog> dialogRef;
        /**
         * Captured once so hashCode stays stable after the dialog is collected, which
         * ViewStack.removeByHash relies on; a null dialog gives -1.
         */
        private final int hash;

        private DialogViewElement() {
            this(null);
        }

        DialogViewElement(final Dialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
            this.hash = dialog != null ? dialog.hashCode() : -1;
        }

        @Override
        public final Object getHost() {
            return dialogRef.get();
        }

        @Override
        public final View getView() {
            final Dialog dialog = dialogRef.get();
            View view = null;
            if (dialog != null && dialog.getWindow() != null) {
                // Returns the root of the dialog's decor view, while getRootView below returns the
                // window's currently focused view.
                view = dialog.getWindow().getDecorView().getRootView();
            }
            return view;
        }

        @Override
        public final View getRootView() {
            final Dialog dialog = dialogRef.get();
            View view = null;
            if (dialog != null && dialog.getWindow() != null) {
                // Null when no view in the dialog's window has focus.
                view = dialog.getWindow().getCurrentFocus();
            }
            return view;
        }

        @Override
        public final Activity getActivity() {
            final Dialog dialog = dialogRef.get();
            if (dialog != null) {
                // Prefers the dialog's context when it is an Activity, then the owner activity set
                // on the dialog; any other context with no owner gives null.
                if (dialog.getContext() instanceof Activity) {
                    return (Activity) dialog.getContext();
                }
                if (dialog.getOwnerActivity() != null) {
                    return dialog.getOwnerActivity();
                }
            }
            return null;
        }

        @Override
        public boolean isActive() {
            // Always active, so ViewStack.getVisibleElements keeps collecting past a dialog to the
            // elements beneath it.
            return true;
        }

        @Override
        public final boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || DialogViewElement.class != obj.getClass()) {
                return false;
            }
            // Equality follows the live dialogs: two elements whose dialogs were both collected
            // compare equal, and a live dialog compared with a collected one gives false.
            final Dialog dialog1 = ((DialogViewElement) obj).dialogRef.get();
            final Dialog dialog2 = this.dialogRef.get();
            if (dialog2 != null) {
                return dialog2.equals(dialog1);
            }
            return dialog1 == null;
        }

        @Override
        public final ViewStackSource.ElementType2 getElementType() {
            return ViewStackSource.ElementType2.Dialog;
        }

        @Override
        public final void setListener(final ScreenshotCapture.ViewRenderer renderer) {
            final View view = getView();
            if (view != null) {
                // Draws the decor root centered through the renderer; nothing is drawn once the
                // dialog or its window is gone.
                renderer.drawCentered(view);
            }
        }

        @Override
        public final int hashCode() {
            return hash;
        }

        @Override
        public final String toString() {
            final Dialog dialog = dialogRef.get();
            return new StringBuilder().append(DialogViewElement.class.getSimpleName()).
                    append(dialog != null ?  dialog.toString() : "NULL").toString();
        }
    }

    /**
     * A class representing an android Window (for an activity).
     */
    static final class WindowViewElement implements WindowTarget {

        private final WeakReference<Window> windowRef;
        /**
         * Same role as the dialog hash: fixed at construction, -1 for a null window.
         */
        private final int hash;

        private WindowViewElement() {
            this(null);
        }

        WindowViewElement(final Window window) {
            this.windowRef = new WeakReference<>(window);
            this.hash = window != null ? window.hashCode() : -1;
        }

        @Override
        public final Object getHost() {
            return windowRef.get();
        }

        @Override
        public final View getView() {
            final Window window = windowRef.get();
            View view = null;
            if (window != null) {
                // Root of the window's decor view; getRootView below gives the focused view
                // instead, or null when nothing has focus.
                view = window.getDecorView().getRootView();
            }
            return view;
        }

        @Override
        public final View getRootView() {
            final Window window = windowRef.get();
            View view = null;
            if (window != null) {
                view = window.getCurrentFocus();
            }
            return view;
        }

        @Override
        public final Activity getActivity() {
            final Window window = windowRef.get();
            // Only a window whose context is itself an Activity yields one; other contexts give
            // null.
            if (window != null && window.getContext() instanceof Activity) {
                return (Activity) window.getContext();
            }
            return null;
        }

        @Override
        public final boolean isActive() {
            final Window window = windowRef.get();
            // Only a live floating window counts as active; a non-floating window, or a collected
            // one, ends the getVisibleElements walk at this element.
            return window != null && window.isFloating();
        }

        @Override
        public final boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || WindowViewElement.class != obj.getClass()) {
                return false;
            }
            final Window window1 = ((WindowViewElement) obj).windowRef.get();
            final Window window2 = this.windowRef.get();
            if (window2 != null) {
                return window2.equals(window1);
            }
            return window1 == null;
        }

        @Override
        public final ViewStackSource.ElementType2 getElementType() {
            final Object target = windowRef.get();
            // A collected window falls back to Activity rather than FloatingWindow.
            if (target instanceof Window && ((Window) target).isFloating()) {
                return ViewStackSource.ElementType2.FloatingWindow;
            }
            return ViewStackSource.ElementType2.Activity;
        }

        @Override
        public final void setListener(final ScreenshotCapture.ViewRenderer renderer) {
            final View v = getView();
            if (v != null) {
                // Floating windows are drawn centered like dialogs; a non-floating window is drawn
                // directly onto the capture canvas, scaled by the capture's scale factors.
                if (isActive()) {
                    renderer.drawCentered(v);
                } else {
                    ScreenshotCapture.CanvasState canvasState = renderer.capture.drawState;
                    final Canvas mCanvas = canvasState.canvas;
                    final long startTime = System.currentTimeMillis();
                    // Canvas.save returns the save count from before this save, which is 1 on a
                    // canvas with no outstanding saves. A higher value means earlier state is
                    // still on the canvas, and the method throws rather than drawing under it.
                    if (mCanvas.save() > 1) {
                        throw new RuntimeException("canvas state unexpected");
                    }
                    mCanvas.scale(canvasState.scaleX, canvasState.scaleY);
                    v.draw(mCanvas);
                    // Logs how many milliseconds the scale and draw took.
                    ScreenshotCapture.getLogger().log('d', "TIME ON UI THREAD %d", System.currentTimeMillis() - startTime);
                }
            }
        }

        @Override
        public final int hashCode() {
            return hash;
        }

        @Override
        public final String toString() {
            final Window window = windowRef.get();
            return new StringBuilder().append(WindowViewElement.class.getSimpleName()).
                    append(window != null ?  window.toString() : "NULL").toString();
        }
    }

    /**
     * A class that represents an android Popup.
     */
    static final class PopupViewElement implements WindowTarget {

        /**
         * Weak reference to the wrapped popup view; the stored origin and hash outlive it.
         */
        private final WeakReference<View> viewRef;
        /**
         * Screen position of the popup's top-left corner, read once at construction, so later
         * moves of the popup are not reflected when drawing.
         */
        private final Point origin;
        private final int hash;

        /**
         * Requires a non-null view, because its screen bounds and hash code are read immediately.
         */
        PopupViewElement( View view) {
            this.viewRef = new WeakReference<>(view);
            final Rect bounds = ViewUtils.getScreenBounds(view);
            origin = new Point(bounds.left, bounds.top);
            this.hash = view.hashCode();


        }
        @Override
        public final Object getHost() {
            return this.viewRef.get();
        }

        @Override
        public final View getView() {
            final View view = this.viewRef.get();
            if (view == null) {
                return null;
            }
            // Returns the hierarchy's root, whereas getRootView returns the wrapped view itself.
            return view.getRootView();
        }

        @Override
        public final View getRootView() {
            return this.viewRef.get();
        }

        @Override
        public final Activity getActivity() {
            final View view = this.viewRef.get();
            if (view != null) {
                final Context context = view.getContext();
                // Only a view whose context is directly an Activity yields one.
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
            return null;
        }

        @Override
        public boolean isActive() {
            // Always active, like dialogs, so the visible-elements walk continues beneath a popup.
            return true;
        }

        @Override
        public final boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || PopupViewElement.class != obj.getClass()) {
                return false;
            }
            // Same rule as the other wrappers: live views are compared, and two collected views
            // compare equal.
            final View view1 = this.viewRef.get();
            final View view2 = ((PopupViewElement) obj).viewRef.get();
            if (view1 != null) {
                return view1.equals(view2);
            }
            return view2 == null;
        }

        @Override
        public final ViewStackSource.ElementType2 getElementType() {
            return ViewStackSource.ElementType2.Popup;
        }

        @Override
        public final void setListener(final ScreenshotCapture.ViewRenderer renderer) {
            final View view = this.viewRef.get();
            if (view != null) {
                // Draws only the wrapped view, not its root, at the origin recorded when the
                // element was created.
                renderer.drawAt(origin, view);
            }
        }

        @Override
        public final int hashCode() {
            return this.hash;
        }

        @Override
        public final String toString() {
            final String simpleName = PopupViewElement.class.getSimpleName();
            final View view = this.viewRef.get();
            return simpleName + (view != null ? view.toString() : "NULL");
        }
    }

}

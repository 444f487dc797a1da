/*
 * Keeps a process-wide stack of WindowTarget elements, newest on top, that other code pushes, pops
 * and removes as windows, dialogs and popups come and go. Reads derive the current screen from it.
 * peekTop substitutes a NullViewElement when the stack is empty, and getCurrentType reports
 * Background while inBackground is set. getVisibleElements collects the elements shown together,
 * and getActivity finds the nearest owning activity. Methods that touch the deque synchronize on
 * the instance, and the singleton is created lazily and dropped by reset.
 */
package com.soltefen.mobile.viewstack;

import android.app.Activity;
import android.view.View;

import com.soltefen.mobile.lifecycle.BackgroundListener;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.b.hooks.WindowTarget;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stack of view elements (windows, dialogs, popups) currently shown.
 */

public class ViewStack implements ViewStackSource {

    private static final Logger LOG = LogManager.getLogger(ViewStack.class);
    static ViewStack instance;

    public volatile boolean hasDialogOrActivity;

    /**
     * ArrayDeque.push adds at the head and iteration starts there, so every loop below walks from
     * top to bottom.
     */
    public final Deque<WindowTarget> viewStack;
    /**
     * Copy-on-write, so listeners can be iterated while others are added, without locking this
     * object.
     */
    public final List<BackgroundListener> backgroundListeners;
    private final WindowTarget nullElement;
    public volatile boolean inBackground;



    private ViewStack() {
        viewStack = new ArrayDeque<>();
        backgroundListeners = new CopyOnWriteArrayList<>();
        nullElement = new ViewElementFactory.NullViewElement();
    }

    public static synchronized ViewStack getInstance() {
        if(instance ==null) {
            instance = new ViewStack();
        }
        return instance;
    }

    /**
     * Clears the stack and the listeners and drops the instance, so the next getInstance call
     * builds a fresh, empty stack.
     */
    public static synchronized void reset() {
        instance.viewStack.clear();
        instance.backgroundListeners.clear();
        instance = null;
    }


    /**
     * Removes only the topmost element whose hashCode matches. Wrappers fix their hash at
     * construction, so an element can still be found after its host is collected.
     */
    public final synchronized void removeByHash(final int elementHash) {
        final Iterator<WindowTarget> itr = viewStack.iterator();
        WindowTarget elementToRemove = null;
        while (itr.hasNext()) {
             WindowTarget element = itr.next();
            if(elementHash == element.hashCode()) {
                elementToRemove = element;
                itr.remove();
                break;
            }
        }
        if(elementToRemove != null) {
            LOG.log('d', "Removed view element from stack: %s", elementToRemove);
        }
    }

    @Override
    public final ElementType2 getCurrentType() {
        // Background overrides whatever is on the stack; with an empty stack the placeholder
        // element yields Unknown.
        if (inBackground) {
            return ElementType2.Background;
        }
        return peekTop().getElementType();
    }

    /**
     * Should be called whenever a new element is to be added to the stack
     * This can be either Activity element or a view element (e.g dialog,popup,etc)
      * @param windowTarget the object to add to the stack.
     */
    public final synchronized void push(WindowTarget windowTarget) {
        if (windowTarget == null) {
            return;
        }
        final Iterator<WindowTarget> itr = viewStack.iterator();
        boolean shouldAdd = true;
        while (itr.hasNext()) {
            WindowTarget element = itr.next();
            // Duplicates are detected with the wrappers' equals, which compares hosts; an element
            // already present stays where it is instead of moving to the top.
            if (element.equals(windowTarget)) {
                shouldAdd = false;
                break;
            }
        }
        if (shouldAdd) {
            viewStack.push(windowTarget);
            LOG.log('d', "Added new element to the view stack: %s", windowTarget);
        }
        // Re-evaluated even when nothing was added. push only sets the flag, never clears it.
        ElementType2 windowType = getCurrentType();
        if (windowType.equals(ElementType2.Dialog) || windowType.equals(ElementType2.Activity)) {
            hasDialogOrActivity = true;
        }
    }


    public final void addBackgroundListener(BackgroundListener listener) {
        if (listener != null) {
            LOG.log('i', "New OnAppBackground listener %s added", listener);
            backgroundListeners.add(listener);
        }
    }

    /**
     * Empties the view stack and fills it with the given elements.
     * @param viewStack The view stack
     */
    public final synchronized void setViewStack(Collection<WindowTarget> viewStack) {
        this.viewStack.clear();
        // addAll appends at the tail, so the collection's first element becomes the top: given [A,
        // B], peekTop returns A.
        this.viewStack.addAll(viewStack);

        LOG.log('d', "Setting new view stack: %s", viewStack);
    }

    /**
     * Retrieve the top element of the view stack.
     * This method should be called when a new view is drawn.
      * @return The top of the stack.
     */
    public final synchronized WindowTarget peekTop() {
        WindowTarget windowTarget = viewStack.peek();
        if(windowTarget == null) {
            return nullElement;
        }
        else {
            return windowTarget;
        }
    }

    public final synchronized Collection<WindowTarget> getVisibleElements() {
        Deque<WindowTarget> stack = new ArrayDeque<>();
        // Walks from the top, taking each element up to and including the first inactive one. It
        // pushes them into a new deque, so the result runs bottom to top. Example: top-to-bottom
        // [popup, dialog, activity window, older window] gives activity window, dialog, popup, and
        // the older window is left out.
        for (WindowTarget e : viewStack) {
            stack.push(e);
            if (!e.isActive()) {
                break;
            }
        }
        return stack;
    }

    public final synchronized void pop() {
        if(!viewStack.isEmpty()) {
            WindowTarget removed = viewStack.pop();
            LOG.log('d', "Removed view element from stack: %s", removed);
        }
    }

    public final synchronized View getWindowView() {
        Activity activity = getActivity();
        if (activity != null) {
            return ViewUtils.getRootView(activity.getWindow());
        }
        return null;
    }

    /**
     * Iterate through viewStack from the top and get the first activity found.
     */
    public final synchronized Activity getActivity() {
        for (WindowTarget element : viewStack) {
            // Searches from the top, so the nearest element that reports an activity decides the
            // result.
            if (element.getActivity() != null) {
                return element.getActivity();
            }
        }
        return null;
    }

    public final synchronized String getActivityName() {
        Activity activity = getActivity();
        // Returns the activity's simple class name, or null when no element on the stack reports
        // an activity.
        return ((activity != null) ? activity.getClass().getSimpleName() : null);
    }
}

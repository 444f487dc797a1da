package com.soltefen.mobile.lifecycle;

/**
 * Interface that unites several interfaces to represent All the Listeners the {@link WindowMonitor} needs
 */
public interface WindowEventListener extends  ViewTracker,
        ActivityCallbacks, ActivityObserver, ResultListener

{
}

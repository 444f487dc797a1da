/*
 * Adapts lifecycle events for a ProcessLifecycleWatcher. callMethods forwards only ON_STOP to
 * onAppStopped, and when a MethodCallsLogger is given, its approveCall must agree first.
 */
package com.mirodor.flagship.core.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public  class ProcessLifecycleWatcher_LifecycleAdapter implements GeneratedAdapter {
    final ProcessLifecycleWatcher watcher;


    ProcessLifecycleWatcher_LifecycleAdapter(ProcessLifecycleWatcher receiver) {
        this.watcher = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The catch-all pass dispatches nothing, so only the per-event pass below can reach the
        // watcher.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppStopped", 1)) {
                watcher.onAppStopped();

            }
            return;
        }




    }
}

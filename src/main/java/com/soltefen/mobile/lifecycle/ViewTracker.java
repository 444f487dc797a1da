/*
 * Has start and stop, plus a hook that receives an ElementFinder for each session event.
 */
package com.soltefen.mobile.lifecycle;

import com.soltefen.mobile.viewstack.ElementFinder;

public interface ViewTracker {

    void start();
    void stop();
    void onSessionEvent(ElementFinder element);
}

/*
 * Notified when the application moves between background and foreground.
 */
package com.soltefen.mobile.lifecycle;

public interface BackgroundListener {
    void onEnterBackground();
    void onEnterForeground();
}

/*
 * Supplies the default Display from the window service. It also binds the DisplaySizeSource,
 * OrientationSource and WindowSizeSource interfaces to their tracker and receiver implementations,
 * each returned unchanged.
 */
package com.salesforce.android.sos.screen;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenModule {

    Display provideDefaultDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    DisplaySizeSource provideDisplaySizeSource(DisplaySizeTracker tracker) {
        return tracker;
    }

    OrientationSource provideOrientationSource(OrientationReceiver orientationReceiver) {
        return orientationReceiver;
    }

    WindowSizeSource provideWindowSizeSource(WindowSizeTracker windowSizeTracker) {
        return windowSizeTracker;
    }
}

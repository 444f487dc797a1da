/*
 * Supplies a new Handler and a new Gson each time a method is called.
 */
package com.salesforce.android.sos.availability;

import android.os.Handler;

import com.google.gson.Gson;

class AvailabilityModule {

    Handler provideHandler() {
        return new Handler();
    }

    Gson provideGson() {
        return new Gson();
    }
}

/*
 * Supplies the objects the SOS service's components depend on. These are the service itself under
 * three types, the options and configuration passed in at construction, and platform objects
 * derived from a Context. Each factory calls one provide method, and several of these take the
 * Context provided here. Some methods return the same stored object on every call, while
 * provideAVProvider, provideHandler and provideBus build a new one each time.
 */
package com.salesforce.android.sos.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import com.salesforce.android.service.common.utilities.internal.android.notification.NotificationManager;
import com.salesforce.android.service.common.utilities.internal.android.notification.SalesforceNotificationManager;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosOptions;
import com.salesforce.android.sos.client.VersionInformation;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.provider.opentok.OTProvider;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

/**
 * Dagger module
 *
 */
public class ServiceModule {

    private SosService mSosService;
    private SosOptions mOptions;
    private SosConfiguration mConfiguration;

    public ServiceModule(SosService sosService, SosOptions sosOptions, SosConfiguration configuration) {
        mSosService = sosService;
        mOptions = sosOptions;
        mConfiguration = configuration;
    }

    /**
     * The service doubles as Context, SosService and Injector; all three methods return the same
     * object.
     */
    Context provideContext() {
        return mSosService;
    }

    SosService provideService() {
        return mSosService;
    }

    Injector provideInjector() {
        return mSosService;
    }

    SosOptions provideOptions() {
        return mOptions;
    }

    SosConfiguration provideConfiguration() { return mConfiguration; }

    AVProvider provideAVProvider() {
        return new OTProvider();
    }

    int provideDeviceSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    Handler provideHandler() {
        // The no-argument Handler binds to the Looper of the calling thread, which must have one.
        return new Handler();
    }

    VersionInformation provideVersionInfo() {
        return mSosService.getVersionInfo();
    }

    WindowManager provideWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    Typeface provideTypeface(Context context, SosConfiguration config) {
        // With no asset font configured the platform default is used; otherwise the font is loaded
        // from the app's assets by that path.
        if (config.getAssetTtf() == null) {
            return Typeface.DEFAULT;
        }
        else {
            return Typeface.createFromAsset(context.getAssets(), config.getAssetTtf());
        }
    }

    NotificationManager provideNotificationManager(Context context) {
        return SalesforceNotificationManager.from(context);
    }

    Resources providesResources(Context context) {
        return context.getResources();
    }

    SharedPreferences provideSharedPreferences(Context context) {
        // Private preferences file named sos_state, so every caller reads and writes the same
        // file.
        return context.getSharedPreferences("sos_state", Context.MODE_PRIVATE);
    }

    EventBus provideBus() {
        EventBusBuilder builder = EventBus.builder();
        // No NoSubscriberEvent is posted and nothing is logged when an event has no subscriber.
        // Exceptions thrown by subscribers are thrown back to the poster instead of being only
        // logged.
        builder.sendNoSubscriberEvent(false);
        builder.logNoSubscriberMessages(false);
        builder.throwSubscriberException(true);
        return builder.build();
    }
}

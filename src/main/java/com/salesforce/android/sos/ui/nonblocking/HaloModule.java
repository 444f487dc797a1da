package com.salesforce.android.sos.ui.nonblocking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.android.sos.camera.CameraValidator;
import com.salesforce.android.sos.screen.ScaleManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

/**
 * Binds some dependencies needed to control Halo specific UI aspects.
 * This also serves as the API used to inject parameters into the builder.
 *
 * @see HaloComponent for parent.
 */
public class HaloModule {
    private CameraValidator mCameraValidator;
    private Context mContext;
    private ScaleManager mScaleManager;

    public HaloModule(Context context, ScaleManager scaleManager, CameraValidator cameraValidator) {
        mContext = context;
        mScaleManager = scaleManager;
        mCameraValidator = cameraValidator;
    }

    CameraValidator provideCameraValidator() {
        return mCameraValidator;
    }

    Context provideContext() {
        return mContext;
    }

    /**
     * Not cached: each call makes a Handler on the calling thread's Looper. Looper.myLooper() is
     * null on a thread without one, so call this from a Looper thread such as the main thread.
     */
    Handler provideHandler() {
        return new Handler(Looper.myLooper());
    }

    ScaleManager provideScaleManager() {
        return mScaleManager;
    }

    /**
     * Provides a module specific EventBus for decoupled communication.
     *
     * @return a new EventBus instance
     */
    EventBus provideUxEventBus() {
        // Each call builds a separate bus; the component scopes it so that one bus is shared per
        // component.
        EventBusBuilder builder = EventBus.builder();
        builder.sendNoSubscriberEvent(false);
        builder.logNoSubscriberMessages(false);
        return builder.build();
    }
}

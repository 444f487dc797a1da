/*
 * Supplies the capture package's dependencies to Dagger: a single-thread executor, a main-looper
 * handler, the keyboard overlay bitmap and a preview surface. It also binds KitKatCamera,
 * CaptureCoordinator and ShareTypeManager to the BaseCamera, FrameHandler and ShareType types they
 * are requested as. Each method is called from its matching CaptureModule_Provide factory.
 */
package com.salesforce.android.sos.capturer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.R;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.camera.KitKatCamera;
import com.salesforce.android.sos.camera.PreviewSurface;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CaptureModule {
    private static final ServiceLogger log = ServiceLogging.getLogger(CaptureModule.class);

    Executor provideExecutor() {
        // A new executor is built on each call, so tasks sent to one instance run one at a time in
        // the order they were submitted.
        return Executors.newSingleThreadExecutor();
    }

    Handler provideHandler() {
        // The handler is bound to the main looper, so anything posted through it runs on the UI
        // thread.
        return new Handler(Looper.getMainLooper());
    }

    Bitmap provideKeyboardOverlayBitmap(Context context) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sos_keyboard);

        } catch (Exception e) {
            // As we are loading a drawable here...  it's best we handle any exceptions here.
            log.error("Could not load keyboard bitmap resource. {}", e.getMessage());
            // A failed decode leaves the result null instead of letting the exception propagate.
            bitmap = null;
        }

        return bitmap;
    }

    PreviewSurface providePreviewSurface(Context context) {
        return new PreviewSurface(context);
    }

    BaseCamera provideCamera(KitKatCamera camera) {
        return camera;
    }

    FrameHandler provideCapture(CaptureCoordinator captureCoordinator) {
        return captureCoordinator;
    }

    ShareType provideShareType(ShareTypeManager shareTypeManager) {
        return shareTypeManager;
    }

}

/*
 * Supplies three video dependencies: the camera preview surface, the audio level view and the
 * micro view margin in pixels. VideoModule_ProvideAudioLevelViewFactory calls
 * provideAudioLevelView.
 */
package com.salesforce.android.sos.video;

import android.content.Context;
import android.content.res.Resources;

import com.salesforce.android.sos.R;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.service.Injector;
import com.salesforce.android.sos.ui.nonblocking.views.AudioLevelView;
import com.salesforce.android.sos.video.views.CameraVideoSurface;

public class VideoModule {

    CameraVideoSurface provideCameraVideoSurface(Context context, BaseCamera camera, Injector injector) {
        CameraVideoSurface videoSurface = new CameraVideoSurface(context);
        // Seeds the surface with the camera's current frame size so it has a source size before
        // VideoManager refreshes it in onLoaded or onOrientationChange.
        videoSurface.setSourceFrameSize(camera.getFrameSize());
        return videoSurface;
    }

    AudioLevelView provideAudioLevelView(Context context) {
        return new AudioLevelView(context);
    }

    int provideMicroViewMargin(Resources resources) {
        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // display.
        return resources.getDimensionPixelSize(R.dimen.sos_video_screen_margin);
    }
}

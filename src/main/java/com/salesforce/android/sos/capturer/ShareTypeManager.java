/*
 * Keeps the current share type (screen sharing or one of the two cameras) and switches it in
 * response to event bus messages. setup picks the starting type from configuration and camera
 * availability. Swap, toggle and change-request events each validate their input and then go
 * through setShareType, which remembers the previous camera and posts a ShareTypeChange event with
 * the old and new types. Because setShareType calls a method on the current type, setup must run
 * before setShareType is called.
 */
package com.salesforce.android.sos.capturer;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.api.ApiEvent;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.camera.CameraEvent;
import com.salesforce.android.sos.camera.CameraValidator;
import com.salesforce.android.sos.component.Component;

import de.greenrobot.event.EventBus;

public class ShareTypeManager implements Component, ShareType {
    private static final ServiceLogger log = ServiceLogging.getLogger(ShareTypeManager.class);

    EventBus mBus;
    SosConfiguration mConfiguration;
    CameraValidator mCameraValidator;

    /** The active ShareType to use. */
    private SosShareType mCurrentShareType;
    /** The camera that was in use before the last share type change away from it. */
    @Nullable
    private SosShareType mLastUsedCamera;

    ShareTypeManager() {
    }

    @Override
    public SosShareType getCurrentShareType() {
        return mCurrentShareType;
    }

    @Override
    public SosShareType getInitialShareType() {
        // A camera is chosen only when the configured default is a camera and two-way video works;
        // even then, the validator decides which camera, not the configured value.
        if (mConfiguration.getDefaultShareType().isCamera() && mCameraValidator.isTwoWayVideoUsable()) {
            return mCameraValidator.getDefaultShareType();
        }
        return SosShareType.ScreenSharing;
    }

    @Override
    @Nullable
    public SosShareType getLastUsedCamera() {
        return mLastUsedCamera;
    }

    @Override
    public boolean isCameraAvailable() {
        return mCameraValidator.isTwoWayVideoUsable();
    }

    public void onEvent(CameraEvent.CameraSwap cameraSwap) {
        // Only flips between the two cameras; a swap while screen sharing changes nothing.
        if (mCurrentShareType == SosShareType.BackFacingCamera) {
            setShareType(SosShareType.FrontFacingCamera);
        } else if (mCurrentShareType == SosShareType.FrontFacingCamera) {
            setShareType(SosShareType.BackFacingCamera);
        }
    }

    public void setShareType(SosShareType shareType) {
        SosShareType oldShareType = mCurrentShareType;
        mCurrentShareType = shareType;
        // Example: going from BackFacingCamera to ScreenSharing stores BackFacingCamera here, so a
        // later toggle back on returns to the back camera; switching to the type already set still
        // posts an event.
        if (oldShareType.isCamera()) {
            mLastUsedCamera = oldShareType;
        }
        mBus.post(new CaptureEvent.ShareTypeChange(oldShareType, shareType));
    }

    @Override
    public void setup() {
        mBus.register(this);
        mCurrentShareType = getInitialShareType();
        // Field Services mode replaces ScreenSharing with the validator's default camera; when a
        // camera was already chosen, getInitialShareType got it from the same validator call.
        if (mConfiguration.isFieldServicesEnabled() || mCurrentShareType.isCamera()) {

            mCurrentShareType = mCameraValidator.getDefaultShareType();
        }
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    /**
     * Responds to a {@link ApiEvent.CameraToggled} event and performs all the necessary logic to change to the new ShareType.
     *
     * @param cameraToggled the event thrown by the API
     */
    public void onEvent(ApiEvent.CameraToggled cameraToggled)
    {
        final boolean cameraEnabled = cameraToggled.isCameraEnabled();
        // Toggling is ignored entirely in Field Services mode, including requests to turn the
        // camera off.
        if (mConfiguration.isFieldServicesEnabled()) {
            log.warn("Camera toggle is not available during Field Services mode.");
            return;
        }

        // An availability of 1 means two-way video is not supported by this device.
        if (cameraEnabled && mCameraValidator.getCameraAvailability() == 1) {
            log.warn("Unable to start Two-way video because it is not supported by this device.");
            return;
        }

        // Enabling goes to the validator's default camera the first time, or back to the last
        // camera used; every other case, including disabling, falls through to ScreenSharing.
        if (cameraEnabled && mLastUsedCamera == null && mCurrentShareType == SosShareType.ScreenSharing) {
            setShareType(mCameraValidator.getDefaultShareType());
        } else if (cameraEnabled && mLastUsedCamera != null) {
            final SosShareType lastType = mLastUsedCamera;
            setShareType(lastType);
        } else {
            setShareType(SosShareType.ScreenSharing);
        }
    }

    /**
     * Responds to a {@link CaptureEvent.ShareTypeChangeRequest} event and performs all the necessary
     * logic to change to the requested ShareType.
     *
     * @param shareTypeChangeRequest the event thrown by the Client API
     */
    public void onEvent(CaptureEvent.ShareTypeChangeRequest shareTypeChangeRequest) {
        final SosShareType newShareType = shareTypeChangeRequest.getShareType();
        // A request for the type already active is dropped without posting any event.
        if (newShareType.equals(mCurrentShareType)) {
            return;
        }

        // Validating Share Type
        if (newShareType.equals(SosShareType.ScreenSharing) && mConfiguration.isFieldServicesEnabled()) {
            log.warn("Screen sharing is not available in Field Services mode");
            return;
        }
        if (newShareType.equals(SosShareType.FrontFacingCamera) && !mCameraValidator.isFrontFacingCameraUsable()) {
            log.warn("Front Facing Camera is not available. Unable to change share type.");
            return;
        }
        if (newShareType.equals(SosShareType.BackFacingCamera) && !mCameraValidator.isBackFacingCameraUsable()) {
            log.warn("Back Facing Camera is not available. Unable to change share type.");
            return;
        }

        setShareType(newShareType);
    }
}

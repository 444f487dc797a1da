package com.salesforce.android.sos.camera;

import android.hardware.Camera;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosShareType;

/**
 * Checks which cameras the device has against what the configuration asks for, and picks the
 * camera a two-way video session starts with.
 */
public class CameraValidator {
    /** One camera: two-way video works, but the cameras cannot be swapped. */
    public static final int CAMERA_SINGLE = 0;
    /** No camera: two-way video is not supported by this device. */
    public static final int CAMERA_NONE = 1;
    /** A front and a back camera. */
    public static final int CAMERA_BOTH = 2;

    SosConfiguration mConfiguration;

    CameraValidator() {
    }

    /**
     * @return whether the configuration asks for two-way video: a camera as the default share type,
     * or field services.
     */
    public boolean isTwoWayVideoEnabled() {
        return mConfiguration.getDefaultShareType().isCamera() || mConfiguration.isFieldServicesEnabled();
    }

    public boolean isTwoWayVideoUsable() {
        return isTwoWayVideoEnabled() && getCameraAvailability() != CAMERA_NONE;
    }

    public boolean isFrontFacingCameraUsable() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean isBackFacingCameraUsable() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * @return {@link #CAMERA_NONE}, {@link #CAMERA_SINGLE} or {@link #CAMERA_BOTH}.
     */
    public int getCameraAvailability() {
        boolean front = isFrontFacingCameraUsable();
        boolean back = isBackFacingCameraUsable();
        if (front && back) {
            return CAMERA_BOTH;
        }
        return front || back ? CAMERA_SINGLE : CAMERA_NONE;
    }

    /**
     * @return the configured camera when the device has it, else the camera it has, else screen
     * sharing.
     */
    public SosShareType getDefaultShareType() {
        SosShareType configured = mConfiguration.getDefaultShareType();
        if (configured == SosShareType.BackFacingCamera && isBackFacingCameraUsable()) {
            return configured;
        }
        if (isFrontFacingCameraUsable()) {
            return SosShareType.FrontFacingCamera;
        }
        return isBackFacingCameraUsable() ? SosShareType.BackFacingCamera : SosShareType.ScreenSharing;
    }

    private static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}

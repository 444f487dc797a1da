package com.salesforce.android.sos.camera;

/**
 * What the user asked of the camera view.
 */
public abstract class CameraEvent {
    /**
     * Swap between the front and the back camera.
     */
    public static class CameraSwap extends CameraEvent {
    }

    /**
     * The back button was pressed on the camera view.
     */
    public static class BackButtonPressed extends CameraEvent {
    }
}

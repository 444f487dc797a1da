/*
 * Works out the scale between device pixels and the agent's smaller view, and converts sizes,
 * offsets and coordinates in both directions. The constructor fixes the scale once from the
 * display size and orientation, then scales the current window size with it. Later
 * WindowSizeChanged events rescale the window with that same factor and post the result as
 * ScaledWindowSizeChanged. The bus is injected after construction, so events are handled and
 * posted only after setup.
 */
package com.salesforce.android.sos.screen;

import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.util.Coordinate;
import com.salesforce.android.sos.util.CoordinateF;
import com.salesforce.android.sos.util.Scale;
import com.salesforce.android.sos.util.Size;

import de.greenrobot.event.EventBus;

public class ScaleManager implements Component {
    // Cap the agent long side at 640 px
    private static final float AGENT_LONG_SIDE_MAX = 640;
    /**
     * Applied to the device window size, not the agent size, giving a view one fifth as large.
     */
    private static final Scale CAMERA_MICRO_VIEW_SCALE = Scale.create(0.2f);

    EventBus mBus;

    /**
     * Set before scaleWindowSize in the constructor; reordering those calls would scale with a
     * null factor.
     */
    private Scale mScaleFactorToAgent;
    private Scale mScaleFactorToDevice;
    private int mAgentTopOffset;
    private int mAgentLeftOffset;
    private Size mAgentWindowSize;
    private Size mCameraMicroViewSize;

    public ScaleManager(DisplaySizeSource displaySizeSource, WindowSizeSource windowSizeSource, OrientationSource orientationSource) {
        initializeDeviceScale(displaySizeSource.getDisplaySize(), orientationSource.getOrientation());
        scaleWindowSize(windowSizeSource.getWindowSize(), windowSizeSource.getTopOffset(), windowSizeSource.getLeftOffset());
    }

    /**
     * Rounds the value down to a multiple of 16.
     */
    static int floorToNearestMultiple16(float value) {
        // The cast truncates toward zero first. For example, 360.9 becomes 360 and then 352, and
        // 47 becomes 32.
        int intValue = (int) value;
        return intValue - (intValue % 16);
    }

    private void initializeDeviceScale(Size displaySize, Meta.Viewport.Orientation orientation) {
        // Landscape sizes are rotated so that width and height are read as in portrait, and the
        // height is the side mapped to 640.
        Size size = orientation == Meta.Viewport.Orientation.LANDSCAPE ? displaySize.rotate() : displaySize;

        final float originalWidth = size.getWidth();
        final float originalHeight = size.getHeight();

        final float scaledHeight = AGENT_LONG_SIDE_MAX;
        // Example with a 1080 by 1920 portrait display: 1080 times 640/1920 is 360, floored to
        // 352. The scale to agent is then 352/1080, about 0.326, and back to device about 3.07.
        // Float division means a zero side gives infinity or NaN rather than an exception.
        final float scaledWidth = floorToNearestMultiple16(originalWidth * (scaledHeight / originalHeight));

        // Because the factor comes from the floored width, the device height in the example scales
        // to about 626 rather than 640.
        mScaleFactorToAgent = Scale.create(scaledWidth / originalWidth);
        mScaleFactorToDevice = mScaleFactorToAgent.invert();
    }

    private void scaleWindowSize(Size windowSize, int topOffset, int leftOffset) {
        // The micro view is scaled from the device size, so it does not depend on the agent
        // factor.
        mCameraMicroViewSize = windowSize.scale(CAMERA_MICRO_VIEW_SCALE);
        mAgentWindowSize = scaleToAgent(windowSize);
        mAgentTopOffset = scaleToAgent(topOffset);
        mAgentLeftOffset = scaleToAgent(leftOffset);
    }

    public int getAgentLeftOffset() {
        return mAgentLeftOffset;
    }

    public int getAgentTopOffset() {
        return mAgentTopOffset;
    }

    public Size getAgentWindowSize() {
        return mAgentWindowSize;
    }

    public Size getCameraMicroViewSize() {
        return mCameraMicroViewSize;
    }

    public Scale getScaleFactorToAgent() {
        return mScaleFactorToAgent;
    }

    public Scale getScaleFactorToDevice() {
        return mScaleFactorToDevice;
    }

    /**
     * The scale factor itself is not recomputed here. Only the window size and offsets are
     * rescaled, and then the new values are posted.
     */
    public void onEvent(ScreenEvent.WindowSizeChanged event) {
        scaleWindowSize(event.getWindowSize(), event.getTopOffset(), event.getLeftOffset());
        mBus.post(new ScreenEvent.ScaledWindowSizeChanged(mScaleFactorToAgent, mAgentWindowSize, mAgentTopOffset, mAgentLeftOffset));
    }

    int scaleToAgent(int value) {
        // Only the X scale is used, for vertical values too. Example: 100 device pixels at about
        // 0.326 round to 33.
        return Math.round(mScaleFactorToAgent.getXScale() * value);
    }

    int scaleToDevice(int value) {
        return Math.round(mScaleFactorToDevice.getXScale() * value);
    }

    public void setup() {
        mBus.register(this);
    }

    public void teardown() {
        mBus.unregister(this);
    }

    public Size zoomToFit(Size targetSize, Size containerSize) {
        // Example: a 100 by 200 target in a 300 by 300 container gives ratios 3 and 1.5. The
        // larger ratio, 3, wins, and the result is 300 by 600, which covers the container and
        // overflows one side.
        final float containerRatio = (float) containerSize.getWidth() / (float) targetSize.getWidth();
        final float containerRatioV = (float) containerSize.getHeight() / (float) targetSize.getHeight();

        int width;
        int height;

        // Scale by the larger of the two ratios
        if (containerRatio < containerRatioV) {
            width = (int) ((float) targetSize.getWidth() * containerRatioV);
            height = (int) ((float) targetSize.getHeight() * containerRatioV);
        } else {
            width = (int) ((float) targetSize.getWidth() * containerRatio);
            height = (int) ((float) targetSize.getHeight() * containerRatio);
        }

        return Size.create(width, height);
    }

    public Coordinate scaleToAgent(Coordinate deviceCoordinate) {
        return Coordinate.create(scaleToAgent(deviceCoordinate.getX()), scaleToAgent(deviceCoordinate.getY()));
    }

    public Coordinate scaleToDevice(Coordinate deviceCoordinate) {
        return Coordinate.create(scaleToDevice(deviceCoordinate.getX()), scaleToDevice(deviceCoordinate.getY()));
    }

    public Size scaleToAgent(Size size) {
        return size.scale(getScaleFactorToAgent());
    }

    public Coordinate scaleToDevice(CoordinateF deviceCoordinate) {
        // Each float component is rounded to an int before scaling, and the scaled value is
        // rounded again.
        return Coordinate.create(scaleToDevice(Math.round(deviceCoordinate.getX())), scaleToDevice(Math.round(deviceCoordinate.getY())));
    }
}

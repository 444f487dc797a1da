package com.salesforce.android.sos.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.R;
import com.salesforce.android.sos.api.ApiEvent;
import com.salesforce.android.sos.api.Sos;
import com.salesforce.android.sos.api.SosAVListener;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.av.AVSubscriberEvent;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.camera.CameraEvent;
import com.salesforce.android.sos.camera.CameraValidator;
import com.salesforce.android.sos.capturer.CaptureEvent;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.client.SessionInfoSource;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.screen.WindowSizeSource;
import com.salesforce.android.sos.service.AgentDimensions;
import com.salesforce.android.sos.service.Injector;
import com.salesforce.android.sos.tracker.ActivityEvent;
import com.salesforce.android.sos.ui.nonblocking.views.AudioLevelView;
import com.salesforce.android.sos.util.Coordinate;
import com.salesforce.android.sos.util.Size;
import com.salesforce.android.sos.video.views.AgentVideoSurface;
import com.salesforce.android.sos.video.views.CameraVideoSurface;
import com.salesforce.android.sos.video.views.VideoContainer;

import de.greenrobot.event.EventBus;

/**
 * Connects the video activity, camera surface and agent video surface to the session lifecycle.
 * setup() registers with the event bus and as a Sos AV listener, and teardown() removes both. At
 * most one VideoActivity is held at a time.
 */
public class VideoManager implements Component, SosAVListener, VideoActivity.Listener, VideoContainer.OnMeasureListener, CameraVideoSurface.Listener, AgentDimensions {

    EventBus mBus;
    Context mContext;
    Injector mInjector;
    BaseCamera mCamera;
    CameraVideoSurface mCameraVideoSurface;
    CameraValidator mCameraValidator;
    ScaleManager mScaleManager;
    WindowSizeSource mWindowSizeSource;
    ShareType mShareType;
    Lifecycle mLifecycle;
    Typeface mTypeface;
    Resources mResources;
    AudioLevelView mAudioLevelView;
    SessionInfoSource mSessionInfoSource;
    SosConfiguration mConfiguration;
    int mMicroViewMargin;

    private @Nullable VideoActivity mVideoActivity;
    private @Nullable AgentVideoSurface mAgentVideoSurface;
    private boolean mIsMuted;
    /**
     * Both availability values stay 1 until setup() reads them from mCameraValidator. They are
     * passed unchanged to VideoActivity.launch and compared in evaluateLifecycleState.
     */
    private int mCameraAvailability = 1;
    private int mTorchAvailability = 1;

    @Override
    public void setup() {
        mBus.register(this);
        Sos.addAVListener(this);

        // These are read once per setup, so later availability changes are seen only after another
        // setup().
        mCameraAvailability = mCameraValidator.getCameraAvailability();
        mTorchAvailability = mCameraValidator.getTorchAvailability(mCamera);
    }

    @Override
    public void teardown() {
        Sos.removeAVListener(this);
        mBus.unregister(this);
    }

    /**
     * Listener callback when the Agent receives video.
     *
     * @param event callback event when a video subscriber connects to the session
     */
    @SuppressWarnings("unused")
    public void onEvent(AVSubscriberEvent.Connected event) {
        // The surface is only stored here. It is moved into the agent container when the lifecycle
        // reaches CONNECTED or PAUSED. The cast throws ClassCastException if the subscriber's view
        // is another type.
        mAgentVideoSurface = (AgentVideoSurface) event.getSubscriber().getView();
    }

    /**
     * Listener callback when the Agent's video feed stops.
     *
     * @param event callback event when a video subscriber disconnects from the session
     */
    @SuppressWarnings("unused")
    public void onEvent(AVSubscriberEvent.Disconnected event) {
        // The surface is removed from its parent before the reference is dropped, so a stale agent
        // surface does not stay in the layout.
        TextureView agentVideoSurface = mAgentVideoSurface;
        if (agentVideoSurface != null && agentVideoSurface.getParent() != null) {
            ((ViewGroup) mAgentVideoSurface.getParent()).removeView(mAgentVideoSurface);
        }
        mAgentVideoSurface = null;
    }

    /**
     * Listener callback when the Agent's video feed fails.
     *
     * @param event callback event when a video subscriber reports an error
     */
    @SuppressWarnings("unused")
    public void onEvent(AVSubscriberEvent.Error event) {
        // Handled the same way as Disconnected.
        TextureView agentVideoSurface = mAgentVideoSurface;
        if (agentVideoSurface != null && agentVideoSurface.getParent() != null) {
            ((ViewGroup) mAgentVideoSurface.getParent()).removeView(mAgentVideoSurface);
        }
        mAgentVideoSurface = null;
    }

    /**
     * When we receive a {@link ActivityEvent.Create} check if it is
     * a {@link VideoActivity}, if it is and none is held yet then keep and set up the instance.
     *
     * @param event on video activity created
     */
    @SuppressWarnings("unused")
    public void onEvent(ActivityEvent.Create event) {
        Activity activity = event.getActivity();
        // A second VideoActivity created while one is held is ignored, so only the first gets the
        // listener and configuration.
        if (activity instanceof VideoActivity && mVideoActivity == null) {
            mVideoActivity = (VideoActivity) activity;
            mVideoActivity.setListener(this);
            mVideoActivity.setTypeface(mTypeface);
            mVideoActivity.setAudioLevelView(mAudioLevelView);
            mVideoActivity.setMicroViewSize(mScaleManager.getCameraMicroViewSize());
            mVideoActivity.setMicroViewMargin(mMicroViewMargin);
        }
    }

    /**
     * When we receive a {@link ActivityEvent.Destroy} check if it is
     * our local {@link VideoActivity}, if it is then release the instance.
     *
     * @param event video activity destroyed
     */
    @SuppressWarnings("unused")
    public void onEvent(ActivityEvent.Destroy event) {
        // Destroy events for any other activity are ignored. The surfaces are detached because a
        // view that still has a parent cannot be added to the next activity's containers.
        if (event.getActivity() != mVideoActivity) return;
        detachViews();
        mVideoActivity = null;
    }

    @SuppressWarnings("unused")
    public void onEvent(LifecycleEvent.NewState event) {
        // The checks run in this order. INITIALIZING with a camera share type launches the
        // activity and stops. A post-session state always closes the UI. Only other states reach
        // evaluateLifecycleState.
        LifecycleState newState = event.getState();
        LifecycleState oldState = event.getOldState();

        // Start video from here
        if (newState.equals(LifecycleState.INITIALIZING)) {
            if (mShareType.getCurrentShareType().isCamera()) {
                // The activity is launched with the validator's default share type, not the
                // current one.
                startVideoActivity(mCameraValidator.getDefaultShareType());
                return;
            }
        }

        // The session is over, close the video UI.
        if (newState.isPostSession()) {
            stopVideoActivity();
            return;
        }

        // Past the av connection state there is nothing to update without a video activity.
        if (newState.isAfter(LifecycleState.AV_CONNECTION) && mVideoActivity == null) {
            return;
        }

        evaluateLifecycleState(newState, oldState);
    }

    /**
     * Runs through the current state of the SDK and presents the UI associated with it.
     *
     * @param newState Signifies a new {@link LifecycleState} has been set.
     * @param oldState Signifies what the {@link LifecycleState} was last set to, may be null.
     */
    private void evaluateLifecycleState(LifecycleState newState, LifecycleState oldState) {
        if (mVideoActivity == null) return;

        switch (newState) {
            case WAITING:
            case JOINING:
                updateVideoActivityStatus(newState, oldState);
                break;
            case CONNECTED:
            case PAUSED:
                // Gesture hints are shown when camera availability is 2 or torch availability is
                // anything but 1.
                if (mCameraAvailability == 2 || mTorchAvailability != 1) {
                    mVideoActivity.showGestureInformation();
                }
                mVideoActivity.showFullDock();

                TextureView agentVideoSurface = mAgentVideoSurface;
                // This is skipped when the surface already sits in a VideoContainer, so repeated
                // CONNECTED/PAUSED transitions do not add it twice.
                if (agentVideoSurface != null && !(agentVideoSurface.getParent() instanceof VideoContainer)) {
                    if (mAgentVideoSurface.getParent() != null) {
                        // Detach from the current parent before moving into the agent container
                        ViewGroup parentViewGroup = (ViewGroup) mAgentVideoSurface.getParent();
                        parentViewGroup.removeView(mAgentVideoSurface);
                    }
                    // The cast assumes sos_video_agent is a VideoContainer. If the view is
                    // missing, the next line throws NullPointerException.
                    VideoContainer container = (VideoContainer) mVideoActivity.findViewById(R.id.sos_video_agent);
                    container.setVideoSurface(mAgentVideoSurface, mScaleManager.getCameraMicroViewSize());
                    container.setOnMeasureListener(this);
                    mVideoActivity.addVideoContainer(container);
                }

                // Notify the activity whether the session is being recorded.
                boolean shouldRecord = mSessionInfoSource.getSessionInfo().isSessionRecordingEnabled();
                mVideoActivity.recordingEnabled(shouldRecord);
                break;
            default:
                // NOP
                break;
        }
    }

    /**
     * Launches the VideoActivity for the given share type.
     */
    private void startVideoActivity(SosShareType shareType) {
        // The physical camera is chosen before launch so the new activity's preview uses it.
        mCamera.setPhysicalCamera(shareType);
        mCameraVideoSurface.setListener(this);
        mAudioLevelView.setup();

        // With field services enabled, the camera toggle is hidden.
        boolean cameraToggleVisible = !mConfiguration.isFieldServicesEnabled();

        VideoActivity.launch(mContext, shareType, mCameraAvailability, mTorchAvailability, cameraToggleVisible, mConfiguration.isKeepScreenOn());
    }

    /**
     * Finishes and removes the Video chat UI.
     */
    private void stopVideoActivity() {
        // Does nothing when no activity is held, so repeated post-session states finish the
        // activity only once.
        if (mVideoActivity != null) {
            mAudioLevelView.teardown();

            VideoContainer container = (VideoContainer) mVideoActivity.findViewById(R.id.sos_video_agent);
            if (container != null) {
                // Clearing the measure listener keeps callbacks from the finishing activity's
                // container from reaching this manager.
                container.setOnMeasureListener(null);
            }
            mVideoActivity.finish();
            // Cleared before the views are detached, so the later Destroy event for this activity
            // no longer matches and is ignored.
            mVideoActivity = null;
            mCamera.stopPreview();
            // Without the listener, onCameraSurfaceReady can no longer restart the preview after
            // it was stopped.
            mCameraVideoSurface.setListener(null);

            detachViews();
        }
    }

    /**
     * If the AgentVideoSurface or CameraVideoSurface is attached to a parent then detach it.
     */
    private void detachViews() {
        TextureView agentVideoSurface = mAgentVideoSurface;
        if (agentVideoSurface != null && agentVideoSurface.getParent() != null) {
            ((ViewGroup) mAgentVideoSurface.getParent()).removeView(mAgentVideoSurface);
        }

        TextureView cameraVideoSurface = mCameraVideoSurface;
        if (cameraVideoSurface != null && cameraVideoSurface.getParent() != null) {
            ((ViewGroup) mCameraVideoSurface.getParent()).removeView(mCameraVideoSurface);
        }
    }

    /**
     * When the camera surface is ready the camera preview is pointed at it.
     */
    @Override
    public void onCameraSurfaceReady(SurfaceTexture surface) {
        // The preview is sized from the window size at the moment the surface becomes ready.
        mCamera.setPreviewSurface(surface, mWindowSizeSource.getWindowSize());
    }

    @Override
    public void onCameraSurfaceStopped() {
        mCamera.stopPreview();
    }

    @Override
    public void onOrientationChange() {
        // Reset the camera orientation and refresh the frame size and micro view position.
        mCamera.resetOrientation();

        // The frame size can change after the orientation reset, so the surface's source size and
        // the published micro position are both refreshed.
        mCameraVideoSurface.setSourceFrameSize(mCamera.getFrameSize());
        syncMicroPosition();
    }

    /**
     * Whenever the activity has fully loaded and parsed all of it's views we will always
     * update the static view sizes and the active video source to the correct defaults.
     */
    @Override
    public void onLoaded() {
        // Load callbacks are ignored when no activity is held.
        if (mVideoActivity == null) {
            return;
        }
        mCameraVideoSurface.setSourceFrameSize(mCamera.getFrameSize());

        VideoContainer container = (VideoContainer) mVideoActivity.findViewById(R.id.sos_video_camera);
        container.setVideoSurface(mCameraVideoSurface, mScaleManager.getCameraMicroViewSize());
        container.setOnMeasureListener(this);
        mVideoActivity.addVideoContainer(container);

        mVideoActivity.setCurrentCamera(mShareType.getCurrentShareType());
        mVideoActivity.setMuted(mIsMuted);

        LifecycleState currentLifecycleState = mLifecycle.getCurrentState();
        // CONNECTED always shows gesture information here. States before WAITING get a status
        // message. WAITING and JOINING are left to evaluateLifecycleState below.
        if (currentLifecycleState == LifecycleState.CONNECTED) {
            mVideoActivity.showGestureInformation();
        } else if (currentLifecycleState.isBefore(LifecycleState.WAITING)) {
            updateVideoActivityStatus(currentLifecycleState, null);
        }

        syncMicroPosition();
        // Passing a null old state means JOINING shows "agent joining", never "reconnecting".
        evaluateLifecycleState(currentLifecycleState, null);
    }

    /**
     * Sets the status message of the video activity for the given state.
     */
    private void updateVideoActivityStatus(LifecycleState newState, LifecycleState oldState) {
        if (mVideoActivity == null) {
            return;
        }
        int statusMessage;
        switch (newState) {
            case WAITING:
                statusMessage = R.string.sos_waiting_for_agent;
                break;
            case JOINING:
                // JOINING reached from a later state shows the reconnecting message. A null or
                // earlier old state shows "agent joining".
                statusMessage = oldState != null && oldState.isAfter(LifecycleState.JOINING)
                        ? R.string.sos_reconnecting : R.string.sos_agent_joining;
                break;
            default:
                // Any state other than WAITING or JOINING falls back to the connecting message.
                statusMessage = R.string.sos_ui_status_connecting;
                break;
        }
        mVideoActivity.setStatusMessage(statusMessage);
    }

    /**
     * When a video container is measured its video surface is sized to fit,
     * if it is in the micro view state then we move it to the front of the Layout Stack.
     *
     * @param videoContainer The container that is being measured.
     * @param size The size the measure has indicated for the container.
     */
    @Override
    public void onVideoContainerMeasured(VideoContainer videoContainer, Size size) {
        // When we don't have a video view yet, don't attempt to layout the container.
        if (videoContainer.getVideoSurface() == null) {
            return;
        }

        // The surface gets the zoomed size, centered in the container.
        Size zoomedSize = mScaleManager.zoomToFit(size, videoContainer.getContainerSize());

        // Only a container whose view state is 1 is raised above its siblings.
        if (videoContainer.getViewState() == 1) {
            videoContainer.bringToFront();
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(zoomedSize.getWidth(), zoomedSize.getHeight());
        params.gravity = Gravity.CENTER;
        videoContainer.getVideoSurface().asView().setLayoutParams(params);
    }

    /**
     * Whenever we double tap on the camera we either change the visible camera prior
     * to a session or send a CameraEvent.CameraSwap.
     */
    @Override
    public void onDoubleTap() {
        LifecycleState lifecycleState = mLifecycle.getCurrentState();
        // At exactly JOINING neither branch runs, so double taps are ignored while the agent
        // joins. Before JOINING the camera is flipped locally. After JOINING the swap is posted on
        // the bus instead.
        if (lifecycleState.isBefore(LifecycleState.JOINING)) {
            // Flip the active camera.
            mCamera.swapPhysicalCamera();
        } else if (lifecycleState.isAfter(LifecycleState.JOINING)) {
            // Send an event over the bus.
            mBus.post(new CameraEvent.CameraSwap());
        }
    }

    /**
     * When the {@link VideoActivity} receives a long press, turn the torch on.
     */
    @Override
    public void onLongPressDown() {
        // The torch is switched only when it is currently off, which keeps the activity's torch
        // indicator matching the camera.
        if (mCamera.isPreviewRunning() && mCamera.isTorchAvailable() && mVideoActivity != null && !mCamera.isTorchOn()) {
            mCamera.setTorch(true);
            mVideoActivity.setTorchOn(true);
        }
    }

    /**
     * When the {@link VideoActivity} releases a long press, turn the torch off.
     *
     * @return true if the torch was turned off
     */
    @Override
    public boolean onLongPressUp() {
        // Returns false when nothing changed, including when the torch is already off or the
        // preview is not running.
        if (mCamera.isPreviewRunning() && mCamera.isTorchAvailable() && mVideoActivity != null && mCamera.isTorchOn()) {
            mCamera.setTorch(false);
            mVideoActivity.setTorchOn(false);
            return true;
        }
        return false;
    }

    /**
     * When the local audio is toggled, update the muted state of the {@link VideoActivity}.
     */
    @Override
    public void onLocalAudioToggled(boolean enabled){
        // The muted state is kept even without an activity, so onLoaded can apply it later.
        mIsMuted = !enabled;
        if (mVideoActivity != null) {
            mVideoActivity.setMuted(mIsMuted);
        }
    }

    /**
     * Passes the current micro view position to {@link Sos#setPosition}.
     */
    private void syncMicroPosition() {
        Coordinate microViewPosition = getContainerPosition();
        Sos.setPosition(microViewPosition.getX(), microViewPosition.getY());
    }

    /**
     * Given the current window size and the size of the micro video the center coordinate
     * of the micro view in the bottom right corner will be measured and returned to the caller.
     *
     * @return a coordinate at the center of the micro view.
     */
    public Coordinate getContainerPosition() {
        Size screenSize = mWindowSizeSource.getWindowSize();
        Size microViewSize = mScaleManager.getCameraMicroViewSize();

        // Example: a 1080x1920 window, a 270x480 micro view and a 24 margin give a start of (786,
        // 1416) and a center of (921, 1656). The halves use integer division, so an odd width of
        // 271 adds 135.
        int microViewStartX = Math.round(screenSize.getWidth() - microViewSize.getWidth() - mMicroViewMargin);
        int microViewStartY = Math.round(screenSize.getHeight() - microViewSize.getHeight() - mMicroViewMargin);

        return Coordinate.create(microViewStartX + (microViewSize.getWidth() / 2), microViewStartY + (microViewSize.getHeight() / 2));
    }

    /**
     * The micro view's container position scaled to the agent's dimensions.
     *
     * @return the scaled container position.
     */
    @Override
    public Coordinate getAgentContainerPosition() {
        // This is the same center point as getContainerPosition, converted by scaleToAgent.
        return mScaleManager.scaleToAgent(getContainerPosition());
    }

    @Override
    public Size getAgentContainerSize() {
        Size containerSize = mScaleManager.getCameraMicroViewSize();
        return mScaleManager.scaleToAgent(containerSize);
    }

    @Override
    public void onAudioLevel(float audioLevel) {
    }

    @Override
    public void onAgentAudioToggled(boolean enabled){
    }

    @Override
    public void onVideoToggled(boolean enabled){
    }

    /**
     * Called when a user swipes up to exit out of the video session
     */
    @Override
    public void activityShouldFinish() {
        // BackButtonPressed is always posted. With field services enabled, the activity stays open
        // and no CameraToggled event is sent.
        mBus.post(new CameraEvent.BackButtonPressed());
        if (!mConfiguration.isFieldServicesEnabled()) {
            stopVideoActivity();
            mBus.post(new ApiEvent.CameraToggled(false));
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(CaptureEvent.ShareTypeChange event) {
        SosShareType currentShareType = event.getCurrentShareType();
        SosShareType previousShareType = event.getPreviousShareType();
        // A change between two different camera types swaps the camera without relaunching. A
        // change to a camera type with no activity held launches one with the new type. All other
        // changes do nothing here.
        if (currentShareType.isCamera() && previousShareType.isCamera() && currentShareType != previousShareType) {
            // Switching between the front and back camera.
            mCamera.swapPhysicalCamera();
            VideoActivity videoActivity = mVideoActivity;
            if (videoActivity != null) {
                videoActivity.setCurrentCamera(currentShareType);
            }
        } else if (currentShareType.isCamera() && mVideoActivity == null) {
            startVideoActivity(currentShareType);
        }
    }
}

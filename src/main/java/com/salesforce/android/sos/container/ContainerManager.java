/*
 * Keeps the on-screen Container in step with the session by reacting to EventBus events. Lifecycle
 * states start, show and stop it. Meta changes push the agent's name, video position and stream
 * flag. Share-type, orientation, camera toggle and camera swap events adjust its video and
 * messages. It registers on the bus only when field services are off; ContainerModule supplies a
 * null Container when they are on, and the handlers that use mContainer without a null check rely
 * on that rule.
 */
package com.salesforce.android.sos.container;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.R;
import com.salesforce.android.sos.api.ApiEvent;
import com.salesforce.android.sos.api.Sos;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.av.AVSubscriberEvent;
import com.salesforce.android.sos.camera.CameraEvent;
import com.salesforce.android.sos.capturer.CaptureEvent;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.client.ClientEvent;
import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.client.SessionInfoSource;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.Lifecycle;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.screen.ScreenEvent;
import com.salesforce.android.sos.tracker.ActivityEvent;
import com.salesforce.android.sos.util.Coordinate;
import com.salesforce.android.sos.util.Size;

import de.greenrobot.event.EventBus;

public class ContainerManager implements Component {
    Context mContext;
    EventBus mBus;
    SosConfiguration mConfiguration;
    @Nullable
    Container mContainer;
    @Nullable
    private View mAgentVideoView;
    /**
     * Null until the first Meta change; then holds the last isAgentStreamActive value seen, which
     * may itself be null.
     */
    @Nullable
    private Boolean mAgentStreamActiveInMeta;
    ShareType mShareType;
    ScaleManager mScaleManager;
    SessionInfoSource mSessionInfoSource;
    Lifecycle mLifecycle;

    // Internal variables

    /**
     * Whether the container has already been stopped after the session ended.
     */
    private boolean mStopped = false;

    /**
     * Set on the first PAUSED or CONNECTED state, so the recording flag and show() are applied
     * once per instance.
     */
    private boolean mShown = false;

    ContainerManager() {
    }

    private void handleAgentPosition(Coordinate agentPosition) {

        // Scales agent coordinates to device pixels, then shifts by half the container size so the
        // container's center lands on the point. For example, point (500,300) with a 200x100
        // container gives top-left (400,250), using integer division.
        Point vPos = mScaleManager.scaleToDevice(agentPosition).toPoint();
        Size containerSize = mContainer.getContainerSize();

        // Set the video position centered on the desired location
        vPos.x -= containerSize.getWidth() / 2;
        vPos.y -= containerSize.getHeight() / 2;
        mContainer.setPosition(vPos);
    }

    @Nullable
    public Container getContainer() {
        return mContainer;
    }

    public void onEvent(LifecycleEvent.NewState event) {
        switch (event.getState()) {
            case INITIALIZING:
                // Two-way video starts enabled for every share type except screen sharing.
                mContainer.setTwoWayVideoEnabled(mShareType.getCurrentShareType() != SosShareType.ScreenSharing);
                mContainer.start();
                break;
            case PAUSED:
            case CONNECTED:
                // Whichever of PAUSED or CONNECTED comes first shows the container; later entries
                // to either state skip this.
                if (!mShown) {
                    mContainer.setRecordingEnabled(mSessionInfoSource.getSessionInfo()
                        .isSessionRecordingEnabled());
                    mContainer.show();
                    mShown = true;
                }
                break;
        }

        // Runs after the switch, so any post-session state stops the container once, while the
        // lifecycle status below is forwarded on every event.
        if (event.getState().isPostSession()) {
            if (!mStopped) {
                mContainer.stop();
                mStopped = true;
            }
        }
        mContainer.setLifecycleStatus(event.getState());
    }

    @Override
    public void setup() {
        if (!mConfiguration.isFieldServicesEnabled()) {
            mBus.register(ContainerManager.this);
        }
    }

    @Override
    public void teardown() {
        // Needed because setup skips registration when field services are enabled.
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    public void onEvent(ClientEvent.MetaChanged event) {
        Meta prevMeta = event.getOldMeta();
        Meta newMeta = event.getMeta();
        String name = newMeta.getAgentName();
        String prevName = prevMeta != null ? prevMeta.getAgentName() : null;
        // Pushes the name only when it is non-null and differs from the previous Meta's name, or
        // when there was no previous Meta; a name that becomes null leaves the old one shown.
        if (name != null && !name.equals(prevName)) {
            mContainer.setAgentName(name);
        }

        Coordinate newAgentPosition = (newMeta.getAgentVideo() == null) ? null
            : newMeta.getAgentVideo().getPosition();
        Coordinate oldAgentPosition = (prevMeta != null && prevMeta.getAgentVideo() != null)
            ? prevMeta.getAgentVideo().getPosition() : null;
        // A new position moves the container only during screen sharing; changes that arrive in
        // other modes are dropped here.
        if (newAgentPosition != null && !newAgentPosition.equals(oldAgentPosition)) {
            if (mShareType.getCurrentShareType() == SosShareType.ScreenSharing) {
                handleAgentPosition(newAgentPosition);
            }
        }

        final Boolean isAgentStreamActive = newMeta.isAgentStreamActive();
        // Posts VideoToggledMeta whenever the flag differs from the recorded one, including the
        // first change from null.
        if (isAgentStreamActive != mAgentStreamActiveInMeta) {
            // the agent stream state in the Meta changed
            mBus.post(new ContainerEvent.VideoToggledMeta(isAgentStreamActive));
        }
        mAgentStreamActiveInMeta = isAgentStreamActive;

        // Applied on every Meta change, even when the flag is unchanged.
        mContainer.setAgentVideoEnabled(isAgentStreamActive);
    }

    public void onEvent(AVSubscriberEvent event) {
        if (event.isConnected()) {
            // Keeps the subscriber's view so the camera-off handler can put it back later.
            mAgentVideoView = event.getSubscriber().getView();
            mContainer.setVideoView(mAgentVideoView);
        }

        // Once any Meta has set the stream flag, it wins; before that, the subscriber's connection
        // state decides.
        if (mAgentStreamActiveInMeta != null) {
            mContainer.setAgentVideoEnabled(mAgentStreamActiveInMeta);
        } else {
            mContainer.setAgentVideoEnabled(event.isConnected());
        }
    }

    public void onEvent(CaptureEvent.ShareTypeChange event) {
        // Two-way video is on only for camera share types.
        mContainer.setTwoWayVideoEnabled(event.getCurrentShareType().isCamera());
    }

    public void onEvent(ScreenEvent.OrientationChange event) {
        if (mContainer == null) {
            return;
        }

        // Reset the container to the top-left corner
        Point position = new Point(0, 0);
        // On rotation the container is moved to (0,0). In screen sharing, its center is then sent
        // to Sos.setPosition; a 200x100 container reports (100,50).
        mContainer.setPosition(position);

        if (mShareType.getCurrentShareType() == SosShareType.ScreenSharing) {
            Size containerSize = mContainer.getContainerSize();
            Sos.setPosition(position.x + containerSize.getWidth() / 2,
                    position.y + containerSize.getHeight() / 2);
        }
    }

    public void onEvent(ActivityEvent.Pause event) {
    }

    public void onEvent(ActivityEvent.Resume event) {
    }

    public void onEvent(ApiEvent.CameraToggled event) {
        // Does nothing without a container or when the share type reports no camera available.
        if (mContainer != null && mShareType.isCameraAvailable()) {
            // The context message changes only while CONNECTED; in other states only the video
            // restore below can run.
            if (mLifecycle.getCurrentState().equals(LifecycleState.CONNECTED)) {
                final int resId = event.isCameraEnabled() ? R.string.sos_start_camera_share : R.string.sos_start_screen_share;
                mContainer.setContextMessage(mContext.getResources().getString(resId));
            }

            // Turning the camera off restores the stored agent video view and enables agent video.
            if (!event.isCameraEnabled() && mAgentVideoView != null) {
                mContainer.setVideoView(mAgentVideoView);
                mContainer.setAgentVideoEnabled(true);
            }
        }
    }

    public void onEvent(CameraEvent.CameraSwap event) {
        if (mContainer != null) {
            // A camera swap always shows the camera-share message.
            mContainer.setContextMessage(mContext.getResources().getString(R.string.sos_start_camera_share));
        }
    }
}

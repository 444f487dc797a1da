/*
 * Tracks a local and an agent mute flag and posts the matching MuteStateEvent subtype only when a
 * flag actually changes. The local flag follows the API audio toggle and is also cleared when
 * certain hold transitions arrive as SosHoldStateEvent. The agent flag follows audio presence on
 * the stream named agentVideo. The bus must be injected before setup, so that the handlers are
 * registered and posting works.
 */
package com.salesforce.android.sos.state;

import com.salesforce.android.sos.api.ApiEvent;
import com.salesforce.android.sos.api.SosHoldState;
import com.salesforce.android.sos.av.AVStreamEvent;
import com.salesforce.android.sos.component.Component;

import de.greenrobot.event.EventBus;

/**
 * Only concrete subclasses are posted, and each one passes its flag through unchanged.
 */
public class MuteStateTracker implements Component {
    EventBus mBus;

    private boolean mIsLocalMuted = false;
    private boolean mIsAgentMuted = false;

    /**
     * Package-private, so only code in this package, such as MuteStateTracker_Factory, can
     * construct it.
     */
    MuteStateTracker() {}

    private void setLocalMuted(boolean isLocalMuted) {
        // Skips equal values, so a repeated toggle or a hold exit while already unmuted posts
        // nothing.
        if (mIsLocalMuted == isLocalMuted) {
            return;
        }
        mIsLocalMuted = isLocalMuted;
        mBus.post(new MuteStateEvent.LocalAudio(isLocalMuted));
    }

    public boolean isAgentMuted() {
        return mIsAgentMuted;
    }

    public boolean isLocalMuted() {
        return mIsLocalMuted;
    }

    public void onEvent(ApiEvent.AudioToggled event) {
        // Enabled audio means not muted: an event with audio enabled stores false.
        setLocalMuted(!event.isAudioEnabled());
    }

    @Override
    public void setup() {
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    /**
     * Leaving a user-only hold, or leaving HoldBoth other than to HoldUser, clears the local mute.
     * For example, HoldBoth to HoldAgent unmutes, while HoldBoth to HoldUser, where the user is
     * still on hold, does not.
     */
    public void onEvent(SosHoldStateEvent event) {
        if ((event.getHoldState() == SosHoldState.NoHold
                && event.getPreviousHoldState() == SosHoldState.HoldUser)
                || (event.getPreviousHoldState() == SosHoldState.HoldBoth
                && event.getHoldState() != SosHoldState.HoldUser)) {
            setLocalMuted(false);
        }
    }


    public void onEvent(AVStreamEvent.AudioState event) {
        // Only the stream named agentVideo drives the agent flag; audio events for any other
        // stream are ignored.
        if (!event.getStream().getName().equals("agentVideo")) {
            return;
        }

        boolean isAgentMuted = !event.isAudioPresent();
        // Like setLocalMuted, this skips unchanged values, so repeated audio-state events for the
        // same stream post at most once.
        if (mIsAgentMuted == isAgentMuted) {
            return;
        }

        mIsAgentMuted = isAgentMuted;
        mBus.post(new MuteStateEvent.AgentAudio(isAgentMuted));
    }
}

/*
 * Maps the lifecycle state onto the public SosState and posts a SosStateEvent with new and old
 * values whenever the mapped state changes. A sticky flag records whether the lifecycle ever
 * reached JOINING or later. Once it is set, the waiting and connection states report Reconnecting
 * instead of WaitingForAgent. An AV reconnect sets Connected directly, independent of the
 * lifecycle.
 */
package com.salesforce.android.sos.state;

import com.salesforce.android.sos.api.SosState;
import com.salesforce.android.sos.av.AVConnectionEvent;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;

import de.greenrobot.event.EventBus;

public class PublicStateTracker implements Component {
    EventBus mBus;

    private SosState mState = SosState.Idle;
    /**
     * Set once the lifecycle reaches JOINING or later, and never cleared in this class, not even
     * by CLEANUP or ENDED.
     */
    private boolean mHasAgentJoined;

    PublicStateTracker() {}

    private void changeState(SosState state) {
        // Equal states post nothing, so going from PAUSED to CONNECTED yields a single Connected
        // event.
        if (state == mState) {
            return;
        }

        SosState old = mState;
        mState = state;
        final SosStateEvent event = new SosStateEvent(state, old);
        mBus.post(event);
    }

    public SosState getState() {
        return mState;
    }

    public void onEvent(AVConnectionEvent.Reconnected event) {
        changeState(SosState.Connected);
    }

    @Override
    public void setup() {
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    public void onEvent(LifecycleEvent.NewState event) {
        final LifecycleState state = event.getState();
        final LifecycleState prev = event.getOldState();

        // Updated before the switch, so the JOINING transition itself already counts as joined for
        // later states.
        mHasAgentJoined = mHasAgentJoined || state.isAtLeast(LifecycleState.JOINING);

        switch (state) {
            case INITIALIZING:
                changeState(SosState.Initializing);
                break;
            case NETWORK_TEST:
                changeState(SosState.WaitingForAgent);
                break;
            case WAITING:
            case LONG_POLLING:
            case AV_CONNECTION:
                // Example: WAITING before any join gives WaitingForAgent, while AV_CONNECTION
                // after a join gives Reconnecting.
                changeState(mHasAgentJoined ? SosState.Reconnecting : SosState.WaitingForAgent);
                break;
            case HOLD:
                changeState(SosState.Paused);
                break;
            case PAUSED:
            case CONNECTED:
                changeState(SosState.Connected);
                break;
            case JOINING:
                // Falling back to JOINING from a later state, such as CONNECTED, is reported as
                // PendingDisconnect; reaching it from an earlier state gives AgentJoining.
                changeState(prev.isAfter(LifecycleState.JOINING)
                        ? SosState.PendingDisconnect
                        : SosState.AgentJoining);
                break;
            case CLEANUP:
            case AV_CLEANUP:
            case ENDED:
                changeState(SosState.Disconnected);
                break;
            // Any lifecycle state not listed above maps to Idle.
            default:
                changeState(SosState.Idle);
                break;
        }
    }

}

/*
 * Combines two independent flags into one hold state: agent hold comes from client metadata
 * changes, user hold from session pause toggles. Each handler compares its incoming flag with the
 * one derived from the current state and, when they differ, rebuilds the state from that flag plus
 * the other unchanged one. The rebuilt state is posted as a SosHoldStateEvent along with the
 * previous state.
 */
package com.salesforce.android.sos.state;

import com.salesforce.android.sos.api.ApiEvent;
import com.salesforce.android.sos.api.SosHoldState;
import com.salesforce.android.sos.client.ClientEvent;
import com.salesforce.android.sos.component.Component;

import de.greenrobot.event.EventBus;

public class HoldStateTracker implements Component {
    EventBus mBus;
    SosHoldState mHoldState = SosHoldState.NoHold;

    /**
     * Agent hold is the first argument and user hold the second; both true gives HoldBoth and
     * neither gives NoHold. It posts even when nothing changed, so callers must check for a change
     * first.
     */
    private void changeHoldState(boolean isAgentHold, boolean isUserHold) {
        SosHoldState prevState = mHoldState;
        if (isAgentHold && isUserHold) {
            mHoldState = SosHoldState.HoldBoth;
        } else if (isAgentHold) {
            mHoldState = SosHoldState.HoldAgent;
        } else if (isUserHold) {
            mHoldState = SosHoldState.HoldUser;
        } else {
            mHoldState = SosHoldState.NoHold;
        }
        mBus.post(new SosHoldStateEvent(mHoldState, prevState));
    }

    private boolean isAgentHold () {
        return mHoldState == SosHoldState.HoldAgent || mHoldState == SosHoldState.HoldBoth;
    }

    private boolean isUserHold () {
        return mHoldState == SosHoldState.HoldUser || mHoldState == SosHoldState.HoldBoth;
    }

    public SosHoldState getHoldState() {
        return mHoldState;
    }

    public void onEvent(ClientEvent.MetaChanged event) {
        boolean isAgentHold = event.getMeta().isAgentHold();
        // Repeated metadata with the same agent flag posts nothing, and the user half is carried
        // over from the current state.
        if (isAgentHold != isAgentHold()) {
            changeHoldState(isAgentHold, isUserHold());
        }
    }

    @Override
    public void setup() {
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    public void onEvent(ApiEvent.SessionPauseToggled event) {
        boolean isUserHold = event.isSessionPaused();
        // For example, pausing while in HoldAgent calls changeHoldState(true, true), which moves
        // the state to HoldBoth.
        if (isUserHold != isUserHold()) {
            changeHoldState(isAgentHold(), isUserHold);
        }
    }
}

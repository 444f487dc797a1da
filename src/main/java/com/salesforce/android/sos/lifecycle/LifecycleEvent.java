package com.salesforce.android.sos.lifecycle;

/**
 * Events posted on the session's bus as the lifecycle moves.
 */
public class LifecycleEvent {

    /**
     * The lifecycle moved from one state to another.
     */
    public static class NewState extends LifecycleEvent {
        private final LifecycleState mState;
        private final LifecycleState mOldState;

        public NewState(LifecycleState state, LifecycleState oldState) {
            mState = state;
            mOldState = oldState;
        }

        public LifecycleState getState() {
            return mState;
        }

        public LifecycleState getOldState() {
            return mOldState;
        }
    }
}

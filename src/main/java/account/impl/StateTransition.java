/*
 * Immutable value holding one state-transition success flag. It has no getter, so the flag is
 * visible only through equals, hashCode and toString.
 */
package account.impl;

public final class StateTransition {
    private final boolean stateTransitionSuccess;

    public StateTransition(boolean stateTransitionSuccess) {
        this.stateTransitionSuccess = stateTransitionSuccess;
    }

    @Override
    public boolean equals(Object object) {
        // Equality holds for the same reference or for another StateTransition with the same flag,
        // while null and other classes give false. hashCode agrees with this, returning 1 for true
        // and 0 for false.
        if (this != object) {
            if (object instanceof StateTransition) {
                StateTransition other = (StateTransition) object;
                if (this.stateTransitionSuccess == other.stateTransitionSuccess) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        boolean success = this.stateTransitionSuccess;
        int hash = success ? 1 : 0;
        if (hash != 0) {
            hash = 1;
        }

        return hash;
    }

    @Override
    public String toString() {
        return "StateTransition(stateTransitionSuccess=" + this.stateTransitionSuccess + ")";
    }
}

package com.salesforce.android.sos.api;

/**
 * Who holds the session: nobody, the agent, the user or both.
 */
public enum SosHoldState {
    NoHold,
    HoldAgent,
    HoldUser,
    HoldBoth
}

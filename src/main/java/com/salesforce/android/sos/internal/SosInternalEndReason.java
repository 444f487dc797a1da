package com.salesforce.android.sos.internal;

import com.salesforce.android.sos.api.SosEndReason;

/**
 * Contains all internal and external reasons for why an {@code SosSession} ended.
 */
public enum SosInternalEndReason {

    // These reasons map directly to public reasons.
    Error(SosEndReason.Error, "UNKNOWN"),
    InsufficientNetwork(SosEndReason.InsufficientNetwork, "FAILED_NETWORK_TEST"),
    Timeout(SosEndReason.Timeout, "TIMEOUT"),
    ConnectionTimeout(SosEndReason.ConnectionTimeout, "CONNECTING_TIMEOUT"),
    NoAgent(SosEndReason.NoAgent, "NO_AGENT_AVAILABLE"),
    NetworkLost(SosEndReason.NetworkLost, "NETWORK_LOST"),
    Remote(SosEndReason.Remote, "ENDED_BY_CONSOLE"),
    Local(SosEndReason.Local, "ENDED_BY_LOCAL"),

    // These reasons all map to `Error`
    AvPublisherLost("AV_PUBLISHER_LOST"),
    AvSubscriberLost("AV_SUBSCRIBER_LOST"),
    AvDisconnect("AV_DISCONNECT"),
    AvError("AV_ERROR");

    /**
     * Never null, since both constructors set it.
     */
    private SosEndReason mPublicReason;

    private String mLoggableReason;

    SosInternalEndReason(SosEndReason endReason, String reason) {
        this.mPublicReason = endReason;
        this.mLoggableReason = reason;
    }

    /**
     * For internal-only reasons, which the public API sees as Error. The loggable string still
     * tells them apart, for example AvDisconnect logs "AV_DISCONNECT".
     */
    SosInternalEndReason(String reason) {
        this.mPublicReason = SosEndReason.Error;
        this.mLoggableReason = reason;
    }

    /**
     * @return Returns the reason the {@code SosSession} ended in a loggable form.
     */
    public String toLoggableEndReason() {
        // Returns the string given with the constant rather than name(). For example, Remote logs
        // as "ENDED_BY_CONSOLE".
        return mLoggableReason;
    }

    /**
     * @return Returns the {@link SosEndReason} associated with this reason.
     */
    public SosEndReason toPublicEndReason() {
        // Several internal reasons map to Error, so a public reason cannot be mapped back to a
        // single internal one.
        return mPublicReason;
    }
}

// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): whether Live Agent has agents
// to take a chat.
package com.salesforce.android.chat.core.model;

public class AvailabilityState {
    public enum Status { Unknown, AgentsAvailable, NoAgentsAvailable }

    private final Status status;

    public AvailabilityState(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

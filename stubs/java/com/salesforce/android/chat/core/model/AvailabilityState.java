// Stand-in for the Salesforce Chat SDK's AvailabilityState (no package registry serves the SDK): whether agents
// are available for a live chat.
package com.salesforce.android.chat.core.model;

public class AvailabilityState {
    public enum Status {
        AgentsAvailable, NoAgentsAvailable
    }
}

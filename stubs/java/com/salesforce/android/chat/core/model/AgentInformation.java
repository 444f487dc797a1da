// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): the agent who joined a chat.
package com.salesforce.android.chat.core.model;

public class AgentInformation {
    private final String agentName;

    public AgentInformation(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentName() {
        return agentName;
    }
}

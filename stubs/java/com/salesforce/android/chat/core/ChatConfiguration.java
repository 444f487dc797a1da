// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): the Live Agent
// deployment a chat session connects to.
package com.salesforce.android.chat.core;

public class ChatConfiguration {
    private final String organizationId;
    private final String buttonId;
    private final String deploymentId;
    private final String liveAgentPod;

    ChatConfiguration(Builder builder) {
        organizationId = builder.organizationId;
        buttonId = builder.buttonId;
        deploymentId = builder.deploymentId;
        liveAgentPod = builder.liveAgentPod;
    }

    public String getOrganizationId() { return organizationId; }

    public String getButtonId() { return buttonId; }

    public String getDeploymentId() { return deploymentId; }

    public String getLiveAgentPod() { return liveAgentPod; }

    public static class Builder {
        final String organizationId;
        final String buttonId;
        final String deploymentId;
        final String liveAgentPod;

        public Builder(String organizationId, String buttonId, String deploymentId, String liveAgentPod) {
            this.organizationId = organizationId;
            this.buttonId = buttonId;
            this.deploymentId = deploymentId;
            this.liveAgentPod = liveAgentPod;
        }

        public ChatConfiguration build() {
            return new ChatConfiguration(this);
        }
    }
}

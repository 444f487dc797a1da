// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): a chat session's id.
package com.salesforce.android.chat.core.model;

public class ChatSessionInfo {
    private final String sessionId;

    public ChatSessionInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}

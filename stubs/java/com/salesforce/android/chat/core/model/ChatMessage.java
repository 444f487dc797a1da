// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): one message of a chat.
package com.salesforce.android.chat.core.model;

public class ChatMessage {
    private final String text;

    public ChatMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

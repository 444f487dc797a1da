// Stand-in for the Salesforce Service SDK chat UI (no package registry serves the SDK): the chat window's settings:
// the deployment, the event listener and whether the pre-chat form shows.
package com.salesforce.android.chat.ui;

import com.salesforce.android.chat.core.ChatConfiguration;

public class ChatUIConfiguration {
    final ChatConfiguration chatConfiguration;
    final ChatEventListener chatEventListener;
    final boolean preChatViewDisabled;

    ChatUIConfiguration(Builder builder) {
        chatConfiguration = builder.chatConfiguration;
        chatEventListener = builder.chatEventListener;
        preChatViewDisabled = builder.preChatViewDisabled;
    }

    public static class Builder {
        ChatConfiguration chatConfiguration;
        ChatEventListener chatEventListener;
        boolean preChatViewDisabled;

        public Builder chatConfiguration(ChatConfiguration chatConfiguration) {
            this.chatConfiguration = chatConfiguration;
            return this;
        }

        public Builder chatEventListener(ChatEventListener chatEventListener) {
            this.chatEventListener = chatEventListener;
            return this;
        }

        public Builder disablePreChatView(boolean disabled) {
            this.preChatViewDisabled = disabled;
            return this;
        }

        public ChatUIConfiguration build() {
            return new ChatUIConfiguration(this);
        }
    }
}

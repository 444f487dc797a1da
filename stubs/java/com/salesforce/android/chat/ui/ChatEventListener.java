// Stand-in for the Salesforce Service SDK chat UI (no package registry serves the SDK): told of what happens in
// the chat window; each callback does nothing unless overridden.
package com.salesforce.android.chat.ui;

import com.salesforce.android.chat.core.model.AgentInformation;
import com.salesforce.android.chat.core.model.ChatFooterMenu;
import com.salesforce.android.chat.core.model.ChatMessage;
import com.salesforce.android.chat.core.model.ChatWindowButtonMenu;
import com.salesforce.android.chat.core.model.ChatWindowMenu;

public interface ChatEventListener {
    default void processedOutgoingMessage(String message) {}

    default void agentJoined(AgentInformation agentInformation) {}

    default void didReceiveMessage(ChatMessage chatMessage) {}

    default void didSelectFooterMenuItem(ChatFooterMenu.MenuItem footerMenuItem) {}

    default void didSelectMenuItem(ChatWindowMenu.MenuItem menuItem) {}

    default void transferToButtonInitiated() {}

    default void didSelectButtonItem(ChatWindowButtonMenu.Button buttonItem) {}

    default void agentIsTyping(boolean isTyping) {}
}

// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): told of a chat session's info.
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.ChatSessionInfo;

public interface SessionInfoListener {
    void onSessionInfoReceived(ChatSessionInfo info);
}

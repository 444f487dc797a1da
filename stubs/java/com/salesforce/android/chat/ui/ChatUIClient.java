// Stand-in for the Salesforce Service SDK chat UI (no package registry serves the SDK): a chat client. There is no
// Live Agent to reach here: starting a session reports it connecting, then ended with no agents available.
package com.salesforce.android.chat.ui;

import androidx.fragment.app.FragmentActivity;

import com.salesforce.android.chat.core.SessionInfoListener;
import com.salesforce.android.chat.core.SessionStateListener;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

import java.util.ArrayList;
import java.util.List;

public class ChatUIClient {
    private final ChatUIConfiguration configuration;
    private final List<SessionStateListener> stateListeners = new ArrayList<>();
    private final List<SessionInfoListener> infoListeners = new ArrayList<>();

    ChatUIClient(ChatUIConfiguration configuration) {
        this.configuration = configuration;
    }

    public ChatUIClient addSessionStateListener(SessionStateListener listener) {
        stateListeners.add(listener);
        return this;
    }

    public ChatUIClient addSessionInfoListener(SessionInfoListener listener) {
        infoListeners.add(listener);
        return this;
    }

    public void startChatSession(FragmentActivity activity) {
        for (SessionStateListener listener : stateListeners) {
            listener.onSessionStateChange(ChatSessionState.Connecting);
        }
        for (SessionStateListener listener : stateListeners) {
            listener.onSessionEnded(ChatEndReason.NoAgentsAvailable);
        }
    }
}

// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): why a chat session ended.
package com.salesforce.android.chat.core.model;

public enum ChatEndReason {
    Unknown, NoAgentsAvailable, EndedByClient, EndedByAgent, LiveAgentTimeout, NetworkError, VerificationError
}

// Stand-in for the Salesforce Chat SDK's ChatEndReason (no package registry serves the SDK): why a chat session
// ended.
package com.salesforce.android.chat.core.model;

public enum ChatEndReason {
    EndedByAgent, EndedByClient, LiveAgentTimeout, NetworkError, NoAgentsAvailable, Unknown, VerificationError
}

// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): the states of a chat session.
package com.salesforce.android.chat.core.model;

public enum ChatSessionState {
    Ready, Verification, Initializing, Connecting, InQueue, Connected, Ending, Disconnected
}

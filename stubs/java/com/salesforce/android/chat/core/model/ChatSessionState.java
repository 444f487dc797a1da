// Stand-in for the Salesforce Chat SDK's ChatSessionState (no package registry serves the SDK): the states a
// chat session goes through.
package com.salesforce.android.chat.core.model;

public enum ChatSessionState {
    Connected, Connecting, Disconnected, Ending, InQueue, Initializing, Ready, Verification
}

// Stand-in for the Salesforce Chat SDK's ChatUIClient (no package registry serves the SDK): the chat UI's client,
// which the app only hands on.
package com.salesforce.android.chat.ui;

public interface ChatUIClient {
}

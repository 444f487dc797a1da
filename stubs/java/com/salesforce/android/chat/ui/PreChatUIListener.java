// Stand-in for the Salesforce Service SDK chat UI (no package registry serves the SDK): told when the pre-chat form
// is cancelled or submitted.
package com.salesforce.android.chat.ui;

public interface PreChatUIListener {
    void onPreChatCancelled();

    void onPreChatSubmitted();
}

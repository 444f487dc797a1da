// Stand-in for the Salesforce Service SDK chat UI (no package registry serves the SDK): a pre-chat form text field
// and its validator.
package com.salesforce.android.chat.ui.model;

public class PreChatTextInputField {
    public interface Validator {
        boolean isValid(CharSequence sequence);
    }
}

// Stand-in for the Salesforce Service SDK chat (no package registry serves the SDK): a chat window menu and its items.
package com.salesforce.android.chat.core.model;

public class ChatWindowMenu {
    public static class MenuItem {
        private final String label;

        public MenuItem(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}

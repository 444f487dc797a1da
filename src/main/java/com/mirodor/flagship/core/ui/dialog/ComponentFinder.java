package com.mirodor.flagship.core.ui.dialog;

public interface ComponentFinder {
    /**
     * Looks up the listener of a dialog (LapsedInfoDialog) by its string id.
     */
    DialogListener2 findComponent(String componentId);
}

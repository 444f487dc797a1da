package com.mirodor.flagship.core.ui.dialog;

public interface ComponentFinder {
    /**
     * Looks up a dialog component by its string id.
     */
    DialogComponent findComponent(String componentId);
}

/*
 * Looks up a DialogListener by its string group id.
 */
package com.mirodor.flagship.core.ui.dialog;

public interface GroupFinder {
    DialogListener findGroup(String groupId);
}

/*
 * Single-method hook for anything whose content can be reloaded on demand.
 */
package com.mirodor.flagship.core.ui.composition;

public interface Refreshable {
    void refresh();
}

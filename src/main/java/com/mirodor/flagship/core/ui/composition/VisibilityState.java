/*
 * A control's four display states: hidden, shown enabled, shown disabled, shown loading.
 */
package com.mirodor.flagship.core.ui.composition;

public enum VisibilityState {
    HIDE,
    SHOW_ENABLED,
    SHOW_DISABLED,
    SHOW_LOADING
}

/*
 * Two modes that a PortNumberEntryListener reports through getScreenMode.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

public enum PortScreenMode {
    /**
     * The empty parentheses call the implicit no-argument constructor, so the constants carry no
     * data.
     */
    STANDARD(),
    ERROR_RECOVERY_MODAL();
}

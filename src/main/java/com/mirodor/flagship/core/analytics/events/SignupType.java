/*
 * Maps signup types to text labels through getValue; Unspecified carries an empty label.
 */
package com.mirodor.flagship.core.analytics.events;

public enum SignupType {
    NewService("new service"),
    Unspecified("")
    ;

    private final String value;

    SignupType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}

/*
 * Maps each login source to a lowercase text label read through getValue; Unspecified carries an
 * empty label.
 */
package com.mirodor.flagship.core.analytics.events;

public enum LoginSource {
    Login("login"),
    Checkout("checkout"),
    Account("account"),
    Unspecified("")
    ;

    private final String value;

    LoginSource(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}

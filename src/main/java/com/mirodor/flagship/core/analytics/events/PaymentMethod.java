/*
 * Maps each payment method to the lowercase text label that getValue returns for analytics.
 */
package com.mirodor.flagship.core.analytics.events;

public enum PaymentMethod {
    CreditCard("credit card"),
    Venmo("venmo"),
    Paypal("paypal")
    ;

    private final String value;

    PaymentMethod(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}

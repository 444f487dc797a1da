/*
 * Cart summary type with one describe method declared to return a String.
 */
package com.mirodor.flagship.core.cart.model;

public final class CartSummary {
    public final String describe() {
        throw null;
    }
}

/*
 * Extends Product with pricing, typed as ByodDevice, and a description string.
 */
package com.mirodor.flagship.core.products.model;

public interface ProductDetails extends Product {
    ByodDevice getPricing();

    String getDescription();
}

package com.mirodor.flagship.core.products.model;

/**
 * Common product fields; quantity is a primitive int, so it is never null.
 */
public interface Product {
    ProductType getType();

    String getItemId();

    String getName();

    int getQuantity();
}

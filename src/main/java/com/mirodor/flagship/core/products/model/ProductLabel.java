package com.mirodor.flagship.core.products.model;

/**
 * A Product that also carries a subtitle string.
 */
public interface ProductLabel extends Product {
    String getSubtitle();
}

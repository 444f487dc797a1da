package com.eldarix.android.model;

/** The kind of page a financing promotion is shown on (the financing SDK's model). */
public enum PromoPageType {
    BANNER,
    CART,
    CATEGORY,
    HOMEPAGE,
    LANDING,
    PAYMENT,
    PRODUCT,
    SEARCH
}

package com.eldarix.android.model;

import java.util.Map;

/** What a financing checkout asks to pay for (the financing SDK's model). */
public final class Checkout {
    public final Map<String, Item> items;
    public final Shipping shipping;
    public final Shipping billing;
    public final float shippingAmount;
    public final float taxAmount;
    public final float total;

    private Checkout(Builder b) {
        this.items = b.items;
        this.shipping = b.shipping;
        this.billing = b.billing;
        this.shippingAmount = b.shippingAmount;
        this.taxAmount = b.taxAmount;
        this.total = b.total;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Map<String, Item> items;
        private Shipping shipping;
        private Shipping billing;
        private float shippingAmount;
        private float taxAmount;
        private float total;

        public Builder setItems(Map<String, Item> items) {
            this.items = items;
            return this;
        }

        public Builder setShipping(Shipping shipping) {
            this.shipping = shipping;
            return this;
        }

        public Builder setBilling(Shipping billing) {
            this.billing = billing;
            return this;
        }

        public Builder setShippingAmount(float shippingAmount) {
            this.shippingAmount = shippingAmount;
            return this;
        }

        public Builder setTaxAmount(float taxAmount) {
            this.taxAmount = taxAmount;
            return this;
        }

        public Builder setTotal(float total) {
            this.total = total;
            return this;
        }

        public Checkout build() {
            return new Checkout(this);
        }
    }
}

package com.eldarix.android.model;

/** One product line of a checkout (the financing SDK's model). */
public final class Item {
    public final String displayName;
    public final String imageUrl;
    public final Integer qty;
    public final String sku;
    public final float unitPrice;
    public final String url;

    private Item(Builder b) {
        this.displayName = b.displayName;
        this.imageUrl = b.imageUrl;
        this.qty = b.qty;
        this.sku = b.sku;
        this.unitPrice = b.unitPrice;
        this.url = b.url;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String displayName;
        private String imageUrl;
        private Integer qty;
        private String sku;
        private float unitPrice;
        private String url;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setQty(Integer qty) {
            this.qty = qty;
            return this;
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setUnitPrice(float unitPrice) {
            this.unitPrice = unitPrice;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Item build() {
            return new Item(this);
        }
    }
}

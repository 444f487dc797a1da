package com.eldarix.android.model;

/** Who a checkout ships or bills to: a name and an address (the financing SDK's model). */
public final class Shipping {
    public final Name name;
    public final Address address;

    private Shipping(Name name, Address address) {
        this.name = name;
        this.address = address;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Name name;
        private Address address;

        public Builder setName(Name name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(Address address) {
            this.address = address;
            return this;
        }

        public Shipping build() {
            return new Shipping(name, address);
        }
    }
}

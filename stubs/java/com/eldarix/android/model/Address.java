package com.eldarix.android.model;

/** A postal address of a checkout (the financing SDK's model). */
public final class Address {
    public final String line1;
    public final String city;
    public final String state;
    public final String zipcode;
    public final String country;

    private Address(Builder b) {
        this.line1 = b.line1;
        this.city = b.city;
        this.state = b.state;
        this.zipcode = b.zipcode;
        this.country = b.country;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String line1;
        private String city;
        private String state;
        private String zipcode;
        private String country;

        public Builder setLine1(String line1) {
            this.line1 = line1;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setZipcode(String zipcode) {
            this.zipcode = zipcode;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}

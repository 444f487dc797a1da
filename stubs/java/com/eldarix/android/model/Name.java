package com.eldarix.android.model;

/** A checkout contact's name (the financing SDK's model; the app sets the full name only). */
public final class Name {
    public final String full;

    private Name(String full) {
        this.full = full;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String full;

        public Builder setFull(String full) {
            this.full = full;
            return this;
        }

        public Name build() {
            return new Name(full);
        }
    }
}

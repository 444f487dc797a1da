// Stand-in for the shadowfax client SDK's subscription (served by no registry): the filter whose
// messages a subscriber receives.
package com.quatador.mobile.shadowfax.client;

public class Subscription {
    final MessageFilter filter;

    private Subscription(MessageFilter filter) {
        this.filter = filter;
    }

    public static class Builder {
        private MessageFilter filter = new MessageFilter();

        public Builder setFilter(MessageFilter filter) {
            this.filter = filter;
            return this;
        }

        public Subscription build() {
            return new Subscription(filter);
        }
    }
}

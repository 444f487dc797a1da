package com.eldarix.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the financing SDK's entry point, which no registry serves under this package (the
 * app calls it Affirm): keeps the configuration the app starts it with.
 */
public final class Affirm {
    private static Configuration configuration;

    public enum Environment {
        SANDBOX,
        PRODUCTION
    }

    /** The request code a checkout's result comes back under. */
    public static final int CHECKOUT_REQUEST = 8076;

    /** Where a prequalification's failure is handed. */
    public interface PrequalCallbacks {
        void onAffirmPrequalError(String message);
    }

    /** Where a checkout's outcome is handed. */
    public interface CheckoutCallbacks {
        void onAffirmCheckoutCancelled();

        void onAffirmCheckoutSuccess(String token);

        void onAffirmCheckoutError(String message);
    }

    public static synchronized void initialize(Configuration configuration) {
        Affirm.configuration = configuration;
    }

    /**
     * Hands a checkout's result (CheckoutActivity returns the token as checkout_token) to the
     * callbacks; false when the result is not a checkout's.
     */
    public static boolean handleCheckoutData(CheckoutCallbacks callbacks, int requestCode, int resultCode, Intent data) {
        if (requestCode != CHECKOUT_REQUEST) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            callbacks.onAffirmCheckoutSuccess(data.getStringExtra("checkout_token"));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callbacks.onAffirmCheckoutCancelled();
        } else {
            callbacks.onAffirmCheckoutError(data == null ? null : data.getStringExtra("checkout_error"));
        }
        return true;
    }

    /**
     * Starts a financing checkout. No financing service is reachable from this build, so the
     * checkout ends as cancelled: an activity that takes the callbacks is told so, and nothing is
     * charged.
     */
    public static void startCheckout(Activity activity, com.eldarix.android.model.Checkout checkout, boolean useVcn) {
        if (activity instanceof CheckoutCallbacks) {
            ((CheckoutCallbacks) activity).onAffirmCheckoutCancelled();
        }
    }

    /**
     * Sets the amount (in dollars) and page type a promotion view promotes; promoId picks a
     * promotion other than the default one (null), showCta whether it offers a prequalification.
     */
    public static void configureWithAmount(AffirmPromotionButton promotionButton, String promoId,
            com.eldarix.android.model.PromoPageType pageType, float amount, boolean showCta) {
        promotionButton.configure(pageType, amount);
    }

    /** The public key and environment the SDK talks to, plus its log level and script host. */
    public static final class Configuration {
        final String publicKey;
        final Environment environment;
        final int logLevel;
        final String scriptHost;

        private Configuration(Builder builder) {
            this.publicKey = builder.publicKey;
            this.environment = builder.environment;
            this.logLevel = builder.logLevel;
            this.scriptHost = builder.scriptHost;
        }

        public static final class Builder {
            private final String publicKey;
            private final Environment environment;
            private int logLevel;
            private String scriptHost;

            public Builder(String publicKey, Environment environment) {
                if (publicKey == null || publicKey.isEmpty()) {
                    throw new IllegalArgumentException("public key may not be empty");
                }
                this.publicKey = publicKey;
                this.environment = environment;
            }

            public Builder setLogLevel(int logLevel) {
                this.logLevel = logLevel;
                return this;
            }

            public Builder setScriptHost(String scriptHost) {
                this.scriptHost = scriptHost;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}

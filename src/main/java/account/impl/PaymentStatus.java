/*
 * Immutable value holding one payment-success flag, with value-based equals, hashCode and
 * toString. Two instances are equal exactly when their flags match, and hashCode yields 1 for true
 * and 0 for false.
 */
package account.impl;

public final class PaymentStatus {
    private final boolean paymentSuccess;

    public PaymentStatus(boolean paymentSuccess) {
        this.paymentSuccess = paymentSuccess;
    }

    public final boolean getPaymentSuccess() {
        return this.paymentSuccess;
    }

    @Override
    public boolean equals(Object object) {
        // The same reference returns true at once, and null or another class gives false. For
        // example, PaymentStatus(true) equals another PaymentStatus(true) but not
        // PaymentStatus(false).
        if (this != object) {
            if (object instanceof PaymentStatus) {
                PaymentStatus other = (PaymentStatus) object;
                if (this.paymentSuccess == other.paymentSuccess) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        boolean success = this.paymentSuccess;
        int hash = success ? 1 : 0;
        if (hash != 0) {
            hash = 1;
        }

        return hash;
    }

    @Override
    public String toString() {
        return "PaymentStatus(paymentSuccess=" + this.paymentSuccess + ")";
    }
}

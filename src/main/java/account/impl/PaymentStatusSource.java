package account.impl;

import g.a.s;

public interface PaymentStatusSource {
    /**
     * Emits PaymentStatus holders; read getPaymentSuccess for the outcome.
     */
    s<PaymentStatus> observePaymentStatus();
}

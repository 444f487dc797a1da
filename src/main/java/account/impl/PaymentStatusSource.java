/*
 * Supplies a PaymentStatus result as an RxJava Single.
 */
package account.impl;

import io.reactivex.Single;

public interface PaymentStatusSource {
    Single<PaymentStatus> observePaymentStatus();
}

/*
 * Copies the payment method list and the new-payment-method flag out of a
 * RevisedPaymentMethodStructure into a payment state. Only those two fields of the input are read.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.payment.model.RevisedPaymentMethodStructure
import io.reactivex.functions.Function

/**
 * Same mapping as PaymentMethodsStateMapper, but it produces PaymentState2.PaymentMethods.
 */
internal object PaymentMethodsLoadMapper : Function<RevisedPaymentMethodStructure, PaymentState2> {
    override fun apply(netPaymentMethodStructure: RevisedPaymentMethodStructure): PaymentState2 {
        // The request code is always GET_PAYMENT_METHODS, a constant that does not depend on the
        // input structure.
        return PaymentState2.PaymentMethods(netPaymentMethodStructure.paymentMethods,
                RequestCode.GET_PAYMENT_METHODS.code,
                netPaymentMethodStructure.enableNewPaymentMethod)
    }

}

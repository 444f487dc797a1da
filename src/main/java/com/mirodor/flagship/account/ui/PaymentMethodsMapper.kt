/*
 * Rx mapper that wraps a fetched payment method list in a PaymentMethods state carrying both the
 * list and the GET_PAYMENT_METHODS request code.
 */
package com.mirodor.flagship.account.ui

import app.flow.state.PaymentMethodState
import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.payment.model.RevisedPaymentMethodStructure
import io.reactivex.functions.Function

internal object PaymentMethodsMapper : Function<RevisedPaymentMethodStructure, PaymentMethodState> {
    override fun apply(paymentMethods: RevisedPaymentMethodStructure) =
        PaymentMethodState.PaymentMethods(paymentMethods.paymentMethods, RequestCode.GET_PAYMENT_METHODS.code)
}

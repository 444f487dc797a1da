/*
 * Copies the payment method list and the new-payment-method flag from a
 * RevisedPaymentMethodStructure into AccountUiState2.PaymentMethods. It tags the result with the
 * constant GET_PAYMENT_METHODS request code.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.payment.model.RevisedPaymentMethodStructure
import io.reactivex.functions.Function

internal object PaymentMethodsStateMapper : Function<RevisedPaymentMethodStructure, AccountUiState2> {
    override fun apply(netPaymentMethodStructure: RevisedPaymentMethodStructure): AccountUiState2 {
        return AccountUiState2.PaymentMethods(
            netPaymentMethodStructure.paymentMethods,
            RequestCode.GET_PAYMENT_METHODS.code,
            netPaymentMethodStructure.enableNewPaymentMethod)
    }
}

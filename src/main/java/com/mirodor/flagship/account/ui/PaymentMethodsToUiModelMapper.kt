/*
 * Wraps a payment method structure into the AccountUiState2.PaymentMethods UI state, through one
 * shared stateless instance.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.payment.model.RevisedPaymentMethodStructure
import io.reactivex.functions.Function

private class PaymentMethodsToUiModelMapper : Function<RevisedPaymentMethodStructure, AccountUiState2> {
    companion object {
        val instance = PaymentMethodsToUiModelMapper()
    }

    override fun apply(paymentMethods: RevisedPaymentMethodStructure): AccountUiState2.PaymentMethods {
        // Copies the method list and the enableNewPaymentMethod flag, and stamps the fixed
        // GET_PAYMENT_METHODS request code on every result.
        return AccountUiState2.PaymentMethods(paymentMethods.paymentMethods, RequestCode.GET_PAYMENT_METHODS.code, paymentMethods.enableNewPaymentMethod)
    }
}

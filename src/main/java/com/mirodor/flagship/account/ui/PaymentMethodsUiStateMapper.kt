/*
 * Copies the payment method list and the new-payment-method flag into
 * LapsedUiModel.PaymentMethodsLoaded, the lapsed-model counterpart of PaymentMethodsStateMapper,
 * with the constant GET_PAYMENT_METHODS request code.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.RequestCode
import com.mirodor.flagship.payment.model.RevisedPaymentMethodStructure
import io.reactivex.functions.Function

internal object PaymentMethodsUiStateMapper: Function<RevisedPaymentMethodStructure, LapsedUiModel> {
    override fun apply(netPaymentMethodStructure: RevisedPaymentMethodStructure): LapsedUiModel {
        return LapsedUiModel.PaymentMethodsLoaded(netPaymentMethodStructure.paymentMethods,
                RequestCode.GET_PAYMENT_METHODS.code,
                netPaymentMethodStructure.enableNewPaymentMethod)
    }
}

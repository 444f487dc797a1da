/*
 * Holds the payment statement shown on the summary screen and formats amounts with the number
 * formatter it is given.
 */
package com.mirodor.flagship.payment.ui

import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.payment.model.MtxEventV2
import java.math.BigDecimal
import java.text.NumberFormat

class PaymentSummaryPresenter(
    environmentRepository: ServiceConfig,
    private val numberFormatter: NumberFormat
) : BaseViewModel() {

    /**
     * Must be assigned before it is first read, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var statement: MtxEventV2

    fun formatAmount(amount: BigDecimal): String {
        return numberFormatter.format(amount)
    }
}

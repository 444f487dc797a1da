/*
 * Wraps a possibly null payment type with the held Application.
 */
package com.mirodor.flagship.payment.ui

import android.app.Application
import com.mirodor.flagship.payment.model.PaymentType

class PaymentTypeTextFactory(private val app: Application) {
    fun create(type: PaymentType?) = PaymentTypeText(app, type)
}

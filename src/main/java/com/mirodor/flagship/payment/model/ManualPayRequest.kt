/*
 * Holds a manual payment's charge amount, device data, addresses and the payer's first and last
 * name.
 */
package com.mirodor.flagship.payment.model

import com.mirodor.flagship.account.model.Addresses
import java.math.BigDecimal

data class ManualPayRequest(
    val chargeAmount: BigDecimal,
    val deviceData: String,
    val addresses: Addresses,
    val firstName: String,
    val lastName: String,
)

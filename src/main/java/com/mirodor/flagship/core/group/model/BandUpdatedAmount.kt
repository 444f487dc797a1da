/*
 * Holds an amount that, unlike the amount in BandUpdatedAmountDTO, cannot be null.
 */
package com.mirodor.flagship.core.group.model

import java.math.BigDecimal

data class BandUpdatedAmount(
    val updatedAmount: BigDecimal
)

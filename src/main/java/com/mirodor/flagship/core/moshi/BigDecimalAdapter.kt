/*
 * Moshi adapter that reads JSON doubles as BigDecimal and writes them back rounded half-up to two
 * decimals, so 1.005 becomes 1.01.
 */
package com.mirodor.flagship.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal
import java.math.RoundingMode

class BigDecimalAdapter {
    @FromJson fun fromJson(value: Double?): BigDecimal? {
        return value?.let { BigDecimal.valueOf(value) }
    }

    @ToJson fun toJson(value: BigDecimal?) = value?.setScale(2, RoundingMode.HALF_UP)?.toDouble()
}

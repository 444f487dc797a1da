package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonClass

/** The number to port in with an added item: its carrier account, PIN and ZIP; every field may be missing. */
@JsonClass(generateAdapter = true)
data class PortIn(
    val portInMdn: String? = null,
    val portInOperator: String? = null,
    val portInSpid: String? = null,
    val portInAccountNumber: String? = null,
    val portInPin: String? = null,
    val portInZip: String? = null,
    val portEligibilityInd: String? = null,
    val numberLoc: String? = null
)

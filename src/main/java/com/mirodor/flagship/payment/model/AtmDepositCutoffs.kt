/*
 * Wraps the list of cutoff days and statuses found under the JSON key atm_deposit_cutoff.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AtmDepositCutoffs(@Json(name = "atm_deposit_cutoff") val atmDepositCutoff: List<CutoffDayAndStatus>)

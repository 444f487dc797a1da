/*
 * Pairs a promo image path with an optional nested ConfirmationPageDTO, which Moshi decodes
 * through that class's own generated adapter.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModalContentDTO(
    @Json(name = "promoImagePath")
    val promoImagePath: String?,
    @Json(name = "ConfirmationPage")
    val confirmationPage: ConfirmationPageDTO?
)

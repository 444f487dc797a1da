/*
 * Holds the title and subtext of a confirmation page, decoded by Moshi and nested as
 * ModalContentDTO.confirmationPage.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmationPageDTO(
    @Json(name = "TitleText")
    val TitleText: String?,
    @Json(name = "SubText")
    val SubText: String?
)

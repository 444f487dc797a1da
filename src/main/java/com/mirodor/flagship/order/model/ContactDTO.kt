/*
 * Holds contact name, phone and email, decoded by Moshi from all-lowercase JSON keys such as
 * "contactphone"; a missing key leaves its property null.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDTO(
    @Json(name = "contactphone")
    val contactPhone: String?,
    @Json(name = "contactemail")
    val contactEmail: String?,
    @Json(name = "contactlastname")
    val contactLastName: String?,
    @Json(name = "contactfirstname")
    val contactFirstName: String?
)

/*
 * Describes a billing address that Moshi's generated adapter decodes, filling each property from
 * the exact, case-sensitive JSON key in its @Json annotation.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so an absent or null key decodes to null instead of failing.
 */
@JsonClass(generateAdapter = true)
data class BillingAddressDTO(
    @Json(name = "billingStreet1")
    val billingStreet: String?,
    @Json(name = "billingStreet2")
    val billingStreetLineTwo: String?,
    @Json(name = "ZIP")
    val zip: String?,
    @Json(name = "State")
    val state: String?,
    @Json(name = "City")
    val city: String?,
    @Json(name = "Street")
    val street: String?
)

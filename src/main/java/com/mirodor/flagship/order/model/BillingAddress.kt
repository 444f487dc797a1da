/*
 * Holds a billing address, and only the second street line may be null. Moshi generates its JSON
 * adapter.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillingAddress(
    val billingStreet: String,
    val billingStreetLineTwo: String?,
    val zip: String,
    val state: String,
    val city: String,
    val street: String
)

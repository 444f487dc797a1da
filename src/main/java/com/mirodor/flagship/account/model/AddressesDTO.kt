/*
 * Moshi model that pairs a shipping address with a billing address. Each one is nullable and stays
 * null when its key is absent.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressesDTO(
    @Json(name = "shipping_address") val shippingAddress: AddressDetailsDTO? = null,
    @Json(name = "billing_address") val billingAddress: AddressDetailsDTO? = null
)

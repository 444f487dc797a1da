/*
 * Top-level response holding the optional account under the JSON key Account.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountOrderResponseDTO(
    @Json(name = "Account")
    val account: AccountDTO? = null)

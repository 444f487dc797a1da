/*
 * Wraps the account order payload under the JSON key "Account", which is null when absent.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderResponse(@Json(name = "Account") val account: AccountOrder?)

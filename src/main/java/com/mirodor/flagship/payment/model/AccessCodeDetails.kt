/*
 * Holds an access code with its expiry, due date and due amount, mapping each property to a
 * snake_case JSON key for Moshi.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessCodeDetails(@Json(name = "access_code") val accessCodeNum: String,
                             @Json(name = "expiry") val expiry: String,
                             @Json(name = "due_date") val dueDate: String,
                             @Json(name = "due_amount") val dueAmount: Int)

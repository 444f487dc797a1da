/*
 * Moshi-serialized request body for account data that maps Kotlin properties to JSON keys in mixed
 * styles: snake_case, camelCase and one capitalized PrivacyPolicy key. Every field is nullable and
 * defaults to null, so callers fill in only what they need. The addresses property uses the
 * singular JSON key address.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountRequestDTO(
    @Json(name = "first_name")
    val firstName: String? = null,
    @Json(name = "last_name")
    val lastName: String? = null,
    @Json(name = "email_address")
    val emailAddress: String? = null,
    @Json(name = "invite_code")
    val inviteCode: String? = null,
    @Json(name = "phoneNumber")
    val phoneNumber: String? = null,
    @Json(name = "userDevice")
    val userDevice: String? = null,
    @Json(name = "swrve_id")
    val swrveId: String? = null,
    @Json(name = "address")
    val addresses: AddressesDTO? = null,
    @Json(name = "PrivacyPolicy")
    val privacyPolicy: Boolean? = null,
    @Json(name = "biometric_type")
    val biometricType: String? = null,
    @Json(name = "shortCode")
    val shortCode: String? = null,
    @Json(name = "campaignId")
    val campaignId: String? = null
)

/*
 * Request body for resubmitting port-in details, serialized by Moshi; every field defaults to
 * null, and portinZip is sent under the key "portinZipCode".
 */
package com.mirodor.flagship.servicesignup.portnumber.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortInReRequest(
    @Json(name = "portinMdn")
    val portinMdn: String? = null,

    @Json(name = "portinAccountNumber")
    val portinAccountNumber: String? = null,

    @Json(name = "portinPin")
    val portinPin: String? = null,

    @Json(name = "portinZipCode")
    val portinZip: String? = null,
    )

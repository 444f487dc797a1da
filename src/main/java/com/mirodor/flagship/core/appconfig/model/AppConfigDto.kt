/*
 * Holds the app configuration object that Moshi parses with a generated adapter, filling
 * carrierName with its two-entry default list when the JSON has no carrierName key.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfigDto(
  @Json(name = "auth_token_timeout") val authTokenTimeoutSeconds: Long,
  @Json(name = "mdn_timeout") val mdnTimeoutSeconds: Long,
  @Json(name = "orderTemplateId") val orderTemplateId: String,
  @Json(name = "basePaths") val basePaths: BasePathsDto,
  @Json(name = "carrierName") val carrierName: List<String> = listOf("Visible", "Yahoo")
)

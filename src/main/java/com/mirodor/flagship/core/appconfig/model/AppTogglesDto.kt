/*
 * Holds app toggles, where enableSwap defaults to "N" when the key is missing.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppTogglesDto(
  @Json(name = "enableSwap") val enableSwap: String = "N"
)

/*
 * Holds parsed app content whose deviceLost text falls back to its default when the JSON key is
 * missing.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppContent(
  @Json(name = "device_lost_stolen") val deviceLost: String = ""
)

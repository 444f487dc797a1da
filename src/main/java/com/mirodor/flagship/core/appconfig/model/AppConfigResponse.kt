/*
 * Wraps the parsed config response: appconfig and toggles are required, while apptoggles may be
 * absent or null.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfigResponse(
  @Json(name = "appconfig") val appConfig: AppConfigDto,
  @Json(name = "toggles") val toggles: TogglesDto,
  @Json(name = "apptoggles") val appToggles: AppTogglesDto?
)

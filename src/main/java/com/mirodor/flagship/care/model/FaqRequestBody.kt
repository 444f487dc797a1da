/*
 * Request body for FAQ lookups; both fields default to null, so callers can set only the action or
 * only the category names.
 */
package com.mirodor.flagship.care.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaqRequestBody(@Json(name="action") val action: String? = null,
                          @Json(name="DataCategoryNames") val categories: List<String>? = null
)

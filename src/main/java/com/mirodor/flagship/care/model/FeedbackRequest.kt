/*
 * Feedback payload sent as JSON under the keys Source, Description, User and Timestamp; source
 * defaults to "App", so callers supply only the text, the user and the time.
 */
package com.mirodor.flagship.care.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class FeedbackRequest(@Json(name="Source") val source: String = "App",
                           @Json(name="Description") val feedback: String,
                           @Json(name="User")val user: String,
                           @Json(name="Timestamp")val timestamp: DateTime)

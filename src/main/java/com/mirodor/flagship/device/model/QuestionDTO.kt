/*
 * Moshi model of one question read from JSON, where every field is nullable so that missing keys
 * decode as null instead of failing.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuestionDTO(
  @Json(name = "id") val questionId: String?,
  @Json(name = "type") val questionType: String?,
  @Json(name = "image") val questionImage: String?,
  @Json(name = "text") val questionText: String?,
  @Json(name = "unique") val unique: Boolean?,
  @Json(name = "answers") val answers: AnswersDTO?
)

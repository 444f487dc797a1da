package com.mirodor.flagship.device.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so missing or null JSON keys decode as null.
 */
@JsonClass(generateAdapter = true)
data class QuestionDTO(
  @Json(name = "id") val id: String?,
  @Json(name = "type") val type: String?,
  @Json(name = "image") val image: String?,
  @Json(name = "text") val text: String?,
  @Json(name = "unique") val unique: Boolean?,
  @Json(name = "answers") val answers: AnswersDTO?
)

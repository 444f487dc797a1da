/*
 * Moshi model of a condition questionnaire screen with texts, questions, a call-to-action label
 * and an optional fault, all of which may be null.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceConditionsDataDTO(
    @Json(name = "header") val header: String?,
    @Json(name = "desc") val desc: String?,
    @Json(name = "questions") val questions: List<QuestionDTO>?,
    @Json(name = "footer") val footer: String?,
    @Json(name = "cta") val cta: String? = "",
    @Json(name = "fault") val fault: FaultDTO?
)

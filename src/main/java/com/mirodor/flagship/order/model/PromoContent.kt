/*
 * Holds promotion fields; its generated adapter reads lowercase JSON keys.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoContent(
  val promoCode: String?,
  val name: String?,
  val modalContent: String?,
  val description: String?
)

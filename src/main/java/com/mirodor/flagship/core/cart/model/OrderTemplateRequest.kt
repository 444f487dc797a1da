package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonClass

/** Body of the order-template call that makes a bring-your-own-device order. */
@JsonClass(generateAdapter = true)
data class OrderTemplateRequest(
    val firebaseId: String,
    val boydModel: String,
    val byodCarrier: String,
    val byodOs: String,
    val byodImei: String,
    val parentProdPbeId: String,
    val templateId: String,
    val campaignId: String,
    val hasPlan: String,
    val shortCode: String
)

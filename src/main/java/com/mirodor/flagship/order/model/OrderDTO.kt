/*
 * Describes one order as Moshi decodes it from JSON, with device, pricing, shipping, number-port
 * and payment-failure fields. Every property is nullable, so a missing or null key gives null
 * rather than a decoding error. Key names must match exactly, and their casing is mixed: "Items"
 * and "Tax" sit beside "subType" and "portStatus".
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import java.math.BigDecimal

/**
 * Moshi's code generation builds this adapter. Tax and both payment-failure numbers are
 * BigDecimal, which Moshi has no built-in adapter for, so one must be registered on the Moshi
 * instance. OrderDate and EffectiveRecurringTotal stay as raw strings.
 */
@JsonClass(generateAdapter = true)
data class OrderDTO(
    @Json(name = "Items")
    val items: List<ItemDTO>?,
    @Json(name = "Model")
    val model: String?,
    @Json(name = "Make")
    val make: String?,
    @Json(name = "subType")
    val subType: String?,
    @Json(name = "PurchaseType")
    val purchaseType: String?,
    @Json(name = "ShipmentTrackingURL")
    val shipmentTrackingUrl: String?,
    @Json(name = "StatusCode")
    val statusCode: String?,
    @Json(name = "Tax")
    val tax: BigDecimal?,
    @Json(name = "SAPOrderNumber")
    val sapOrderNumber: String?,
    @Json(name = "OrderNumber")
    val orderNumber: String?,
    @Json(name = "OrderDate")
    val orderDate: String?,
    @Json(name = "EffectiveRecurringTotal")
    val effectiveRecurringTotal: String?,
    @Json(name = "SalesforceId")
    val salesForceId: String?,
    @Json(name = "Status")
    val status: String?,
    @Json(name = "portStatus")
    val portStatus: String?,
    @Json(name = "portRemarks")
    val portRemarks: String?,
    @Json(name = "DevicePaymentFailedCounter")
    val devicePaymentFailedCounter: BigDecimal?,
    @Json(name = "InviteCode")
    val inviteCode: String?,
    @Json(name = "PaymentFailureThreshold")
    val paymentFailureThreshold: BigDecimal?,
    @Json(name = "SIMShipmentTrackingNumber")
    val simShipmentTrackingNumber: String?,
    @Json(name = "TrackingReturnURL")
    val trackingReturnUrl: String?,
    @Json(name = "Type")
    val type: String?,
    @Json(name = "deviceReturned")
    val deviceReturned: Boolean?,
    @Json(name = "isNonceIdExpired")
    val isNonceIdExpired: Boolean?,
    @Json(name = "CarrierInstructions")
    val carrierInstructions: PortCarrierInfo?
)

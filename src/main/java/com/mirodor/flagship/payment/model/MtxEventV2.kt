/*
 * Immutable, parcelable transaction event carrying a type, a broader category, optional event and
 * order ids and a details string; Moshi generates its JSON adapter from the annotation.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime

/**
 * MtxEventV2 - Represents a single transaction event. Immutable.
 */
@Parcelize
@JsonClass(generateAdapter = true)
@SuppressLint("ParcelCreator")
data class MtxEventV2(
    val eventType: EventType,
    val eventTypeCategory: EventTypeCategory,
    val eventTime: DateTime,
    val chargeAmount: BigDecimal,
    val eventId: String?,
    val orderId: String?,
    val details: String
) : MtxEvent(), Parcelable {

  enum class EventType {
    PURCHASE, CHARGE, CREDIT,
    AUTHORIZATION,
    AUTOPAY, PAYMENT, REFUND, SERVICE_REFUND,
    INSURANCE_REFUND, DEVICE_REFUND, DEVICERETURN,
    FAILURE, GIFT_TO, GIFT_FROM;
  }

  enum class EventTypeCategory {
    CHARGE, REFUND, UNKNOWN
  }

  /**
   * True for PURCHASE, PAYMENT or CREDIT whatever the category, and for any type in the REFUND
   * category; for example CHARGE with REFUND gives true, CHARGE with CHARGE gives false.
   */
  fun hasDetails(): Boolean {
    return eventType == EventType.PURCHASE
        || eventType == EventType.PAYMENT
        || eventType == EventType.CREDIT
        || eventTypeCategory == EventTypeCategory.REFUND
  }
}

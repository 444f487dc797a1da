/*
 * Immutable, parcelable transaction event with one of four fixed types, where only purchases count
 * as having details.
 */
package com.mirodor.flagship.payment.model

import android.annotation.SuppressLint
import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime

/**
 * MtxEventV1 - Represents a single transaction event. Immutable.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class MtxEventV1(
  val eventType: EventType,
  val eventTime: DateTime,
  val chargeAmount: BigDecimal,
  val eventId: String
) : MtxEvent(), Parcelable {

  enum class EventType {
    PURCHASE, AUTHORIZATION, RECURRING, OTHER
  }

  /**
   * PURCHASE returns true; AUTHORIZATION, RECURRING and OTHER all return false.
   */
  fun hasDetails(): Boolean {
    return eventType == EventType.PURCHASE
  }
}

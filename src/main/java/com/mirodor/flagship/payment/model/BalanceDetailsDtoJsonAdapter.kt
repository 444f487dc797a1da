/*
 * Converts BalanceDetailsDto to and from a JSON object with the keys MainBalance,
 * ReferralCreditBalance and TotalBalance. One double delegate from Moshi serves all three fields.
 * fromJson collects values by the index selectName returns and requires every field once the
 * object closes, and toJson writes the keys in that same order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BalanceDetailsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceDetailsDto>() {
  /**
   * Indexes follow this order: MainBalance is 0, ReferralCreditBalance 1 and TotalBalance 2,
   * matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("MainBalance",
      "ReferralCreditBalance", "TotalBalance")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "mainBalance")

  override fun fromJson(reader: JsonReader): BalanceDetailsDto? {
    var mainBalance1: Double? = null
    var referralCreditBalance1: Double? = null
    var totalBalance1: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches names exactly, so a lowercase mainBalance key returns -1 and is
      // skipped, and the object then fails as missing MainBalance.
      when (reader.selectName(options)) {
        // Integer input such as 10 is read as 10.0, and a JSON null throws instead of defaulting
        // to zero.
        0 -> mainBalance1 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainBalance",
            "MainBalance", reader)
        1 -> referralCreditBalance1 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referralCreditBalance",
            "ReferralCreditBalance", reader)
        2 -> totalBalance1 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalBalance",
            "TotalBalance", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BalanceDetailsDto(
        mainBalance = mainBalance1 ?: throw Util.missingProperty("mainBalance", "MainBalance",
            reader),
        referralCreditBalance = referralCreditBalance1 ?: throw Util.missingProperty("referralCreditBalance",
            "ReferralCreditBalance", reader),
        totalBalance = totalBalance1 ?: throw Util.missingProperty("totalBalance", "TotalBalance",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BalanceDetailsDto?) {
    // Writing null is refused, so callers that need it must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("MainBalance")
    doubleAdapter.toJson(writer, value.mainBalance)
    writer.name("ReferralCreditBalance")
    doubleAdapter.toJson(writer, value.referralCreditBalance)
    writer.name("TotalBalance")
    doubleAdapter.toJson(writer, value.totalBalance)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BalanceDetailsDto").append(')')
  }
}

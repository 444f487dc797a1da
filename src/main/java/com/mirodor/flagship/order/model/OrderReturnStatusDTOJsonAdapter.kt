/*
 * Converts OrderReturnStatusDTO to and from a flat JSON object with eight optional keys: seven are
 * read as strings through one shared adapter, and phoneDetails goes through the PhoneDetailsDTO
 * adapter. A key that is absent or null leaves its property null, unknown keys are skipped, and a
 * repeated key keeps its last value. toJson writes the keys in the same order as options.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderReturnStatusDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderReturnStatusDTO>() {
  /**
   * selectName returns the position in this list, which the when branches in fromJson use as their
   * index, so the two must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("warehouseStatus",
      "warehouseReceivedDate", "rmaNumber", "phoneDetails", "phoneCondition", "payOffStatus",
      "offerAmount", "loanAmountPaidOff")

  /**
   * Shared by all seven string properties; "warehouseStatus" is only the name given in Moshi's
   * lookup error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "warehouseStatus")

  private val nullablePhoneDetailsDTOAdapter: JsonAdapter<PhoneDetailsDTO?> =
      moshi.adapter(PhoneDetailsDTO::class.java, emptySet(), "phoneDetails")

  override fun fromJson(reader: JsonReader): OrderReturnStatusDTO {
    var warehouseStatus: String? = null
    var warehouseReceivedDate: String? = null
    var rmaNumber: String? = null
    var phoneDetails: PhoneDetailsDTO? = null
    var phoneCondition: String? = null
    var payOffStatus: String? = null
    var offerAmount: String? = null
    var loanAmountPaidOff: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> warehouseStatus = nullableStringAdapter.fromJson(reader)
        1 -> warehouseReceivedDate = nullableStringAdapter.fromJson(reader)
        2 -> rmaNumber = nullableStringAdapter.fromJson(reader)
        3 -> phoneDetails = nullablePhoneDetailsDTOAdapter.fromJson(reader)
        4 -> phoneCondition = nullableStringAdapter.fromJson(reader)
        5 -> payOffStatus = nullableStringAdapter.fromJson(reader)
        6 -> offerAmount = nullableStringAdapter.fromJson(reader)
        7 -> loanAmountPaidOff = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are positional, so they must follow the declaration order of
    // OrderReturnStatusDTO's constructor; swapping any two string arguments would still compile.
    return OrderReturnStatusDTO(warehouseStatus, warehouseReceivedDate, rmaNumber, phoneDetails,
        phoneCondition, payOffStatus, offerAmount, loanAmountPaidOff)
  }

  /**
   * A null DTO throws. Whether null properties appear as keys depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: OrderReturnStatusDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("warehouseStatus")
    nullableStringAdapter.toJson(writer, value.warehouseStatus)

    writer.name("warehouseReceivedDate")
    nullableStringAdapter.toJson(writer, value.warehouseReceivedDate)

    writer.name("rmaNumber")
    nullableStringAdapter.toJson(writer, value.rmaNumber)

    writer.name("phoneDetails")
    nullablePhoneDetailsDTOAdapter.toJson(writer, value.phoneDetails)

    writer.name("phoneCondition")
    nullableStringAdapter.toJson(writer, value.phoneCondition)

    writer.name("payOffStatus")
    nullableStringAdapter.toJson(writer, value.payOffStatus)

    writer.name("offerAmount")
    nullableStringAdapter.toJson(writer, value.offerAmount)

    writer.name("loanAmountPaidOff")
    nullableStringAdapter.toJson(writer, value.loanAmountPaidOff)
    writer.endObject()
  }

  /**
   * 42 = 21 for "GeneratedJsonAdapter(" + 20 for "OrderReturnStatusDTO" + 1 for ')'.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("OrderReturnStatusDTO").append(')')
  }
}

/*
 * Reads one tax entry of an order item, a description and an amount, into an
 * OrderByNumberItemTaxDTO. Both fields are optional: an absent key or a JSON null leaves the field
 * null, unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

/** The adapter Moshi's code generation would make for OrderByNumberItemTaxDTO; the app only reads it. */
class OrderByNumberItemTaxDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OrderByNumberItemTaxDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("desc", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "desc")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(), "value")

  override fun toString(): String = "GeneratedJsonAdapter(OrderByNumberItemTaxDTO)"

  override fun fromJson(reader: JsonReader): OrderByNumberItemTaxDTO {
    var desc: String? = null
    var value: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName can only return 0, 1 or -1 for a two-key options table, so these three branches
      // cover every case.
      when (reader.selectName(options)) {
        0 -> desc = nullableStringAdapter.fromJson(reader)
        1 -> value = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          // An unmatched name is still unread after selectName, so it is skipped before its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderByNumberItemTaxDTO(desc, value)
  }

  override fun toJson(writer: JsonWriter, value_: OrderByNumberItemTaxDTO?) {
    throw UnsupportedOperationException()
  }
}

/*
 * Converts OrderResponse to and from a JSON object whose only recognised key is "Account", decoded
 * with the AccountOrder adapter. Other keys are skipped, and a missing or null "Account" gives a
 * null account.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Account")

  /**
   * The label "result" only names the property in Moshi's lookup error; the JSON key itself is
   * "Account".
   */
  private val nullableAccountOrderAdapter: JsonAdapter<AccountOrder?> =
      moshi.adapter(AccountOrder::class.java, emptySet(), "result")

  override fun fromJson(reader: JsonReader): OrderResponse {
    var result: AccountOrder? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> result = nullableAccountOrderAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderResponse(result)
  }

  override fun toJson(writer: JsonWriter, value: OrderResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("Account")
    nullableAccountOrderAdapter.toJson(writer, value.account)
    writer.endObject()
  }

  /**
   * 35 = 21 for "GeneratedJsonAdapter(" + 13 for "OrderResponse" + 1 for ')'.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("OrderResponse").append(')')
  }
}

/*
 * Reads and writes OrdersResponse as a JSON object with a single required Account key. Its
 * contents go to the adapter Moshi supplies for AccountOrders. Unlike the optional fields of the
 * DTO adapters, this value's presence is enforced during reading.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrdersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OrdersResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Account")

  private val accountOrdersAdapter: JsonAdapter<AccountOrders> =
      moshi.adapter(AccountOrders::class.java, emptySet(), "result")

  override fun toString(): String = "GeneratedJsonAdapter(${"OrdersResponse"})"

  override fun fromJson(reader: JsonReader): OrdersResponse {
    reader.beginObject()
    var result: AccountOrders? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for Account fails at once, with an error naming result, Account and
          // the reader's position.
          result = accountOrdersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "Account", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrdersResponse(
      result = result ?: throw Util.missingProperty("result", "Account", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrdersResponse?) {
      if (value_ == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("Account")
      accountOrdersAdapter.toJson(writer, value_.result)
      writer.endObject()
  }
}

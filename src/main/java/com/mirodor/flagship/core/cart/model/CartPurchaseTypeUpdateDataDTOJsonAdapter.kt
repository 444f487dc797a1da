/*
 * Reads and writes CartPurchaseTypeUpdateDataDTO as a JSON object with two required strings, where
 * the JSON key "OrderId" maps to cartId. Both fields share one String adapter. The object is built
 * with its normal constructor, with no presence mask.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class CartPurchaseTypeUpdateDataDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<CartPurchaseTypeUpdateDataDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("OrderId", "purchaseType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cartId")

  override fun fromJson(reader: JsonReader): CartPurchaseTypeUpdateDataDTO {
    var cartId: String? = null
    var purchaseType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails at once with unexpectedNull, before the rest of the object is
          // read.
          cartId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartId", "OrderId",
              reader)
        }
        1 -> {
          purchaseType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseType",
              "purchaseType", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are caught only after endObject. If both are absent, cartId is reported because
    // its argument is evaluated first.
    return CartPurchaseTypeUpdateDataDTO(
        cartId = cartId ?: throw Util.missingProperty("cartId", "OrderId", reader),
        purchaseType = purchaseType ?: throw Util.missingProperty("purchaseType", "purchaseType",
            reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: CartPurchaseTypeUpdateDataDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // cartId is written back under the "OrderId" key, matching fromJson.
    writer.name("OrderId")
    stringAdapter.toJson(writer, value.cartId)
    writer.name("purchaseType")
    stringAdapter.toJson(writer, value.purchaseType)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("CartPurchaseTypeUpdateDataDTO").append(')')
  }
}

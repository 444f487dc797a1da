/*
 * Converts TrackInfo to and from a JSON object with Moshi, covering five keys. Each value is
 * decoded or encoded by one of three per-type adapters, which the constructor builds once from the
 * given Moshi instance. Reading collects the values into locals and builds TrackInfo only after
 * the closing brace. Writing emits the same keys in a fixed order.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TrackInfo>() {

  /**
   * These positions are the indices selectName returns, so branch 0 is orderStatus and branch 4 is
   * active. Reordering or inserting a name means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orderStatus",
      "deliveryheaderText", "deliveryDesc", "shippingStatus", "active")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderStatus")

  private val shippingStatusAdapter: JsonAdapter<ShippingStatus> =
      moshi.adapter(ShippingStatus::class.java, emptySet(), "shippingStatus")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "active")

  override fun fromJson(reader: JsonReader): TrackInfo {
    var orderStatus: String? = null
    var deliveryheaderText: String? = null
    var deliveryDesc: String? = null
    var shippingStatus: ShippingStatus? = null
    var active: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For any key not in options, selectName yields -1, and that branch skips both the name and
      // the value, so unknown keys are ignored. A repeated key overwrites its earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for any known key throws at once rather than leaving the
          // variable unset.
          orderStatus = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("orderStatus", "orderStatus", reader)
        }
        1 -> {
          deliveryheaderText = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deliveryheaderText", "deliveryheaderText", reader)
        }
        2 -> {
          deliveryDesc = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deliveryDesc", "deliveryDesc", reader)
        }
        3 -> {
          shippingStatus = shippingStatusAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("shippingStatus", "shippingStatus", reader)
        }
        4 -> {
          active = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("active", "active", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any property still null here was absent from the object, so missingProperty throws. For
    // example, an object lacking "active" fails even when the other four keys are present.
    return TrackInfo(
        orderStatus = orderStatus ?: throw Util.missingProperty("orderStatus", "orderStatus", reader),
        deliveryheaderText = deliveryheaderText ?: throw Util.missingProperty("deliveryheaderText",
            "deliveryheaderText", reader),
        deliveryDesc = deliveryDesc ?: throw Util.missingProperty("deliveryDesc", "deliveryDesc",
            reader),
        shippingStatus = shippingStatus ?: throw Util.missingProperty("shippingStatus",
            "shippingStatus", reader),
        active = active ?: throw Util.missingProperty("active", "active", reader)
    )
  }

  /**
   * A null TrackInfo is rejected here; null can only be written when this adapter is wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: TrackInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderStatus")
    stringAdapter.toJson(writer, value.orderStatus)
    writer.name("deliveryheaderText")
    stringAdapter.toJson(writer, value.deliveryheaderText)
    writer.name("deliveryDesc")
    stringAdapter.toJson(writer, value.deliveryDesc)
    writer.name("shippingStatus")
    shippingStatusAdapter.toJson(writer, value.shippingStatus)
    writer.name("active")
    booleanAdapter.toJson(writer, value.active)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(TrackInfo)"
  }
}

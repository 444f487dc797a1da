/*
 * Converts PromoContent to and from a JSON object with four lowercase keys: promoCode, name,
 * modalContent and description. All four are optional strings read through one shared adapter.
 * This adapter matches the PromoContentDTO adapter except for key case, so the same payload fills
 * different properties depending on which type is requested. For example, a capitalized Name is
 * skipped here.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromoContentJsonAdapter(moshi: Moshi) : JsonAdapter<PromoContent>() {
  /**
   * Each key's position sets the selectName index used by its fromJson branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("promoCode",
      "name",
      "modalContent",
      "description")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "promoCode")

  override fun toString(): String = "GeneratedJsonAdapter(${"PromoContent"})"

  override fun fromJson(reader: JsonReader): PromoContent {
    reader.beginObject()
    var promoCode: String? = null
    var name: String? = null
    var modalContent: String? = null
    var description: String? = null
    // Missing keys leave null, repeated keys keep the last value, and unknown keys are skipped
    // whole so the reader stays on the next name.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> promoCode = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> modalContent = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PromoContent(
        promoCode = promoCode,
        name = name,
        modalContent = modalContent,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value_: PromoContent?) {
      if (value_ == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every key is emitted in table order, null or not, subject to the writer's serializeNulls
      // setting.
      writer.beginObject()
      writer.name("promoCode")
      nullableStringAdapter.toJson(writer, value_.promoCode)
      writer.name("name")
      nullableStringAdapter.toJson(writer, value_.name)
      writer.name("modalContent")
      nullableStringAdapter.toJson(writer, value_.modalContent)
      writer.name("description")
      nullableStringAdapter.toJson(writer, value_.description)
      writer.endObject()
  }
}

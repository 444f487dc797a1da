/*
 * Maps PromoItemDTO to a JSON object with Name and modalContent keys and back. The modalContent
 * key is stored in the promoContent property, so the JSON key and property name differ in both
 * directions.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromoItemDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PromoItemDTO>() {
  /**
   * Name sits at index 0 and modalContent at 1, matching the fromJson branches; matching is
   * case-sensitive.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Name", "modalContent")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(${"PromoItemDTO"})"

  override fun fromJson(reader: JsonReader): PromoItemDTO {
    reader.beginObject()
    var name: String? = null
    var promoContent: String? = null
    // Both properties stay null when absent, and any other key is skipped with its value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> promoContent = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PromoItemDTO(
        name = name,
        promoContent = promoContent
    )
  }

  override fun toJson(writer: JsonWriter, value_: PromoItemDTO?) {
      if (value_ == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("Name")
      nullableStringAdapter.toJson(writer, value_.name)
      writer.name("modalContent")
      nullableStringAdapter.toJson(writer, value_.promoContent)
      writer.endObject()
  }
}

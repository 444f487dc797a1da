/*
 * Converts PromoContentDTO to and from a JSON object whose keys mix cases: promoCode and
 * modalContent are lowercase, while Name and Description are capitalized. Matching is exact, so a
 * payload with lowercase name or description falls to the skip branch and leaves those properties
 * null. All four properties are optional and share one nullable String adapter.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromoContentDTOJsonAdapter(moshi: Moshi) : JsonAdapter<PromoContentDTO>() {
  /**
   * Key positions 0 through 3 line up with the fromJson branches and must move together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("promoCode",
      "Name",
      "modalContent",
      "Description")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "promoCode")

  override fun toString(): String = "GeneratedJsonAdapter(${"PromoContentDTO"})"

  override fun fromJson(reader: JsonReader): PromoContentDTO {
    reader.beginObject()
    var promoCode: String? = null
    var name: String? = null
    var modalContent: String? = null
    var description: String? = null
    // Example: {"promoCode": "X", "name": "Y"} sets promoCode at index 0, while name gets -1 and
    // is skipped, so name stays null.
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
    return PromoContentDTO(
        promoCode = promoCode,
        name = name,
        modalContent = modalContent,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value_: PromoContentDTO?) {
      if (value_ == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Writing uses the same capitalized Name and Description keys, so this output reads back
      // through fromJson unchanged.
      writer.beginObject()
      writer.name("promoCode")
      nullableStringAdapter.toJson(writer, value_.promoCode)
      writer.name("Name")
      nullableStringAdapter.toJson(writer, value_.name)
      writer.name("modalContent")
      nullableStringAdapter.toJson(writer, value_.modalContent)
      writer.name("Description")
      nullableStringAdapter.toJson(writer, value_.description)
      writer.endObject()
  }
}

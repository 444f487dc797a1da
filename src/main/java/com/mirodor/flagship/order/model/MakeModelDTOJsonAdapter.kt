/*
 * Reads and writes a MakeModelDTO as a JSON object with two required string keys, "model" and
 * "make". Both are checked twice while reading: an explicit null fails at once, and a key that
 * never appears fails after the object closes.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MakeModelDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MakeModelDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("model", "make")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "model")

  /**
   * With input {"make":"X"} the loop sets only make, and the constructor call then throws the
   * missing-property error for "model".
   */
  override fun fromJson(reader: JsonReader): MakeModelDTO {
    reader.beginObject()
    var model: String? = null
    var make: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails immediately instead of being left for the missing-property check.
        0 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
            reader)
        1 -> make = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("make", "make",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unmatched names are consumed here so the next hasNext() sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MakeModelDTO(
        model = model ?: throw Util.missingProperty("model", "model", reader),
        make = make ?: throw Util.missingProperty("make", "make", reader)
    )
  }

  /**
   * Writes both keys in fixed order; a null DTO is refused unless wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, dto: MakeModelDTO?) {
    if (dto == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("model")
    stringAdapter.toJson(writer, dto.model)
    writer.name("make")
    stringAdapter.toJson(writer, dto.make)
    writer.endObject()
  }

  /**
   * "GeneratedJsonAdapter(" is 21 characters, "MakeModelDTO" 12, ")" 1, so 34 fits without
   * growing.
   */
  override fun toString(): String =
      buildString(34) {
        append("GeneratedJsonAdapter(").append("MakeModelDTO").append(')')
      }
}

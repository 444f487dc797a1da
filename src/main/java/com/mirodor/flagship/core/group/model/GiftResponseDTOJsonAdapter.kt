/*
 * Moshi adapter that reads and writes GiftResponseDTO by hand, matching keys through an options
 * table and sharing one nullable string adapter for both fields. Absent or null keys leave a field
 * null, and unknown keys are skipped.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GiftResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GiftResponseDTO>() {

  /**
   * Index 0 is statuscode and 1 is message; selectName returns these indexes, or -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("statuscode", "message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GiftResponseDTO").append(')') }

  override fun fromJson(reader: JsonReader): GiftResponseDTO {
    reader.beginObject()
    var status: String? = null
    var message: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> status = this.nullableStringAdapter.fromJson(reader)
        1 -> message = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // The whole unknown entry is consumed so the loop stays aligned, e.g.
          // {"code":1,"message":"x"} gives status null and message "x".
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GiftResponseDTO(
        status = status,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value: GiftResponseDTO?) {
    if (value == null) {
      // A null value throws here rather than writing JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("statuscode")
    this.nullableStringAdapter.toJson(writer, value.status)
    writer.name("message")
    this.nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}

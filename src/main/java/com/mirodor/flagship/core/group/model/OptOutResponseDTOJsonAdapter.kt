/*
 * Converts OptOutResponseDTO to and from a JSON object with keys statuscode, message and id, and
 * uses one shared nullable String adapter for all three fields. Reading accepts the keys in any
 * order and skips unknown names together with their values. A missing key leaves its field null,
 * and a repeated key keeps its last value. Writing names all three keys in a fixed order and
 * passes each field, null or not, to the shared adapter.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OptOutResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OptOutResponseDTO>() {
  /**
   * Order matters: positions 0, 1 and 2 here match the status, message and id branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("statuscode", "message", "id")

  /**
   * The last argument is a field name that Moshi uses in error messages, although the same adapter
   * also serves message and id.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("OptOutResponseDTO").append(')') }

  override fun fromJson(reader: JsonReader): OptOutResponseDTO {
    var status: String? = null
    var message: String? = null
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> status = this.nullableStringAdapter.fromJson(reader)
        1 -> message = this.nullableStringAdapter.fromJson(reader)
        2 -> id = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OptOutResponseDTO(
        status = status,
        message = message,
        id = id,
    )
  }

  override fun toJson(writer: JsonWriter, value: OptOutResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The status property is written under statuscode, the same key fromJson reads it from, so a
    // written object reads back with its fields unchanged.
    writer.name("statuscode")
    this.nullableStringAdapter.toJson(writer, value.status)
    writer.name("message")
    this.nullableStringAdapter.toJson(writer, value.message)
    writer.name("id")
    this.nullableStringAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}

/*
 * Reads and writes ChatResponseDTO as a JSON object with string fields token and id, either of
 * which may be null.
 */
package com.mirodor.flagship.core.chat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ChatResponseDTO>() {
  /**
   * The order sets the indexes selectName returns: 0 for token, 1 for id, and -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "token")

  override fun fromJson(reader: JsonReader): ChatResponseDTO {
    var token: String? = null
    var id: String? = null
    reader.beginObject()
    // A missing field stays null and a repeated field keeps its last value; input that is not an
    // object fails at beginObject.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> token = nullableStringAdapter.fromJson(reader)
        1 -> id = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatResponseDTO(
        token = token,
        id = id
    )
  }

  /**
   * Writes token, then id; a null DTO throws instead of writing anything.
   */
  override fun toJson(writer: JsonWriter, value: ChatResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    nullableStringAdapter.toJson(writer, value.token)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(
      capacity = 37) {
    append("GeneratedJsonAdapter(").append("ChatResponseDTO").append(')')
  }
}

/*
 * Reads and writes ReferrerResponseDto as a JSON object with one required key, response, which
 * holds a nested object. All parsing and writing of that nested object is handed to the
 * ReferrerResponseObjectDto adapter obtained from Moshi. Any error inside the nested object
 * therefore comes from that adapter.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferrerResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ReferrerResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  /**
   * Resolved once at construction and reused on every call.
   */
  private val referrerResponseObjectDtoAdapter: JsonAdapter<ReferrerResponseObjectDto> =
      moshi.adapter(ReferrerResponseObjectDto::class.java, emptySet(), "response")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ReferrerResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): ReferrerResponseDto {
      reader.beginObject()
      var response: ReferrerResponseObjectDto? = null
      while (reader.hasNext()) {
          // Any key other than response is skipped, so {"response":{...},"extra":1} still parses.
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> response = referrerResponseObjectDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
                      "response", reader)
          }
      }
      reader.endObject()
      return ReferrerResponseDto(
          response = response ?: throw Util.missingProperty("response", "response", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value: ReferrerResponseDto?) {
      // Null input is refused; use nullSafe for nullable values.
      if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
       }
      writer.beginObject()
      writer.name("response")
      referrerResponseObjectDtoAdapter.toJson(writer, value.response)
      writer.endObject()
  }
}

/*
 * Converts ReferrerResponseObjectDto to and from a JSON object holding code, message and a nested
 * data object. The two strings share one adapter, and the nested value goes to the
 * ReferrerMessageDto adapter. All three fields are required and non-null. The JSON key data maps
 * to the property referrerMessageDto, which is why the error calls pass two different names.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferrerResponseObjectDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReferrerResponseObjectDto>() {
  /**
   * Index 0 is code, 1 is message and 2 is data, matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Handles the nested object stored under the data key, both when reading and when writing.
   */
  private val referrerMessageDtoAdapter: JsonAdapter<ReferrerMessageDto> =
      moshi.adapter(ReferrerMessageDto::class.java, emptySet(), "referrerMessageDto")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ReferrerResponseObjectDto").append(')') }

  override fun fromJson(reader: JsonReader): ReferrerResponseObjectDto {
      reader.beginObject()
      var code: String? = null
      var message: String? = null
      var referrerMessageDto: ReferrerMessageDto? = null
      while (reader.hasNext()) {
          // Unrecognised keys return -1 and are skipped along with their values. If a key repeats,
          // the last value is kept.
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                      "code", reader)
              1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                      "message", reader)
              // An entry of "data": null throws here instead of being treated as missing.
              2 -> referrerMessageDto = referrerMessageDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referrerMessageDto",
                      "data", reader)
          }
      }
      reader.endObject()
      // Checks run in argument order, so a body with only code and data reports message as the
      // missing property.
      return ReferrerResponseObjectDto(
          code = code ?: throw Util.missingProperty("code", "code", reader),
          message = message ?: throw Util.missingProperty("message", "message", reader),
          referrerMessageDto = referrerMessageDto ?: throw Util.missingProperty("referrerMessageDto",
              "data", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value: ReferrerResponseObjectDto?) {
      // A null DTO cannot be written directly; the adapter must be wrapped with nullSafe.
      if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
       }
      writer.beginObject()
      writer.name("code")
      stringAdapter.toJson(writer, value.code)
      writer.name("message")
      stringAdapter.toJson(writer, value.message)
      writer.name("data")
      // The nested object is written back under data, so the output reads back through fromJson
      // unchanged.
      referrerMessageDtoAdapter.toJson(writer, value.referrerMessageDto)
      writer.endObject()
  }
}

/*
 * Converts InviteDTO to and from a JSON object with three string keys, all handled by one Moshi
 * string adapter. fromJson gathers each value into a local, skips keys it does not know, and
 * builds the DTO only after the whole object is read, so keys may come in any order. A JSON null
 * or a missing key for any of the three makes reading fail.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InviteDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InviteDTO>() {
  /**
   * selectName returns a matched key's position in this list, so this order must match the when
   * branches in fromJson; note the JSON key baseURL differs in case from the property baseUrl.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("baseURL", "emailMessage",
      "emailSubject")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "baseUrl")

  /**
   * Capacity 31 is the exact length of the result: 21 for the prefix, 9 for InviteDTO and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("InviteDTO").append(')')
  }

  public override fun fromJson(reader: JsonReader): InviteDTO {
    var baseUrl: String? = null
    var emailMessage: String? = null
    var emailSubject: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one.
        0 -> baseUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseUrl",
            "baseURL", reader)
        1 -> emailMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailMessage",
            "emailMessage", reader)
        2 -> emailSubject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailSubject",
            "emailSubject", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught here rather than in the loop, so the error names both the property
    // and its JSON key.
    return InviteDTO(
        baseUrl = baseUrl ?: throw Util.missingProperty("baseUrl", "baseURL", reader),
        emailMessage = emailMessage ?: throw Util.missingProperty("emailMessage", "emailMessage",
            reader),
        emailSubject = emailSubject ?: throw Util.missingProperty("emailSubject", "emailSubject",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: InviteDTO?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("baseURL")
    stringAdapter.toJson(writer, value_.baseUrl)
    writer.name("emailMessage")
    stringAdapter.toJson(writer, value_.emailMessage)
    writer.name("emailSubject")
    stringAdapter.toJson(writer, value_.emailSubject)
    writer.endObject()
  }
}

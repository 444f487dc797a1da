/*
 * Converts ResetPasswordResponse to and from JSON with Moshi. The JSON key "statuscode" maps to
 * the status property, and "message" maps to message. Reading walks the object's keys through a
 * prebuilt options table, and writing emits both keys in a fixed order.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes ResetPasswordResponse (the adapter its @JsonClass names). Both fields are
 * optional strings.
 */
class ResetPasswordResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPasswordResponse>() {
  /**
   * selectName returns the index in this list: 0 for "statuscode", 1 for "message", and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("statuscode", "message")

  /**
   * Both fields share this nullable String adapter, so a JSON null under either key reads as null
   * instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordResponse)"

  /**
   * A key absent from the object leaves its field null, and a key that appears twice keeps the
   * last value read.
   */
  override fun fromJson(reader: JsonReader): ResetPasswordResponse {
      reader.beginObject()
      var status: String? = null
      var message: String? = null
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  // An unknown key's name and value are both skipped so that the reader stays at
                  // the next key.
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> status = nullableStringAdapter.fromJson(reader)
              1 -> message = nullableStringAdapter.fromJson(reader)
          }
      }
      reader.endObject()
      return ResetPasswordResponse(status = status, message = message)
  }

  /**
   * A null field is passed to the nullable adapter as a null value. Whether its key then appears
   * in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ResetPasswordResponse?) {
      if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
       }
      writer.beginObject()
      writer.name("statuscode")
      nullableStringAdapter.toJson(writer, value.status)
      writer.name("message")
      nullableStringAdapter.toJson(writer, value.message)
      writer.endObject()
  }
}

/*
 * Converts between JSON objects and AutoPayDTO with Moshi, passing the one string field to an
 * adapter taken from the Moshi instance when this adapter is built. Reading matches names against
 * a prebuilt options table and skips unknown names. It fails when "status" is null or absent.
 * Writing always emits the single field.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST", "NOTHING_TO_INLINE", "PrivatePropertyName", "LocalVariableName", "ClassName",
        "FunctionName", "MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
class AutoPayDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AutoPayDTO>() {

  /**
   * When selectName returns index 0, the name just read was "status".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "status")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AutoPayDTO").append(')')
                                                          }

  override fun fromJson(reader: JsonReader): AutoPayDTO {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for status throws here, so it never reaches the missing-property check
        // below.
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "status" appears more than once, the last value read wins.
    return AutoPayDTO(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AutoPayDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}

/*
 * Reads and writes a CutoffDayAndStatus as a JSON object with the keys day and status. fromJson
 * fills two locals from the matched keys, skipping any unknown key. Once the object ends it builds
 * the value, failing if either key was absent. toJson writes both keys back in the same order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for CutoffDayAndStatus, which its @JsonClass(generateAdapter = true) asks for (no
 * file held it), in the form of the generated ones. Both fields are required strings.
 */
class CutoffDayAndStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CutoffDayAndStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("day", "status")

  /**
   * A single non-null String adapter serves both keys. The "day" label is passed only at
   * construction time.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "day")

  /**
   * 40 is an initial capacity for the builder, not a limit on the length of the text.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CutoffDayAndStatus").append(')') }

  override fun fromJson(reader: JsonReader): CutoffDayAndStatus {
    var day: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws here while reading. An absent key throws later, in the
        // constructor call after endObject. Both throw a JsonDataException that names the field
        // and the JSON key.
        0 -> day = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("day", "day", reader)
        1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, the last value read is the one used here.
    return CutoffDayAndStatus(
        day = day ?: throw Util.missingProperty("day", "day", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null. Callers that may pass null need the
   * nullSafe() wrapper the message names.
   */
  override fun toJson(writer: JsonWriter, value: CutoffDayAndStatus?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("day")
    stringAdapter.toJson(writer, value.day)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}

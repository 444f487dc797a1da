/*
 * Converts between GmdnResponse and a JSON object with the string members "mdn" and "min", using
 * one String adapter from the supplied Moshi for both. fromJson accepts the members in any order
 * and builds the response only once the object is closed. toJson always writes "mdn" first, then
 * "min".
 */
package com.mirodor.flagship.servicesignup.newnumber.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GmdnResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GmdnResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mdn", "min")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "mdn")

  override fun fromJson(reader: JsonReader): GmdnResponse {
    var mdn: String? = null
    var min: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "mdn", 1 for "min" and -1 for any other name. If a name appears
      // twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> mdn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mdn", "mdn",
            reader)
        1 -> min = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only here, after endObject, so an object with just "mdn" fails on "min"
    // once it has been fully consumed.
    return GmdnResponse(
        mdn = mdn ?: throw Util.missingProperty("mdn", "mdn", reader),
        min = min ?: throw Util.missingProperty("min", "min", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GmdnResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mdn")
    stringAdapter.toJson(writer, value.mdn)
    writer.name("min")
    stringAdapter.toJson(writer, value.min)
    writer.endObject()
  }

  /**
   * The capacity 34 is the exact label length: 21 for the prefix, 12 for the type name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("GmdnResponse").append(')')
  }
}

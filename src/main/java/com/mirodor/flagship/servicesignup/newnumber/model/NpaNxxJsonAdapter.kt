/*
 * Reads and writes NpaNxx as a JSON object with the string members "npa" and "nxx", sharing one
 * String adapter from Moshi. Members may come in any order, and unknown names are skipped along
 * with their values. A JSON null fails at once, while a missing member fails only after the object
 * is closed.
 */
package com.mirodor.flagship.servicesignup.newnumber.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NpaNxxJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NpaNxx>() {
  private val options: JsonReader.Options = JsonReader.Options.of("npa", "nxx")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "npa")

  override fun fromJson(reader: JsonReader): NpaNxx {
    var npa: String? = null
    var nxx: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Throws as soon as the value reads as null, so {"npa": null} fails here rather than at
        // the missing-property check below.
        0 -> npa = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("npa", "npa",
            reader)
        1 -> nxx = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nxx", "nxx",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NpaNxx(
        npa = npa ?: throw Util.missingProperty("npa", "npa", reader),
        nxx = nxx ?: throw Util.missingProperty("nxx", "nxx", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NpaNxx?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("npa")
    stringAdapter.toJson(writer, value.npa)
    writer.name("nxx")
    stringAdapter.toJson(writer, value.nxx)
    writer.endObject()
  }

  /**
   * The label is 21 + 6 + 1 = 28 characters long, which matches the capacity.
   */
  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("NpaNxx").append(')')
  }
}

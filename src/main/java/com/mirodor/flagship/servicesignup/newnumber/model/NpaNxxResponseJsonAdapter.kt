/*
 * Converts NpaNxxResponse to and from JSON with Moshi. Reading matches the single "npanxxlist" key
 * by index and passes its value to a List<NpaNxx> adapter, skipping every other key. Writing emits
 * that same key and list.
 */
package com.mirodor.flagship.servicesignup.newnumber.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NpaNxxResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NpaNxxResponse>() {
  /**
   * selectName returns index 0 for "npanxxlist" and -1 for any other key.
   */
  private val options = JsonReader.Options.of("npanxxlist")

  private val listOfNpaNxxAdapter = moshi.adapter<List<NpaNxx>>(Types.newParameterizedType(List::class.java,
      NpaNxx::class.java), emptySet(), "npaNxxList")

  override fun fromJson(reader: JsonReader): NpaNxxResponse {
    var npaNxxList: List<NpaNxx>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for the list throws instead of being stored.
          npaNxxList = listOfNpaNxxAdapter.fromJson(reader) ?: throw Util.unexpectedNull("npaNxxList",
              "npanxxlist", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NpaNxxResponse(
        npaNxxList = npaNxxList ?: throw Util.missingProperty("npaNxxList", "npanxxlist", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NpaNxxResponse?) {
    if (value == null) {
      // A null value is rejected here, so callers must wrap the adapter with nullSafe() to write
      // nulls.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("npanxxlist")
    listOfNpaNxxAdapter.toJson(writer, value.npaNxxList)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("NpaNxxResponse").append(')')
  }
}

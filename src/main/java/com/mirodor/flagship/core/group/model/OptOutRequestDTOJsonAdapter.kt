/*
 * Converts OptOutRequestDTO to and from a JSON object with a single key, and hands the string
 * value to a nullable String adapter obtained from the given Moshi. Reading sets the field only
 * when that key appears and skips every other name and its value. Writing always names the key and
 * passes the field, null or not, to that adapter.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OptOutRequestDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OptOutRequestDTO>() {
  /**
   * Position 0 in this list is the index that selectName returns for the one known key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("BandTogetherOptedOut")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "BandTogetherOptedOut")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OptOutRequestDTO").append(')') }

  override fun fromJson(reader: JsonReader): OptOutRequestDTO {
    var BandTogetherOptedOut: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any name not in options; if the key is absent the field stays
      // null, and if it repeats, the last value wins.
      when (reader.selectName(this.options)) {
        0 -> BandTogetherOptedOut = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OptOutRequestDTO(
        BandTogetherOptedOut = BandTogetherOptedOut,
    )
  }

  override fun toJson(writer: JsonWriter, value: OptOutRequestDTO?) {
    if (value == null) {
      // Only a null DTO is rejected here; a null field inside a non-null DTO is still handed to
      // nullableStringAdapter.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("BandTogetherOptedOut")
    this.nullableStringAdapter.toJson(writer, value.BandTogetherOptedOut)
    writer.endObject()
  }
}

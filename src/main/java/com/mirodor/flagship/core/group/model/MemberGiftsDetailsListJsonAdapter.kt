/*
 * Converts MemberGiftsDetailsList to and from a JSON object with a single key,
 * "MemberGiftsDetailsList", which holds an array of strings. fromJson walks the object's keys and
 * passes the matching key's value to a list-of-strings adapter taken from the Moshi instance. It
 * skips any other key. toJson writes that one key back through the same adapter.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MemberGiftsDetailsListJsonAdapter(moshi: Moshi) : JsonAdapter<MemberGiftsDetailsList>() {
  /**
   * selectName returns 0 for this one name and -1 for any other name, which is what the when
   * branches in fromJson match on.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("MemberGiftsDetailsList")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "MemberGiftsDetailsList")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MemberGiftsDetailsList").append(')')
    }

  override fun fromJson(reader: JsonReader): MemberGiftsDetailsList {
    var memberGiftsDetailsList: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
          memberGiftsDetailsList = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("MemberGiftsDetailsList", "MemberGiftsDetailsList",
              reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return MemberGiftsDetailsList(
        MemberGiftsDetailsList = memberGiftsDetailsList ?: throw
            Util.missingProperty("MemberGiftsDetailsList", "MemberGiftsDetailsList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MemberGiftsDetailsList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("MemberGiftsDetailsList")
    listOfStringAdapter.toJson(writer, value.MemberGiftsDetailsList)
    writer.endObject()
  }
}

/*
 * Moshi adapter for GroupMemberList that reads an object whose one known key, groupMemberList,
 * holds a string array, and writes that shape back. Unlike the gift adapter, the list is required,
 * so both an explicit null and a missing key throw.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GroupMemberListJsonAdapter(moshi: Moshi) : JsonAdapter<GroupMemberList>() {

  private val options: JsonReader.Options = JsonReader.Options.of("groupMemberList")

  /**
   * Built from a parameterized List<String> type so each element goes through a string adapter;
   * the last argument is the property name used in error messages.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "groupMemberList")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GroupMemberList").append(')')
      }

  override fun fromJson(reader: JsonReader): GroupMemberList {
    reader.beginObject()
    var groupMemberList: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null throws at once, e.g. {"groupMemberList":null}.
        0 -> groupMemberList = this.listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupMemberList", "groupMemberList",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Still null here only when the key never appeared, e.g. {} throws a missing-property error
    // after the object closes.
    return GroupMemberList(
        groupMemberList = groupMemberList ?: throw Util.missingProperty("groupMemberList", "groupMemberList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GroupMemberList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupMemberList")
    // Writes the list under the same key that fromJson reads.
    this.listOfStringAdapter.toJson(writer, value.groupMemberList)
    writer.endObject()
  }
}

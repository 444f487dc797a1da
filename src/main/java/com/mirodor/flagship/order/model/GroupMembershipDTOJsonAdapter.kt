/*
 * Reads and writes a GroupMembershipDTO as a JSON object with the keys GroupName and
 * GroupMembershipState, mapping them to the lower-camel properties groupName and
 * groupMembershipState. Both are optional strings that stay null when absent or null in the JSON.
 * Other names are skipped together with their values.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GroupMembershipDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GroupMembershipDTO>() {
    /**
     * Index 0 feeds groupName and index 1 feeds groupMembershipState. Matching is case-sensitive,
     * so a key spelled groupName in the JSON would be ignored.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "GroupName", "GroupMembershipState")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "groupName")

    override fun fromJson(reader: JsonReader): GroupMembershipDTO {
        reader.beginObject()
        var groupName: String? = null
        var groupMembershipState: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> groupName = nullableStringAdapter.fromJson(reader)
                1 -> groupMembershipState = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object, or one with only unknown keys, gives a DTO with both fields null.
        return GroupMembershipDTO(
                groupName = groupName,
                groupMembershipState = groupMembershipState
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupMembershipDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Output uses the capitalised keys, so what toJson writes reads back through fromJson
        // unchanged.
        writer.name("GroupName")
        nullableStringAdapter.toJson(writer, value.groupName)
        writer.name("GroupMembershipState")
        nullableStringAdapter.toJson(writer, value.groupMembershipState)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GroupMembershipDTO)"
}

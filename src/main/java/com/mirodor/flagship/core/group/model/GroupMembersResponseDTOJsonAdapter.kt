/*
 * Converts GroupMembersResponseDTO to and from JSON with Moshi. fromJson walks the object's keys,
 * matches each against options by position, and stores the value in a local. Unmatched keys are
 * skipped, and fields whose keys never appear stay null. toJson writes all six keys in a fixed
 * order. Both methods share one nullableStringAdapter, built from the Moshi instance at
 * construction.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GroupMembersResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<GroupMembersResponseDTO>() {
    /**
     * Order matters: selectName returns the index into this list, and the when branches in
     * fromJson map 0 to MDN through 5 to name.
     */
    private val options = JsonReader.Options.of("MDN", "state", "memberExternalId", "memberId",
        "lastStateChangeDateTime", "name")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "MDN")
    override fun toString() = "GeneratedJsonAdapter(${"GroupMembersResponseDTO"})"
    override fun fromJson(reader: JsonReader): GroupMembersResponseDTO {
        // Every local starts null, so a key absent from the JSON yields null in the DTO, and a
        // repeated key keeps its last value.
        var MDN: String? = null
        var state: String? = null
        var memberExternalId: String? = null
        var memberId: String? = null
        var lastStateChangeDateTime: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, a key "memberId" selects 3, while a key not in options gives -1.
            when (reader.selectName(options)) {
                0 -> MDN = nullableStringAdapter.fromJson(reader)
                1 -> state = nullableStringAdapter.fromJson(reader)
                2 -> memberExternalId = nullableStringAdapter.fromJson(reader)
                3 -> memberId = nullableStringAdapter.fromJson(reader)
                4 -> lastStateChangeDateTime = nullableStringAdapter.fromJson(reader)
                5 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the unknown key's whole value, nested objects or arrays
                    // included, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GroupMembersResponseDTO(
            MDN = MDN,
            state = state,
            memberExternalId = memberExternalId,
            memberId = memberId,
            lastStateChangeDateTime = lastStateChangeDateTime,
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: GroupMembersResponseDTO?) {
        // This adapter always writes an object, so a null DTO cannot be written here; wrapping
        // with nullSafe() is how JSON null gets emitted.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys follow the same order as options, one per DTO property.
        writer.name("MDN")
        nullableStringAdapter.toJson(writer, value.MDN)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("memberExternalId")
        nullableStringAdapter.toJson(writer, value.memberExternalId)
        writer.name("memberId")
        nullableStringAdapter.toJson(writer, value.memberId)
        writer.name("lastStateChangeDateTime")
        nullableStringAdapter.toJson(writer, value.lastStateChangeDateTime)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}

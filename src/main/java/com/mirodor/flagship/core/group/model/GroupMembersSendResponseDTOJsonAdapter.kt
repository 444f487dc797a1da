/*
 * Moshi adapter for GroupMembersSendResponseDTO. fromJson walks one JSON object, matches each key
 * by index against options and hands each value to one shared nullable String adapter. toJson
 * writes both keys back in a fixed order. A key missing from the JSON leaves its field null.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GroupMembersSendResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<GroupMembersSendResponseDTO>() {

    /**
     * Index 0 is statuscode and index 1 is message; the when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statuscode", "message")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): GroupMembersSendResponseDTO {
        var status: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped, name first and then value, so extra fields in the
                    // payload do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GroupMembersSendResponseDTO(status = status, message = message)
    }

    override fun toJson(writer: JsonWriter, value: GroupMembersSendResponseDTO?) {
        // Rejects a null value; a caller that must write null wraps this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statuscode")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GroupMembersSendResponseDTO)"
    }
}

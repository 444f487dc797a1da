/*
 * Converts DeclineRequestDTO to and from a JSON object with the keys "Note", "Status" and
 * "declineWhom", reading and writing all three through one nullable String adapter taken from the
 * Moshi instance at construction. fromJson scans the object once, matching each key against the
 * options table, and builds the DTO only after endObject, so a missing key leaves its field null.
 * toJson writes the three keys in a fixed order and rejects a null DTO.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [DeclineRequestDTO].
 */
public class DeclineRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<DeclineRequestDTO>() {
    /**
     * The position in this list is what selectName returns, and the when branches in fromJson rely
     * on it: "Note" is 0, "Status" is 1 and "declineWhom" is 2. Keys must match exactly, so a
     * lower-case "note" returns -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Note", "Status",
            "declineWhom")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "Note")

    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("DeclineRequestDTO").append(')') }

    public override fun fromJson(reader: JsonReader): DeclineRequestDTO? {
        reader.beginObject()
        var note: String? = null
        var status: String? = null
        var declineWhom: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> note = nullableStringAdapter.fromJson(reader)
                1 -> status = nullableStringAdapter.fromJson(reader)
                2 -> declineWhom = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeclineRequestDTO(
            note = note,
            status = status,
            declineWhom = declineWhom
        )
    }

    public override fun toJson(writer: JsonWriter, value: DeclineRequestDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Note")
        nullableStringAdapter.toJson(writer, value.note)
        writer.name("Status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("declineWhom")
        nullableStringAdapter.toJson(writer, value.declineWhom)
        writer.endObject()
    }
}

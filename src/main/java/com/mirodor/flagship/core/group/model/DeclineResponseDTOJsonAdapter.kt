/*
 * Converts DeclineResponseDTO to and from JSON, mapping the "statuscode" key to status and
 * "message" to message, both through one shared nullable String adapter. fromJson skips unknown
 * keys along with their values and leaves absent keys null. toJson writes both keys in a fixed
 * order and throws on a null DTO instead of writing JSON null.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [DeclineResponseDTO].
 */
public class DeclineResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<DeclineResponseDTO>() {
    /**
     * selectName returns the position in this list, matching the when branches below: "statuscode"
     * is 0 and "message" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statuscode", "message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "status")

    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("DeclineResponseDTO").append(')') }

    public override fun fromJson(reader: JsonReader): DeclineResponseDTO? {
        reader.beginObject()
        var status: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one, so the last
                // one wins.
                0 -> status = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeclineResponseDTO(
            status = status,
            message = message
        )
    }

    public override fun toJson(writer: JsonWriter, value: DeclineResponseDTO?) {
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
}

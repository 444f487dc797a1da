/*
 * Converts CancelRequestDTO to and from a JSON object with one optional Status key. fromJson fills
 * status from that key and skips any other key. toJson writes the value back under the same
 * capitalized name.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [CancelRequestDTO]. Unknown keys are skipped.
 */
class CancelRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CancelRequestDTO>() {
    /**
     * Matching is exact and case-sensitive, so {"status":"x"} is skipped as unknown and yields a
     * null status.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Status")

    /**
     * The third argument is the Kotlin property name, which labels errors; it is not the JSON key
     * Status.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(CancelRequestDTO)"

    override fun fromJson(reader: JsonReader): CancelRequestDTO {
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null and an absent key both give a null status.
                0 -> status = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CancelRequestDTO(
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value: CancelRequestDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

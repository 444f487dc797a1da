/*
 * Converts FaultDTO to and from JSON with Moshi, using a nullable string adapter and a DetailDTO
 * adapter fetched from the Moshi instance once, at construction. fromJson matches each key against
 * a fixed option list, keeps the last value for a repeated key, skips unknown keys and leaves
 * absent fields null. toJson writes the three keys in a fixed order.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FaultDTOJsonAdapter(moshi: Moshi) : JsonAdapter<FaultDTO>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("faultstring", "userErrorMessage", "detail")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "faultstring")
    private val nullableDetailDTOAdapter: JsonAdapter<DetailDTO?> =
            moshi.adapter(DetailDTO::class.java, emptySet(), "detail")

    override fun fromJson(reader: JsonReader): FaultDTO {
        var faultstring: String? = null
        var userErrorMessage: String? = null
        var detail: DetailDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so 0, 1 and 2 follow the order of the
            // names passed to Options.of; reordering that list means renumbering these branches.
            when (reader.selectName(options)) {
                0 -> faultstring = nullableStringAdapter.fromJson(reader)
                1 -> userErrorMessage = nullableStringAdapter.fromJson(reader)
                2 -> detail = nullableDetailDTOAdapter.fromJson(reader)
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FaultDTO(
                faultstring = faultstring,
                userErrorMessage = userErrorMessage,
                detail = detail
        )
    }

    override fun toJson(writer: JsonWriter, value: FaultDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written each time; whether a null value appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("faultstring")
        nullableStringAdapter.toJson(writer, value.faultstring)
        writer.name("userErrorMessage")
        nullableStringAdapter.toJson(writer, value.userErrorMessage)
        writer.name("detail")
        nullableDetailDTOAdapter.toJson(writer, value.detail)
        writer.endObject()
    }

    /**
     * The capacity of 30 is the exact length: 21 characters for "GeneratedJsonAdapter(", 8 for
     * "FaultDTO" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("FaultDTO")
        append(')')
    }
}

/*
 * Converts ThankResponseDTO to and from a JSON object with a required statuscode key and an
 * optional message key. fromJson collects both as nullable strings and skips unknown keys. It
 * checks for status only when building the DTO.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ThankResponseDTO]. Unknown keys are skipped.
 */
class ThankResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ThankResponseDTO>() {
    /**
     * Index 0 fills status and index 1 fills message.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statuscode", "message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(ThankResponseDTO)"

    override fun fromJson(reader: JsonReader): ThankResponseDTO {
        var status: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The nullable adapter accepts a JSON null here; the required check comes after
                // the loop.
                0 -> status = nullableStringAdapter.fromJson(reader)
                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing or null statuscode throws missingProperty, so {"message":"ok"} fails while
        // {"statuscode":"200"} gives a null message.
        return ThankResponseDTO(
            status = status ?: throw Util.missingProperty("status", "statuscode", reader),
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value: ThankResponseDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statuscode")
        // status is a non-null String, so statuscode always carries a string.
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}

/*
 * Moshi-generated adapter that reads and writes CancelServiceRequestDTO field by field through one
 * shared nullable String adapter. Reading matches keys against a prebuilt Options table and skips
 * unknown ones. Writing always names all three keys, so whether null fields appear as JSON null
 * depends on the writer's null setting.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CancelServiceRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CancelServiceRequestDTO>() {
    /**
     * The key order here fixes the indices that selectName returns below: 0, 1 and 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("terminationDueDate",
            "reason", "feedback")

    /**
     * One String adapter serves all three fields; the name argument only feeds Moshi's error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "terminationDueDate")

    override fun fromJson(reader: JsonReader): CancelServiceRequestDTO {
        var terminationDueDate: String? = null
        var reason: String? = null
        var feedback: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, for example an extra "id" field,
            // and that key is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> terminationDueDate = nullableStringAdapter.fromJson(reader)
                1 -> reason = nullableStringAdapter.fromJson(reader)
                2 -> feedback = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys leave their variables null, so an empty object {} yields a DTO whose fields
        // are all null.
        return CancelServiceRequestDTO(
                terminationDueDate = terminationDueDate,
                reason = reason,
                feedback = feedback
        )
    }

    override fun toJson(writer: JsonWriter, value: CancelServiceRequestDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("terminationDueDate")
        nullableStringAdapter.toJson(writer, value.terminationDueDate)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value.reason)
        writer.name("feedback")
        nullableStringAdapter.toJson(writer, value.feedback)
        writer.endObject()
    }

    /**
     * The capacity of 45 equals the built length: 21 for "GeneratedJsonAdapter(", 23 for the class
     * name and 1 for ')'.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CancelServiceRequestDTO").append(')')
    }
}

/*
 * Reads and writes a ConfirmationPageDTO as a JSON object with the keys TitleText and SubText,
 * both optional strings. fromJson keeps the last value seen for each key and skips any other name
 * together with its value. toJson writes both keys in that order.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfirmationPageDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmationPageDTO>() {
    /**
     * Names are matched exactly, so a lowercase titleText or subText would be treated as unknown
     * and dropped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "TitleText", "SubText")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "TitleText")

    override fun fromJson(reader: JsonReader): ConfirmationPageDTO {
        reader.beginObject()
        var TitleText: String? = null
        var SubText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> TitleText = nullableStringAdapter.fromJson(reader)
                1 -> SubText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence check is made: an empty object yields a DTO with both fields null.
        return ConfirmationPageDTO(
                TitleText = TitleText,
                SubText = SubText
        )
    }

    /**
     * A null DTO itself is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ConfirmationPageDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("TitleText")
        nullableStringAdapter.toJson(writer, value.TitleText)
        writer.name("SubText")
        nullableStringAdapter.toJson(writer, value.SubText)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ConfirmationPageDTO)"
}

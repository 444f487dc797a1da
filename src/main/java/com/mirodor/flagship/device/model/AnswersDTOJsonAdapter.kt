/*
 * Reads and writes AnswersDTO as a JSON object with the optional string keys yes and no. Unlike
 * the Actions adapter, it calls the constructor directly, so a missing key and a JSON null both
 * give null, and toJson always writes both keys.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AnswersDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AnswersDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("yes", "no")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "yes")

    override fun fromJson(reader: JsonReader): AnswersDTO {
        var yes: String? = null
        var no: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and if a key repeats, the last value wins.
            when (reader.selectName(this.options)) {
                0 -> yes = this.nullableStringAdapter.fromJson(reader)
                1 -> no = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both arguments are always passed, so a missing key yields null rather than any default.
        return AnswersDTO(yes, no)
    }

    override fun toJson(writer: JsonWriter, value: AnswersDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("yes")
        this.nullableStringAdapter.toJson(writer, value.yes)

        writer.name("no")
        this.nullableStringAdapter.toJson(writer, value.no)

        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("AnswersDTO").append(')')
        return sb.toString()
    }
}

/*
 * Moshi adapter for ShortCode that reads and writes one shortCode string field through a nullable
 * String adapter; unknown keys are skipped on read.
 */
package com.mirodor.flagship.ice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShortCodeJsonAdapter(moshi: Moshi) : JsonAdapter<ShortCode>() {
    private val options: JsonReader.Options = JsonReader.Options.of("shortCode")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shortCode")

    /**
     * Capacity 31 equals the length of GeneratedJsonAdapter(ShortCode): 21 + 9 + 1.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ShortCode").append(')')
    }

    override fun fromJson(reader: JsonReader): ShortCode {
        var shortCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is shortCode, the only option; -1 marks any other key, whose name and value
            // are skipped so extra fields do not fail parsing.
            when (reader.selectName(options)) {
                0 -> shortCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If shortCode never appeared, or held JSON null, the result has a null shortCode.
        return ShortCode(
            shortCode = shortCode
        )
    }

    override fun toJson(writer: JsonWriter, value: ShortCode?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shortCode")
        nullableStringAdapter.toJson(writer, value.shortCode)
        writer.endObject()
    }
}

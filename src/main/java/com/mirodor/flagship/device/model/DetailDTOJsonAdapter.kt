/*
 * A Moshi adapter for DetailDTO written in the form of Moshi's generated adapters: it reads one
 * JSON object field by field and writes it back with the single errorcode key. It uses a String
 * adapter from the given Moshi instance for the value and fails on a null or missing errorcode.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DetailDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DetailDTO>() {
    /**
     * selectName returns index 0 for "errorcode" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errorcode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "errorcode")

    override fun toString(): String {
        return buildString(31) {append("GeneratedJsonAdapter(").append("DetailDTO").append(')') }
    }

    override fun fromJson(reader: JsonReader): DetailDTO {
        var errorcode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once instead of leaving errorcode unset, and a
                // repeated key makes the last value win.
                0 -> errorcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorcode",
                "errorcode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are skipped so the reader stays at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching the end without an errorcode key throws a missing-property error.
        return DetailDTO(
            errorcode = errorcode ?: throw Util.missingProperty("errorcode", "errorcode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, data: DetailDTO?) {
        // Null input is refused here, and the message points to nullSafe() as the way to allow
        // null.
        if (data == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorcode")
        stringAdapter.toJson(writer, data.errorcode)
        writer.endObject()
    }
}

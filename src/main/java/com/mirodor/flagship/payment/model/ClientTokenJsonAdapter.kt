/*
 * Converts a JSON object with one "clientToken" string field to and from ClientToken, written in
 * the shape of a Moshi generated adapter. Reading walks the object's names, matches "clientToken"
 * through the precomputed options and skips any other name with its value. Writing emits that
 * single field. Both directions hand the string itself to the String adapter taken from the Moshi
 * instance at construction.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class ClientTokenJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ClientToken>() {
    /**
     * Index 0 of these options is the "clientToken" branch in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("clientToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "clientToken")

    override fun toString(): String {
        // Capacity 33 is the exact length of "GeneratedJsonAdapter(ClientToken)": 21 + 11 + 1
        // characters.
        val sb: StringBuilder = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("ClientToken").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): ClientToken {
        var clientToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of being stored, and if the name repeats,
                    // the last value wins.
                    clientToken =
                            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientToken",
                                    "clientToken", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null here means the name never appeared, so the read fails as a missing property.
        return ClientToken(
                clientToken = clientToken ?: throw Util.missingProperty("clientToken",
                        "clientToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ClientToken?) {
        // The adapter itself refuses null, so callers must wrap it with nullSafe() to write
        // nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientToken")
        stringAdapter.toJson(writer, value.clientToken)
        writer.endObject()
    }
}

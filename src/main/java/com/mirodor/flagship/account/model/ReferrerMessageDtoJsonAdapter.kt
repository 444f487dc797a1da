/*
 * Reads and writes ReferrerMessageDto as a JSON object with one string key, message. fromJson
 * hands the message value to a String adapter from the supplied Moshi and skips unrecognised keys
 * together with their values. It constructs the DTO after endObject. A message that is explicitly
 * null throws unexpectedNull at once, while an absent key reaches missingProperty after the loop.
 * A duplicate key keeps its last value. toJson emits the one key and value and refuses a null DTO.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferrerMessageDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReferrerMessageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReferrerMessageDto)"
    }

    override fun fromJson(reader: JsonReader): ReferrerMessageDto? {
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message", "message", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReferrerMessageDto(message = message ?: throw Util.missingProperty(
            "message", "message", reader
        ))
    }

    override fun toJson(writer: JsonWriter, value: ReferrerMessageDto?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}

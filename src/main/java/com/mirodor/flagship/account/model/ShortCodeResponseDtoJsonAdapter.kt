/*
 * Converts between ShortCodeResponseDto and a JSON envelope with the keys code, message and data,
 * for use by Moshi. The two string fields share one String adapter. The data object goes to a
 * nested ShortCodeDataDto adapter from the same Moshi instance, so that adapter's own parsing
 * rules apply inside it. fromJson collects the three values while scanning, skips unknown keys and
 * builds the DTO only after the object ends. toJson writes the keys back in a fixed order.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The [JsonAdapter] for moshi
 */
class ShortCodeResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ShortCodeResponseDto>() {
    /**
     * Positions 0, 1 and 2 are the values selectName returns, and they match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "code")
    private val shortCodeDataDtoAdapter: JsonAdapter<ShortCodeDataDto> =
        moshi.adapter(ShortCodeDataDto::class.java, emptySet(),
        "shortCodeDataDTO")

    /**
     * Capacity 42 fits the result exactly: 21 characters of prefix, 20 for ShortCodeResponseDto
     * and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("ShortCodeResponseDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ShortCodeResponseDto {
        var code: String? = null
        var message: String? = null
        var shortCodeDataDto: ShortCodeDataDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("code",
                    "code", reader)
                1 -> message = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("message",
                    "message", reader)
                // The JSON key data fills the property shortCodeDataDTO. Both names are passed to
                // the error, so either side can be found.
                2 -> shortCodeDataDto = shortCodeDataDtoAdapter.fromJson(reader)?: throw Util
                    .unexpectedNull("shortCodeDataDTO", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three keys are required. For example, {"code":"0","message":"ok"} with no data
        // throws missingProperty for shortCodeDataDTO.
        return ShortCodeResponseDto(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            shortCodeDataDTO = shortCodeDataDto ?: throw Util.missingProperty("shortCodeDataDTO",
                "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ShortCodeResponseDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("data")
        shortCodeDataDtoAdapter.toJson(writer, value.shortCodeDataDTO)
        writer.endObject()
    }
}

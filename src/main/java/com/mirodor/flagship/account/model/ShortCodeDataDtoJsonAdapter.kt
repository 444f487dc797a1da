/*
 * Converts ShortCodeDataDto to and from JSON with Moshi, handing the nested "shortCode" object to
 * a ShortCodeDto adapter from the same Moshi instance. Unlike the optional fields of
 * ResetPasswordResponse, this key is required when reading.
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
class ShortCodeDataDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ShortCodeDataDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("shortCode")

    /**
     * The nested adapter comes from moshi, so ShortCodeDto's own adapter does the inner parsing
     * and writing.
     */
    private val shortCodeDtoAdapter: JsonAdapter<ShortCodeDto> =
        moshi.adapter(ShortCodeDto::class.java, emptySet(), "shortCodeDTO")

    override fun toString(): String = "GeneratedJsonAdapter(ShortCodeDataDto)"

    /**
     * There are two ways to fail. A null result under "shortCode" throws unexpectedNull at once,
     * and a key that is never seen throws missingProperty after the object closes. Other keys are
     * skipped.
     */
    override fun fromJson(reader: JsonReader): ShortCodeDataDto {
        var shortCodeDto: ShortCodeDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shortCodeDto = shortCodeDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shortCodeDTO", "shortCode", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required check runs only here, after endObject, so a "shortCode" key appearing
        // anywhere in the object satisfies it.
        return ShortCodeDataDto(
            shortCodeDTO = shortCodeDto ?: throw Util.missingProperty("shortCodeDTO", "shortCode", reader)
        )
    }

    /**
     * Writes one key, with the nested object written by shortCodeDtoAdapter.
     */
    override fun toJson(writer: JsonWriter, value: ShortCodeDataDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shortCode")
        shortCodeDtoAdapter.toJson(writer, value.shortCodeDTO)
        writer.endObject()
    }
}

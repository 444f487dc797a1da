/*
 * Converts ReferralStatsRequestDto to and from a JSON object holding one string key, emailId.
 * fromJson walks the object's keys, passes the emailId value to a String adapter obtained from the
 * supplied Moshi, and discards every other key along with its value. It builds the DTO only after
 * endObject. toJson writes that single key back and rejects a null DTO.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferralStatsRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReferralStatsRequestDto>() {
    /**
     * selectName matches keys against this table, so emailId gives index 0 and any other key gives
     * -1; a repeated emailId simply overwrites the earlier value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("emailId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "emailId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReferralStatsRequestDto)"
    }

    override fun fromJson(reader: JsonReader): ReferralStatsRequestDto {
        var emailId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> emailId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "emailId", "emailId", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit JSON null already threw unexpectedNull inside the loop, so emailId can only
        // be null here if the key never appeared.
        return ReferralStatsRequestDto(emailId = emailId ?: throw Util.missingProperty("emailId", "emailId", reader))
    }

    override fun toJson(writer: JsonWriter, value: ReferralStatsRequestDto?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("emailId")
        stringAdapter.toJson(writer, value.emailId)
        writer.endObject()
    }
}

/*
 * Converts between ShortCodeDto and a JSON object with the keys valid and campaign_uid, for use by
 * Moshi. fromJson matches each key against options by index and reads every value through one
 * shared String adapter. It builds the DTO only after the whole object has been read. toJson
 * writes both fields back under the same keys, in a fixed order.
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
class ShortCodeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ShortCodeDto>() {
    /**
     * The order sets the indexes that selectName returns: 0 for valid and 1 for campaign_uid,
     * which match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "valid",
        "campaign_uid"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "valid"
    )

    /**
     * Capacity 34 is the exact length of the result: 21 characters of prefix, 12 for ShortCodeDto
     * and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("ShortCodeDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ShortCodeDto {
        var valid: String? = null
        var campaignUid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key fails at once. A repeated key overwrites the earlier
                // value, so the last one wins.
                0 -> valid = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                    "valid", "valid",
                    reader
                )
                1 -> campaignUid = stringAdapter.fromJson(reader)?: throw Util.unexpectedNull(
                    "campaignUid",
                    "campaign_uid", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys are caught only here, after endObject, so the whole object is read before
        // the error. For example, {"valid":"y"} fails on campaignUid.
        return ShortCodeDto(
            valid = valid ?: throw Util.missingProperty("valid", "valid", reader),
            campaignUid = campaignUid
                ?: throw Util.missingProperty("campaignUid", "campaign_uid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ShortCodeDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written in the order valid, then campaign_uid, whatever order they
        // were read in.
        writer.beginObject()
        writer.name("valid")
        stringAdapter.toJson(writer, value.valid)
        writer.name("campaign_uid")
        stringAdapter.toJson(writer, value.campaignUid)
        writer.endObject()
    }
}

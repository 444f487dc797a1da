/*
 * Converts between JSON objects and SocialShareDTO, whose eight string fields are all required.
 * fromJson matches names against options into nullable locals and skips unknown keys. After the
 * closing brace it calls the constructor directly, throwing if any field is absent. toJson writes
 * the same eight keys in the same order. One string adapter, built once per instance, serves both
 * directions, and no other state is kept.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class SocialShareDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SocialShareDTO>() {


    /**
     * selectName returns the index of a matching name here, which the numbered when branches in
     * fromJson rely on, so this order must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "facebookNativeUrl",
            "facebookWebUrl",
            "twitterNativeUrl",
            "twitterWebUrl",
            "instagramNativeUrl",
            "instagramWebUrl",
            "snapchatNativeUrl",
            "snapchatWebUrl"
    )

    /**
     * Resolved from the Moshi instance once at construction and reused for every field.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "facebookNativeUrl")

    override fun fromJson(reader: JsonReader): SocialShareDTO {
        var facebookNativeUrl: String? = null
        var facebookWebUrl: String? = null
        var twitterNativeUrl: String? = null
        var twitterWebUrl: String? = null
        var instagramNativeUrl: String? = null
        var instagramWebUrl: String? = null
        var snapchatNativeUrl: String? = null
        var snapchatWebUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, and -1 is returned for any name not in
            // options.
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails at once with an error naming the field and the
                // reader's position, which differs from the missing-key error raised after
                // endObject.
                0 -> facebookNativeUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "facebookNativeUrl", "facebookNativeUrl", reader)
                1 -> facebookWebUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "facebookWebUrl", "facebookWebUrl", reader)
                2 -> twitterNativeUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "twitterNativeUrl", "twitterNativeUrl", reader)
                3 -> twitterWebUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "twitterWebUrl", "twitterWebUrl", reader)
                4 -> instagramNativeUrl =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "instagramNativeUrl", "instagramNativeUrl", reader)
                5 -> instagramWebUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "instagramWebUrl", "instagramWebUrl", reader)
                6 -> snapchatNativeUrl =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "snapchatNativeUrl", "snapchatNativeUrl", reader)
                7 -> snapchatWebUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "snapchatWebUrl", "snapchatWebUrl", reader)
                -1 -> {
                    // Both the name and the value must be consumed, or the next hasNext or
                    // selectName would start inside the unknown value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        // No defaults mask is used here, unlike the Salesforce adapter, so every key is mandatory;
        // for example, a payload lacking snapchatWebUrl throws a missing-property error even
        // though the other seven were read.
        return SocialShareDTO(
            facebookNativeUrl = facebookNativeUrl
                ?: throw Util.missingProperty("facebookNativeUrl", "facebookNativeUrl", reader),
            facebookWebUrl = facebookWebUrl ?: throw Util.missingProperty("facebookWebUrl",
                "facebookWebUrl", reader),
            twitterNativeUrl = twitterNativeUrl ?: throw Util.missingProperty("twitterNativeUrl",
                "twitterNativeUrl", reader),
            twitterWebUrl = twitterWebUrl ?: throw Util.missingProperty("twitterWebUrl",
                "twitterWebUrl", reader),
            instagramNativeUrl = instagramNativeUrl ?: throw Util.missingProperty(
                "instagramNativeUrl", "instagramNativeUrl", reader),
            instagramWebUrl = instagramWebUrl ?: throw Util.missingProperty("instagramWebUrl",
                "instagramWebUrl", reader),
            snapchatNativeUrl = snapchatNativeUrl ?: throw Util.missingProperty("snapchatNativeUrl",
                "snapchatNativeUrl", reader),
            snapchatWebUrl = snapchatWebUrl ?: throw Util.missingProperty("snapchatWebUrl",
                "snapchatWebUrl", reader)
        )
    }

    /**
     * Emits every field under the same key names that fromJson reads; a null DTO throws instead of
     * writing JSON null.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, dto: SocialShareDTO?) {
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("facebookNativeUrl")
        stringAdapter.toJson(writer, dto.facebookNativeUrl)
        writer.name("facebookWebUrl")
        stringAdapter.toJson(writer, dto.facebookWebUrl)
        writer.name("twitterNativeUrl")
        stringAdapter.toJson(writer, dto.twitterNativeUrl)
        writer.name("twitterWebUrl")
        stringAdapter.toJson(writer, dto.twitterWebUrl)
        writer.name("instagramNativeUrl")
        stringAdapter.toJson(writer, dto.instagramNativeUrl)
        writer.name("instagramWebUrl")
        stringAdapter.toJson(writer, dto.instagramWebUrl)
        writer.name("snapchatNativeUrl")
        stringAdapter.toJson(writer, dto.snapchatNativeUrl)
        writer.name("snapchatWebUrl")
        stringAdapter.toJson(writer, dto.snapchatWebUrl)
        writer.endObject()
    }

    /**
     * 36 is the exact length: 21 for the prefix, 14 for SocialShareDTO and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SocialShareDTO").append(')')
    }
}

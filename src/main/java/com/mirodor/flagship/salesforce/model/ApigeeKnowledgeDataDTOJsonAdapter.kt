/*
 * Reads and writes ApigeeKnowledgeDataDTO as a JSON object with the keys access_token,
 * instance_url and token_type. The last of these keys maps to communityUrl. fromJson fills three
 * nullable locals while scanning the keys, then checks after endObject that each one was present.
 * toJson writes the same three keys in a fixed order. One String adapter serves every field.
 */
package com.mirodor.flagship.salesforce.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApigeeKnowledgeDataDTOJsonAdapter(moshi: Moshi)
    : JsonAdapter<ApigeeKnowledgeDataDTO>() {

    /**
     * The order here fixes what selectName returns: 0 for access_token, 1 for instance_url, 2 for
     * token_type, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("access_token", "instance_url", "token_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): ApigeeKnowledgeDataDTO {
        var accessToken: String? = null
        var communityUrl: String? = null
        var tokenType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"access_token":"a","instance_url":"u","token_type":"Bearer","x":1} the results
            // are 0, 1, 2 and then -1, so "x" is skipped and the DTO gets a, u and Bearer. If a
            // key repeats, the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws unexpectedNull at once, unlike an absent key,
                    // which is only caught after endObject.
                    accessToken = stringAdapter.fromJson(reader)
                    if (accessToken == null) {
                        throw Util.unexpectedNull("accessToken", "access_token",
                            reader)
                    }
                }
                1 -> {
                    communityUrl = stringAdapter.fromJson(reader)
                    if (communityUrl == null) {
                        throw Util.unexpectedNull("communityUrl", "instance_url",
                            reader)
                    }
                }
                2 -> {
                    tokenType = stringAdapter.fromJson(reader)
                    if (tokenType == null) {
                        throw Util.unexpectedNull("tokenType", "token_type", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null, so missingProperty names both the Kotlin property
        // and its JSON key.
        if (accessToken == null) {
            throw Util.missingProperty("accessToken", "access_token", reader)
        }
        if (communityUrl == null) {
            throw Util.missingProperty("communityUrl", "instance_url", reader)
        }
        if (tokenType == null) {
            throw Util.missingProperty("tokenType", "token_type", reader)
        }
        return ApigeeKnowledgeDataDTO(accessToken, communityUrl, tokenType)
    }

    override fun toJson(writer: JsonWriter, dto: ApigeeKnowledgeDataDTO?) {
        // Null values are refused outright; nullable output needs nullSafe().
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, dto.accessToken)
        writer.name("instance_url")
        stringAdapter.toJson(writer, dto.communityUrl)
        writer.name("token_type")
        stringAdapter.toJson(writer, dto.tokenType)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 44 is exactly the output length: 21 characters for
        // "GeneratedJsonAdapter(", 22 for the type name and 1 for ")".
        return StringBuilder(44).append("GeneratedJsonAdapter(").append("ApigeeKnowledgeDataDTO")
            .append(')').toString()
    }
}

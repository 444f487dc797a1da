/*
 * Reads and writes ResourceId as a JSON object with the single key resourceId, passing the value
 * through Moshi's String adapter. Decoding throws when that key is missing or its value is null,
 * and encoding throws on a null ResourceId unless the adapter is wrapped with nullSafe().
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResourceIdJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceId>() {

    /**
     * selectName returns the position of the key in this list, so branch 0 below means resourceId.
     */
    private val options = JsonReader.Options.of("resourceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "resourceId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResourceId)"
    }

    override fun fromJson(reader: JsonReader): ResourceId {
        var _resourceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values, and a repeated
            // resourceId overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> _resourceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resourceId", "resourceId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ResourceId(
            resourceId = _resourceId ?: throw Util.missingProperty("resourceId", "resourceId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResourceId?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("resourceId")
        stringAdapter.toJson(writer, value.resourceId)
        writer.endObject()
    }
}

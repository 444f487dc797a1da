/*
 * Converts FaqResponse to and from JSON. fromJson walks the object's names once, matches each
 * against a fixed options table, keeps version and the topic list in locals, then builds the
 * response after the object closes. toJson writes both fields in a fixed order. Both directions
 * delegate to a string adapter and a List<FaqTopic> adapter that are fetched from the Moshi
 * instance at construction.
 */
package com.mirodor.flagship.care.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FaqResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FaqResponse>() {

    /**
     * The positions here are the 0 and 1 cases in fromJson, so reordering these names would swap
     * the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version",
        "dataCategories")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "version")

    private val listOfFaqTopicAdapter: JsonAdapter<List<FaqTopic>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FaqTopic::class.java),
            emptySet(), "topics")

    override fun fromJson(reader: JsonReader): FaqResponse {
        var version: String? = null
        var topics: List<FaqTopic>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> version = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for dataCategories fails here, while a key that is absent
                // altogether is caught only after the object is closed.
                1 -> topics = listOfFaqTopicAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "topics", "dataCategories", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FaqResponse(
            version,
            topics ?: throw Util.missingProperty("topics", "dataCategories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FaqResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        nullableStringAdapter.toJson(writer, value.version)
        writer.name("dataCategories")
        listOfFaqTopicAdapter.toJson(writer, value.topics)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FaqResponse").append(')')
    }
}

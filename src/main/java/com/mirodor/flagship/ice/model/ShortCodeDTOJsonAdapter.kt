/*
 * Hand-written Moshi adapter that converts ShortCodeDTO to and from a JSON object with one
 * ColdSimCode field. Both directions delegate the string value to a nullable String adapter taken
 * from the supplied Moshi instance.
 */
package com.mirodor.flagship.ice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShortCodeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ShortCodeDTO>() {
    /**
     * Options pre-encodes the key so selectName can match it without building a String.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ColdSimCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "ColdSimCode")

    /**
     * Capacity 34 is the exact length of GeneratedJsonAdapter(ShortCodeDTO): 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ShortCodeDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): ShortCodeDTO {
        var coldSimCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for ColdSimCode and -1 for any other key; an absent key leaves
            // coldSimCode null.
            when (reader.selectName(options)) {
                0 -> coldSimCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ShortCodeDTO(
            coldSimCode = coldSimCode
        )
    }

    override fun toJson(writer: JsonWriter, value: ShortCodeDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ColdSimCode")
        nullableStringAdapter.toJson(writer, value.coldSimCode)
        writer.endObject()
    }
}

/*
 * Converts ThankRequestDTO to and from a JSON object with four optional string keys: gifterId,
 * thankWithMessage, groupName and dueDate. fromJson accepts them in any order, skips unknown keys
 * and leaves missing ones null. toJson writes the four names in the order listed.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [ThankRequestDTO]. Unknown keys are skipped.
 */
class ThankRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ThankRequestDTO>() {
    /**
     * Positions 0 to 3 in this list are the indices that the when in fromJson matches on, so
     * reordering this list means changing those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gifterId", "thankWithMessage", "groupName", "dueDate")

    /**
     * A single nullable string adapter reads and writes all four fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "gifterId")

    override fun toString(): String = "GeneratedJsonAdapter(ThankRequestDTO)"

    override fun fromJson(reader: JsonReader): ThankRequestDTO {
        var gifterId: String? = null
        var thankWithMessage: String? = null
        var groupName: String? = null
        var dueDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> gifterId = nullableStringAdapter.fromJson(reader)
                1 -> thankWithMessage = nullableStringAdapter.fromJson(reader)
                2 -> groupName = nullableStringAdapter.fromJson(reader)
                3 -> dueDate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is checked: {"groupName":"A","gifterId":"7"} gives gifterId 7, groupName A, and
        // null for the other two.
        return ThankRequestDTO(
            gifterId = gifterId,
            thankWithMessage = thankWithMessage,
            groupName = groupName,
            dueDate = dueDate
        )
    }

    override fun toJson(writer: JsonWriter, value: ThankRequestDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key order here is fixed, whatever order fromJson saw.
        writer.beginObject()
        writer.name("gifterId")
        nullableStringAdapter.toJson(writer, value.gifterId)
        writer.name("thankWithMessage")
        nullableStringAdapter.toJson(writer, value.thankWithMessage)
        writer.name("groupName")
        nullableStringAdapter.toJson(writer, value.groupName)
        writer.name("dueDate")
        nullableStringAdapter.toJson(writer, value.dueDate)
        writer.endObject()
    }
}

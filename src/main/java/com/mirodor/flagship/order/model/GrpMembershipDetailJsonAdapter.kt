/*
 * Reads and writes GrpMembershipDetail as a JSON object with exactly two string keys. fromJson
 * walks the object once and matches each key by its index in options. It builds the result only
 * after endObject, so both fields must be present and non-null. toJson writes the same two keys in
 * the same order.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GrpMembershipDetailJsonAdapter(moshi: Moshi) : JsonAdapter<GrpMembershipDetail>(){

    /**
     * Positions 0 and 1 here are the branch numbers tested in fromJson, so reordering these names
     * would swap which field receives which value.
     */
    private val options = JsonReader.Options.of("groupName", "groupMembershipState")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(),"groupName")

    override fun fromJson(reader: JsonReader): GrpMembershipDetail {
        var groupName: String? = null
        var groupMembershipState: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a known key fails at once with unexpectedNull, while a key that
                // never appears is caught later by missingProperty; if a key repeats, the last
                // value wins.
                0 -> groupName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "groupName", "groupName", reader)
                1 -> groupMembershipState = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "groupMembershipState", "groupMembershipState", reader)
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GrpMembershipDetail(                    groupName = groupName ?: throw Util.missingProperty("groupName", "groupName", reader),
            groupMembershipState = groupMembershipState
                ?: throw Util.missingProperty(
                    "groupMembershipState", "groupMembershipState", reader
                ))
    }

    override fun toJson(writer: JsonWriter, value: GrpMembershipDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupName")
        stringAdapter.toJson(writer, value.groupName)
        writer.name("groupMembershipState")
        stringAdapter.toJson(writer, value.groupMembershipState)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length of the result: 21 characters for GeneratedJsonAdapter(, 19
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GrpMembershipDetail").append(')')
    }
}

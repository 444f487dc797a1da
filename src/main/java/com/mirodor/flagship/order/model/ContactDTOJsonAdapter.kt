/*
 * Maps a ContactDTO to and from a JSON object whose keys are the all-lowercase forms contactphone,
 * contactemail, contactlastname and contactfirstname. Every field is optional: absent keys and
 * JSON nulls both leave the property null, and unrecognised names are skipped. toJson writes the
 * same lowercase keys, so its output reads back through this adapter. It does not read back
 * through ContactJsonAdapter, which expects camel-case names.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContactDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ContactDTO>() {
    /**
     * Matching is case-sensitive, so a payload using contactPhone would hit the -1 branch and
     * produce a null phone rather than an error.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contactphone", "contactemail",
            "contactlastname", "contactfirstname")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "contactPhone")

    override fun fromJson(reader: JsonReader): ContactDTO {
        reader.beginObject()
        var contactPhone: String? = null
        var contactEmail: String? = null
        var contactLastName: String? = null
        var contactFirstName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contactPhone = nullableStringAdapter.fromJson(reader)
                1 -> contactEmail = nullableStringAdapter.fromJson(reader)
                2 -> contactLastName = nullableStringAdapter.fromJson(reader)
                3 -> contactFirstName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no required fields, an empty object, or one with only unknown keys, returns a DTO
        // whose four fields are all null.
        return ContactDTO(
                contactPhone = contactPhone,
                contactEmail = contactEmail,
                contactLastName = contactLastName,
                contactFirstName = contactFirstName
        )
    }

    override fun toJson(writer: JsonWriter, value: ContactDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contactphone")
        nullableStringAdapter.toJson(writer, value.contactPhone)
        writer.name("contactemail")
        nullableStringAdapter.toJson(writer, value.contactEmail)
        writer.name("contactlastname")
        nullableStringAdapter.toJson(writer, value.contactLastName)
        writer.name("contactfirstname")
        nullableStringAdapter.toJson(writer, value.contactFirstName)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ContactDTO)"
}

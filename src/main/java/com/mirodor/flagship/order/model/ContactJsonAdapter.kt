/*
 * Converts a Contact to and from a JSON object with the camel-case keys contactPhone,
 * contactEmail, contactLastName and contactFirstName, all required non-null strings. fromJson
 * collects values in nullable locals while walking the object and rejects an explicit null as soon
 * as it is read. After endObject it rejects any key that never appeared. toJson writes the four
 * keys in the same order as options, so its output reads back through fromJson.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactJsonAdapter(moshi: Moshi) : JsonAdapter<Contact>() {
    /**
     * Position in this list is the index selectName returns, matching branches 0 to 3 below. These
     * keys differ in case from those used by ContactDTOJsonAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contactPhone", "contactEmail",
            "contactLastName", "contactFirstName")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "contactPhone")

    override fun fromJson(reader: JsonReader): Contact {
        reader.beginObject()
        var contactPhone: String? = null
        var contactEmail: String? = null
        var contactLastName: String? = null
        var contactFirstName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contactPhone = stringAdapter.fromJson(reader)
                    // A value such as "contactPhone": null throws here, naming the property; a
                    // repeated key simply overwrites the earlier value.
                    if (contactPhone == null) {
                        throw Util.unexpectedNull("contactPhone", "contactPhone", reader)
                    }
                }
                1 -> {
                    contactEmail = stringAdapter.fromJson(reader)
                    if (contactEmail == null) {
                        throw Util.unexpectedNull("contactEmail", "contactEmail", reader)
                    }
                }
                2 -> {
                    contactLastName = stringAdapter.fromJson(reader)
                    if (contactLastName == null) {
                        throw Util.unexpectedNull("contactLastName", "contactLastName", reader)
                    }
                }
                3 -> {
                    contactFirstName = stringAdapter.fromJson(reader)
                    if (contactFirstName == null) {
                        throw Util.unexpectedNull("contactFirstName", "contactFirstName", reader)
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
        // Each elvis operator throws on the first unset local in argument order, so input lacking
        // both email and last name reports the email.
        return Contact(
                contactPhone = contactPhone ?: throw Util.missingProperty("contactPhone", "contactPhone", reader),
                contactEmail = contactEmail ?: throw Util.missingProperty("contactEmail", "contactEmail", reader),
                contactLastName = contactLastName ?: throw Util.missingProperty("contactLastName",
                        "contactLastName", reader),
                contactFirstName = contactFirstName ?: throw Util.missingProperty("contactFirstName",
                        "contactFirstName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Contact?) {
        // A null Contact is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contactPhone")
        stringAdapter.toJson(writer, value.contactPhone)
        writer.name("contactEmail")
        stringAdapter.toJson(writer, value.contactEmail)
        writer.name("contactLastName")
        stringAdapter.toJson(writer, value.contactLastName)
        writer.name("contactFirstName")
        stringAdapter.toJson(writer, value.contactFirstName)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Contact)"
}

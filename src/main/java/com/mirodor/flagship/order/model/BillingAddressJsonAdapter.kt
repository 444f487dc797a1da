/*
 * Converts between a BillingAddress and a JSON object with six string keys, using one String
 * adapter from Moshi for both required and optional fields. Reading walks the object once and
 * matches each name against a fixed options list. It keeps the last value seen for each key in a
 * local variable. Only after the object is closed does it check that the five required values are
 * present and pass them to the constructor. Writing emits the same six keys in a fixed order, so
 * the spellings in options, the when branches and the toJson names must stay in step.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BillingAddressJsonAdapter(moshi: Moshi) : JsonAdapter<BillingAddress>() {
    /**
     * Position in this list is the index selectName returns, so branch 0 is billingStreet and
     * branch 5 is street. Reordering or inserting a key without renumbering the when branches
     * would store values in the wrong fields. Matching is exact and case-sensitive.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "billingStreet", "billingStreetLineTwo", "zip", "state", "city", "street")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "billingStreet")
    /**
     * This is obtained the same way as stringAdapter. The only difference is that null results are
     * accepted, because billingStreetLineTwo is optional.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "billingStreetLineTwo")

    override fun fromJson(reader: JsonReader): BillingAddress {
        reader.beginObject()
        var billingStreet: String? = null
        var billingStreetLineTwo: String? = null
        var zip: String? = null
        var state: String? = null
        var city: String? = null
        var street: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    billingStreet = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here, while an absent key is
                    // caught only after the loop, so the two cases raise different errors.
                    if (billingStreet == null) {
                        throw Util.unexpectedNull("billingStreet", "billingStreet", reader)
                    }
                }
                1 -> billingStreetLineTwo = nullableStringAdapter.fromJson(reader)
                2 -> {
                    zip = stringAdapter.fromJson(reader)
                    if (zip == null) {
                        throw Util.unexpectedNull("zip", "zip", reader)
                    }
                }
                3 -> {
                    state = stringAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
                4 -> {
                    city = stringAdapter.fromJson(reader)
                    if (city == null) {
                        throw Util.unexpectedNull("city", "city", reader)
                    }
                }
                5 -> {
                    street = stringAdapter.fromJson(reader)
                    if (street == null) {
                        throw Util.unexpectedNull("street", "street", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped after its name so the reader lands on the next
                    // name; a nested object or array under an unknown key is skipped whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null. For example, input with every key but
        // zip throws from the zip argument, while a missing billingStreetLineTwo simply becomes
        // null.
        return BillingAddress(
                billingStreet = billingStreet ?: throw Util.missingProperty("billingStreet",
                        "billingStreet", reader),
                billingStreetLineTwo = billingStreetLineTwo,
                zip = zip ?: throw Util.missingProperty("zip", "zip", reader),
                state = state ?: throw Util.missingProperty("state", "state", reader),
                city = city ?: throw Util.missingProperty("city", "city", reader),
                street = street ?: throw Util.missingProperty("street", "street", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BillingAddress?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("billingStreet")
        stringAdapter.toJson(writer, value.billingStreet)
        writer.name("billingStreetLineTwo")
        // A null line two is handed to the writer; whether the name and null then appear in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.billingStreetLineTwo)
        writer.name("zip")
        stringAdapter.toJson(writer, value.zip)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BillingAddress)"
}

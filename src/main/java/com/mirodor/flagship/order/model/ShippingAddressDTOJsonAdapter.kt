/*
 * Reads and writes ShippingAddressDTO as a JSON object with the keys shippingStreet1,
 * shippingStreet2, ZIP, State, City and Street. Every value goes through one nullable string
 * adapter, so a missing key or a JSON null simply leaves that DTO field null, and unknown keys are
 * skipped. The position of each key in options must match the when-branch that stores it, and
 * toJson writes the same keys in the same order.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "DEPRECATION")
class ShippingAddressDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ShippingAddressDTO>() {

    /**
     * selectName returns a key's index in this list, for example "ZIP" gives 2 and fills zip.
     * Matching is case-sensitive, so a lower-case "zip" returns -1 and is skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("shippingStreet1", "shippingStreet2", "ZIP", "State", "City", "Street")

    /**
     * A single String adapter serves all six keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shippingStreet")

    @Suppress("unused", "unchecked")
    override fun fromJson(reader: JsonReader): ShippingAddressDTO {
        // Each local stays null unless its key appears. If a key repeats, the last value wins.
        var shippingStreet: String? = null
        var shippingStreetLineTwo: String? = null
        var zip: String? = null
        var state: String? = null
        var city: String? = null
        var street: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shippingStreet = nullableStringAdapter.fromJson(reader)
                1 -> shippingStreetLineTwo = nullableStringAdapter.fromJson(reader)
                2 -> zip = nullableStringAdapter.fromJson(reader)
                3 -> state = nullableStringAdapter.fromJson(reader)
                4 -> city = nullableStringAdapter.fromJson(reader)
                5 -> street = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone leaves the value pending, so skipValue must consume it before
                    // the loop asks hasNext again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so they depend on the DTO constructor listing its fields
        // in this order.
        return ShippingAddressDTO(shippingStreet, shippingStreetLineTwo, zip, state, city, street)
    }

    override fun toJson(writer: JsonWriter, dto: ShippingAddressDTO?) {
        // A null DTO is rejected here; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (dto == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // These names must match options, so that JSON written here reads back into the same
        // fields.
        writer.name("shippingStreet1")
            nullableStringAdapter.toJson(writer, dto.shippingStreet)
        writer.name("shippingStreet2")
        nullableStringAdapter.toJson(writer, dto.shippingStreetLineTwo)
        writer.name("ZIP")
        nullableStringAdapter.toJson(writer, dto.zip)
        writer.name("State")
        nullableStringAdapter.toJson(writer, dto.state)
        writer.name("City")
        nullableStringAdapter.toJson(writer, dto.city)
        writer.name("Street")
        nullableStringAdapter.toJson(writer, dto.street)
        writer.endObject()

    }

    /**
     * The capacity 40 equals the result's length: 21 characters for "GeneratedJsonAdapter(", 18
     * for "ShippingAddressDTO" and 1 for ")".
     */
    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("ShippingAddressDTO")
            append(')')
        }
    }
}

/*
 * Converts BillingAddressDTO to and from a JSON object with Moshi, renaming the keys:
 * "billingStreet1" and "billingStreet2" fill the two street-line properties, and "ZIP", "State",
 * "City" and "Street" fill the others. fromJson reads each recognised key through one nullable
 * String delegate into a local, skips other keys, and builds the DTO once the object closes.
 * toJson writes the same renamed keys in the same order.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BillingAddressDTOJsonAdapter(moshi: Moshi) : JsonAdapter<BillingAddressDTO>() {

    /**
     * These names are matched exactly, so "zip" or "state" in lowercase are skipped as unknown.
     * Position here equals the branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("billingStreet1",
            "billingStreet2", "ZIP", "State", "City", "Street")

    /**
     * Every one of the six properties is read and written through this single nullable delegate.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "billingStreet")

    override fun fromJson(reader: JsonReader): BillingAddressDTO {
        // Every local starts as null, so any missing key passes null to the constructor.
        var billingStreet: String? = null
        var billingStreetLineTwo: String? = null
        var zip: String? = null
        var state: String? = null
        var city: String? = null
        var street: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, "billingStreet2" returns 1 and fills billingStreetLineTwo.
            when (reader.selectName(options)) {
                0 -> {
                    billingStreet = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    billingStreetLineTwo = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    zip = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    state = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    city = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    street = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // An unknown key is skipped together with its whole value, so that
                    // unrecognised data does not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The six locals are passed in the constructor's positional order.
        return BillingAddressDTO(billingStreet, billingStreetLineTwo, zip, state, city, street)
    }

    override fun toJson(writer: JsonWriter, dto: BillingAddressDTO?) {
        // A null DTO is rejected instead of being written as JSON null.
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The renamed keys written here must mirror options exactly, so that output can be read
        // back by fromJson.
        writer.name("billingStreet1")
        nullableStringAdapter.toJson(writer, dto.billingStreet)
        writer.name("billingStreet2")
        nullableStringAdapter.toJson(writer, dto.billingStreetLineTwo)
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(${BillingAddressDTO::class.simpleName})"
    }
}

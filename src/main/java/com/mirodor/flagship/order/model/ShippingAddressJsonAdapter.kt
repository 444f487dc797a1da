/*
 * Converts ShippingAddress to and from JSON whose keys equal its property names. fromJson gathers
 * each value into a nullable local and rejects a JSON null for any of the five required fields as
 * soon as it is read. After the object closes, it rejects any required field that never appeared.
 * Only shippingStreetLineTwo may be absent or null. toJson writes all six keys in options order,
 * so output from toJson reads back through fromJson.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShippingAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ShippingAddress>() {

    /**
     * Indices 0 to 5 here match the when-branches below; reordering this list without reordering
     * them stores values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shippingStreet",
        "shippingStreetLineTwo",
        "zip",
        "state",
        "city",
        "street"
    )
    /**
     * Both adapters come from the same String lookup and both return null for a JSON null. The
     * required fields therefore check for null themselves with unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "shippingStreet")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "shippingStreetLineTwo")

    override fun fromJson(reader: JsonReader): ShippingAddress {
        var shippingStreet: String? = null
        var shippingStreetLineTwo: String? = null
        var zip: String? = null
        var state: String? = null
        var city: String? = null
        var street: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for shippingStreet throws at once, and the error carries the
                // reader's path.
                0 -> shippingStreet = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "shippingStreet",
                    "shippingStreet",
                    reader
                )
                // Line two keeps a JSON null as null, without an error.
                1 -> shippingStreetLineTwo = nullableStringAdapter.fromJson(reader)
                2 -> zip = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("zip", "zip", reader)
                3 -> state = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("state", "state", reader)
                4 -> city = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("city", "city", reader)
                5 -> street = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("street", "street", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here. For example,
        // {"zip":"1","state":"s","city":"c","street":"x"} throws missingProperty for
        // shippingStreet; when several keys are missing, the first in argument order is reported.
        return ShippingAddress(
            shippingStreet = shippingStreet ?: throw Util.missingProperty(
                "shippingStreet",
                "shippingStreet",
                reader
            ),
            shippingStreetLineTwo = shippingStreetLineTwo,
            zip = zip ?: throw Util.missingProperty("zip", "zip", reader),
            state = state ?: throw Util.missingProperty("state", "state", reader),
            city = city ?: throw Util.missingProperty("city", "city", reader),
            street = street ?: throw Util.missingProperty("street", "street", reader)
        )
    }

    override fun toJson(writer: JsonWriter, address: ShippingAddress?) {
        // A null address throws; nullSafe() is required to write null.
        if (address == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("shippingStreet")
        stringAdapter.toJson(writer, address.shippingStreet)
        writer.name("shippingStreetLineTwo")
        nullableStringAdapter.toJson(writer, address.shippingStreetLineTwo)
        writer.name("zip")
        stringAdapter.toJson(writer, address.zip)
        writer.name("state")
        stringAdapter.toJson(writer, address.state)
        writer.name("city")
        stringAdapter.toJson(writer, address.city)
        writer.name("street")
        stringAdapter.toJson(writer, address.street)
        writer.endObject()

    }

    /**
     * 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for "ShippingAddress" and 1 for
     * ")".
     */
    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("ShippingAddress")
            append(')')
        }
    }
}

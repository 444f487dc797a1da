/*
 * Converts DeviceUpgradeDTO to and from a JSON object with three string fields using Moshi.
 * fromJson matches each key against a prebuilt options table, reads every value through one shared
 * String adapter, and builds the DTO only after the object is closed. toJson writes the same three
 * names in a fixed order.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceUpgradeDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceUpgradeDTO>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is loanPayment, 1 is
     * turnOffFMI and 2 is shippingVendorLocations.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("loanPayment", "turnOffFMI", "shippingVendorLocations")

    /**
     * The same String adapter reads and writes all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "loanPayment"
    )

    /**
     * A JSON null for any field throws as soon as it is read. A field missing from the object
     * throws only after endObject, when the DTO is built. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): DeviceUpgradeDTO {
        var loanPayment: String? = null
        var turnOffFMI: String? = null
        var shippingVendorLocations: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> loanPayment =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "loanPayment", "loanPayment", reader
                        )
                1 -> turnOffFMI =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "turnOffFMI", "turnOffFMI", reader
                        )
                2 -> shippingVendorLocations =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "shippingVendorLocations", "shippingVendorLocations", reader
                        )
                -1 -> {
                    // Unmatched keys give -1. Skipping both the name and the value keeps the
                    // reader lined up on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeviceUpgradeDTO(
            loanPayment = loanPayment ?: throw Util.missingProperty(
                "loanPayment", "loanPayment", reader
            ),
            turnOffFMI = turnOffFMI ?: throw Util.missingProperty(
                "turnOffFMI", "turnOffFMI", reader
            ),
            shippingVendorLocations = shippingVendorLocations
                    ?: throw Util.missingProperty(
                        "shippingVendorLocations", "shippingVendorLocations", reader
                    )
        )
    }

    /**
     * A null dto is rejected, so callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, dto: DeviceUpgradeDTO?) {
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loanPayment")
        stringAdapter.toJson(writer, dto.loanPayment)
        writer.name("turnOffFMI")
        stringAdapter.toJson(writer, dto.turnOffFMI)
        writer.name("shippingVendorLocations")
        stringAdapter.toJson(writer, dto.shippingVendorLocations)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("DeviceUpgradeDTO")
            .append(')').toString()
    }
}

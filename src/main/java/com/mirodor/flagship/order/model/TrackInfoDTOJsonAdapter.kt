/*
 * Reads and writes TrackInfoDTO as a JSON object with the keys orderStatus, deliveryheaderText,
 * deliveryDesc, shippingStatus and active. Every field is optional: an absent key or a JSON null
 * yields null, and unknown keys are skipped. shippingStatus travels as a plain string in this
 * adapter. toJson writes all five keys in the same order as options.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class TrackInfoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TrackInfoDTO>() {

    /**
     * Matching is exact and case-sensitive, so "deliveryheaderText" with a lower-case h is the
     * only spelling accepted; any other key yields -1 and is skipped.
     */
    private val options =
        JsonReader.Options.of(
            "orderStatus",
            "deliveryheaderText",
            "deliveryDesc",
            "shippingStatus",
            "active"
        )

    private val nullableStringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "orderStatus"
    )

    /**
     * javaObjectType asks for the boxed Boolean, whose Moshi adapter accepts null, so a JSON null
     * for active reads as null instead of failing.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaObjectType,
        emptySet(),
        "active"
    )

    override fun fromJson(reader: JsonReader): TrackInfoDTO {
        var orderStatus: String? = null
        var deliveryheaderText: String? = null
        var deliveryDesc: String? = null
        // Kept as a String here even though TrackInfo holds a ShippingStatus; this adapter does no
        // conversion.
        var shippingStatus: String? = null
        var active: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> orderStatus = nullableStringAdapter.fromJson(reader)
                1 -> deliveryheaderText = nullableStringAdapter.fromJson(reader)
                2 -> deliveryDesc = nullableStringAdapter.fromJson(reader)
                3 -> shippingStatus = nullableStringAdapter.fromJson(reader)
                4 -> active = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the value left behind by skipName, keeping the reader
                    // aligned for the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and must follow the DTO constructor's parameter order.
        return TrackInfoDTO(
            orderStatus,
            deliveryheaderText,
            deliveryDesc,
            shippingStatus,
            active
        )
    }

    override fun toJson(writer: JsonWriter, dto: TrackInfoDTO?) {
        // A null DTO throws; wrap the adapter with nullSafe() to write null.
        if (dto == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("orderStatus")
        nullableStringAdapter.toJson(writer, dto.orderStatus)
        writer.name("deliveryheaderText")
        nullableStringAdapter.toJson(writer, dto.deliveryheaderText)
        writer.name("deliveryDesc")
        nullableStringAdapter.toJson(writer, dto.deliveryDesc)
        writer.name("shippingStatus")
        nullableStringAdapter.toJson(writer, dto.shippingStatus)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, dto.active)
        writer.endObject()
    }

    override fun toString() =
        "GeneratedJsonAdapter(${"TrackInfoDTO"})"
}

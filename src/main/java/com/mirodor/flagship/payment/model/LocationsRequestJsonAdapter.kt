/*
 * Reads and writes LocationsRequest, where all five fields are optional strings. fromJson fills
 * whichever known keys appear, skips unknown ones and builds the request directly. toJson emits
 * every key in the options order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * JsonAdapter for [LocationsRequest].
 * ```
 */
class LocationsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LocationsRequest>() {
    /**
     * Key order here sets the case numbers returned by selectName in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("postal_code", "city",
            "state_code", "latitude", "longitude")

    /**
     * One nullable String adapter serves all five fields, so a JSON null is returned as null
     * instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "postalCode")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter").append('(').append("LocationsRequest").append(')')
    }

    /**
     * No field is required: an absent key and an explicit null both leave the local at null, and
     * an empty object yields a request with every field null.
     */
    override fun fromJson(reader: JsonReader): LocationsRequest {
        var postalCode: String? = null
        var city: String? = null
        var stateCode: String? = null
        var latitude: String? = null
        var longitude: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> postalCode = nullableStringAdapter.fromJson(reader)
                1 -> city = nullableStringAdapter.fromJson(reader)
                2 -> stateCode = nullableStringAdapter.fromJson(reader)
                3 -> latitude = nullableStringAdapter.fromJson(reader)
                4 -> longitude = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every parameter is passed explicitly, so the plain constructor is used without a default
        // mask.
        return LocationsRequest(
                postalCode = postalCode,
                city = city,
                stateCode = stateCode,
                latitude = latitude,
                longitude = longitude
        )
    }

    /**
     * Null fields are still handed to the adapter; whether their names then appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LocationsRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state_code")
        nullableStringAdapter.toJson(writer, value.stateCode)
        writer.name("latitude")
        nullableStringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        nullableStringAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }
}

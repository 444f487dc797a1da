/*
 * Reads and writes LocationsResponse, a JSON object holding one required locationResponse value
 * that is delegated to LocationResponseModel's adapter. Unknown keys are skipped, and a missing or
 * null value throws instead of producing a response.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * JsonAdapter for [LocationsResponse].
 * ```
 */
class LocationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LocationsResponse>() {
    /**
     * The only recognised key, so selectName returns 0 for it and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locationResponse")

    private val locationResponseModelAdapter: JsonAdapter<LocationResponseModel> =
            moshi.adapter(LocationResponseModel::class.java, emptySet(), "locationResponse")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter").append('(').append("LocationsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationsResponse {
        var locationResponse: LocationResponseModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws here; if the key repeats, the last value wins.
                0 -> locationResponse = locationResponseModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("locationResponse", "locationResponse",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached after the whole object is read, so a null local means the key never appeared.
        return LocationsResponse(
                locationResponse = locationResponse ?: throw
                Util.missingProperty("locationResponse", "locationResponse", reader)
        )
    }

    /**
     * Always writes the single locationResponse key; a null LocationsResponse itself is rejected.
     */
    override fun toJson(writer: JsonWriter, value: LocationsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locationResponse")
        locationResponseModelAdapter.toJson(writer, value.locationResponse)
        writer.endObject()
    }
}

/*
 * Converts LocationsItem to and from a JSON object with six snake_case keys. fromJson gathers each
 * field into a local variable. It rejects an explicit null as soon as it is read, and rejects a
 * missing required field once the object closes. It then builds the item through a cached
 * reflective constructor that also takes a default mask. toJson writes all six keys in a fixed
 * order, using the per-type adapters created once from the Moshi instance.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * JsonAdapter for [LocationsItem].
 * ```
 */
class LocationsItemJsonAdapter(moshi: Moshi) : JsonAdapter<LocationsItem>() {
    /**
     * selectName returns the position of a matched key in this list, so the order here fixes the
     * case numbers in fromJson; a key not in the list gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("location_id",
            "location_name", "address", "geo_location", "distance", "atm_deposit_cutoffs")

    /**
     * Shared by both string fields, location_id and location_name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "locationId")

    private val locationAddressAdapter: JsonAdapter<LocationAddress> =
            moshi.adapter(LocationAddress::class.java, emptySet(), "address")

    private val locationGeoLocationAdapter: JsonAdapter<LocationGeoLocation> =
            moshi.adapter(LocationGeoLocation::class.java, emptySet(), "geoLocation")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "distance")

    private val atmDepositCutoffsAdapter: JsonAdapter<AtmDepositCutoffs> =
            moshi.adapter(AtmDepositCutoffs::class.java, emptySet(), "atmDepositCutoffs")

    @Volatile
    private var constructorRef: Constructor<LocationsItem>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter").append('(').append("LocationsItem").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationsItem {
        var locationId: String? = null
        var locationName: String? = null
        var address: LocationAddress? = null
        var geoLocation: LocationGeoLocation? = null
        // Stays 0.0 when distance is absent, but then bit 4 of mask0 is still set and the
        // constructor substitutes its default for that parameter, so this value is ignored.
        var distance: Double = 0.0
        // -1 sets every bit, marking each parameter as defaulted; clearing bit 4 leaves
        // 0xffffffef, which is -17.
        var mask0 = -1
        var atmDepositCutoffs: AtmDepositCutoffs? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field throws at once; a repeated key simply
                // overwrites the earlier value.
                0 -> locationId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("locationId", "location_id", reader)
                1 -> locationName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("locationName", "location_name", reader)
                2 -> address = locationAddressAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("address", "address", reader)
                3 -> geoLocation = locationGeoLocationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("geoLocation", "geo_location", reader)
                4 -> {
                    distance = doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("distance", "distance", reader)
                    // Clear bit 4 so the constructor keeps the parsed distance instead of its default.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> atmDepositCutoffs = atmDepositCutoffsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("atmDepositCutoffs", "atm_deposit_cutoffs", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must match LocationsItem's property order followed by the Int mask
        // and the marker type, which together select Kotlin's constructor that applies default
        // values.
        val localConstructor: Constructor<LocationsItem> = this.constructorRef
                ?: LocationsItem::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, LocationAddress::class.java,
                        LocationGeoLocation::class.java, Double::class.javaPrimitiveType,
                        AtmDepositCutoffs::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // A required field still null here never appeared in the object, so missingProperty
        // reports it; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
                locationId ?: throw Util.missingProperty("locationId", "location_id",
                        reader),
                locationName ?: throw Util.missingProperty("locationName",
                        "location_name", reader),
                address ?: throw Util.missingProperty("address", "address", reader),
                geoLocation ?: throw Util.missingProperty("geoLocation",
                        "geo_location", reader),
                distance,
                atmDepositCutoffs ?: throw
                Util.missingProperty("atmDepositCutoffs", "atm_deposit_cutoffs", reader),
                mask0,
                null
        )
    }

    /**
     * Writes all six keys every time, in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value: LocationsItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location_id")
        stringAdapter.toJson(writer, value.locationId)
        writer.name("location_name")
        stringAdapter.toJson(writer, value.locationName)
        writer.name("address")
        locationAddressAdapter.toJson(writer, value.address)
        writer.name("geo_location")
        locationGeoLocationAdapter.toJson(writer, value.geoLocation)
        writer.name("distance")
        doubleAdapter.toJson(writer, value.distance)
        writer.name("atm_deposit_cutoffs")
        atmDepositCutoffsAdapter.toJson(writer, value.atmDepositCutoffs)
        writer.endObject()
    }
}

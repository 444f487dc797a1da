/*
 * Reads and writes PlaceDetails as a JSON object with snake_case keys through Moshi. fromJson
 * matches each key by its index in options and keeps the value in a local. It then builds the
 * object through a reflectively found constructor, which also takes a bitmask saying which
 * optional fields arrived. Seven fields are required and fail on null or absence; the other seven
 * are nullable and fall back to the constructor's defaults when missing. toJson writes all
 * fourteen keys in the same order as options.
 */
package com.mirodor.flagship.servicesignup.general.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaceDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceDetails>() {
    /**
     * A key's position here is the index selectName returns and the when branch uses. For an
     * optional key it is also the bit cleared in mask0: administrative_area_level_2, at index 6,
     * clears bit 6. Inserting or reordering a key must keep all three in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("street_number", "route", "locality", "country", "postal_code", "administrative_area_level_1",
            "administrative_area_level_2", "administrative_area_level_3", "formatted_address", "postal_code_suffix", "neighborhood", "lat", "long", "place_id")

    /**
     * Used for the seven required fields; a JSON null read through it becomes an unexpectedNull
     * error at the call site.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "streetNumber")

    /**
     * Used for the seven optional fields, whose JSON nulls are kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "administrativeAreaLevel2")

    @Volatile
    private var constructorRef: Constructor<PlaceDetails>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "PlaceDetails" + ")"
    }

    /**
     * Consumes one JSON object from reader; if a key appears twice, the later value overwrites the
     * earlier one. Example: with "lat":null present and neighborhood absent, lat is stored as null
     * and bit 11 is cleared, so the constructor receives null for lat. Bit 10 stays set, so
     * neighborhood gets its default.
     */
    override fun fromJson(reader: JsonReader): PlaceDetails {
        reader.beginObject()
        // A cleared bit marks an optional property that was present in the JSON
        var mask0 = -1
        var streetNumber: String? = null
        var route: String? = null
        var locality: String? = null
        var country: String? = null
        var postalCode: String? = null
        var administrativeAreaLevel1: String? = null
        var administrativeAreaLevel2: String? = null
        var administrativeAreaLevel3: String? = null
        var formattedAddress: String? = null
        var postalCodeSuffix: String? = null
        var neighborhood: String? = null
        var lat: String? = null
        var long: String? = null
        var placeId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key holding JSON null fails here at once; an absent required key
                // fails only later, at the constructor call.
                0 -> streetNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streetNumber", "street_number", reader)
                1 -> route = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route", "route", reader)
                2 -> locality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locality", "locality", reader)
                3 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                4 -> postalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postalCode", "postal_code", reader)
                5 -> administrativeAreaLevel1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("administrativeAreaLevel1",
                        "administrative_area_level_1", reader)
                6 -> {
                    administrativeAreaLevel2 = nullableStringAdapter.fromJson(reader)
                    // 0xffffffbf has only bit 6 clear, matching administrativeAreaLevel2's
                    // constructor position 6.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    administrativeAreaLevel3 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> formattedAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formattedAddress", "formatted_address", reader)
                9 -> {
                    postalCodeSuffix = nullableStringAdapter.fromJson(reader)
                    // Bit 8 is never cleared, because formattedAddress at position 8 is required
                    // and is always passed explicitly.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    neighborhood = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    lat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    long = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    placeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required-field checks come after this, so a missing key is reported only once the whole
        // object has been read.
        reader.endObject()
        // The lookup asks for fourteen Strings in options order, then the Int mask, then the
        // marker type. PlaceDetails must declare a constructor with exactly these parameters, or
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<PlaceDetails> = this.constructorRef
                ?: PlaceDetails::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Arguments follow the same order; mask0 tells the constructor which optional arguments to
        // replace with defaults, and the trailing null fills the marker parameter.
        return localConstructor.newInstance(
                streetNumber ?: throw Util.missingProperty("streetNumber", "street_number", reader),
                route ?: throw Util.missingProperty("route", "route", reader),
                locality ?: throw Util.missingProperty("locality", "locality", reader),
                country ?: throw Util.missingProperty("country", "country", reader),
                postalCode ?: throw Util.missingProperty("postalCode", "postal_code", reader),
                administrativeAreaLevel1 ?: throw Util.missingProperty("administrativeAreaLevel1", "administrative_area_level_1", reader),
                administrativeAreaLevel2,
                administrativeAreaLevel3,
                formattedAddress ?: throw Util.missingProperty("formattedAddress", "formatted_address", reader),
                postalCodeSuffix,
                neighborhood,
                lat,
                long,
                placeId,
                mask0,
                null)
    }

    /**
     * Writes all fourteen keys in options order, optional ones included; a null optional field
     * goes through nullableStringAdapter as a null value. The JSON key long is read from
     * value.longitude.
     */
    override fun toJson(writer: JsonWriter, value: PlaceDetails?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("street_number")
        stringAdapter.toJson(writer, value.streetNumber)
        writer.name("route")
        stringAdapter.toJson(writer, value.route)
        writer.name("locality")
        stringAdapter.toJson(writer, value.locality)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("postal_code")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("administrative_area_level_1")
        stringAdapter.toJson(writer, value.administrativeAreaLevel1)
        writer.name("administrative_area_level_2")
        nullableStringAdapter.toJson(writer, value.administrativeAreaLevel2)
        writer.name("administrative_area_level_3")
        nullableStringAdapter.toJson(writer, value.administrativeAreaLevel3)
        writer.name("formatted_address")
        stringAdapter.toJson(writer, value.formattedAddress)
        writer.name("postal_code_suffix")
        nullableStringAdapter.toJson(writer, value.postalCodeSuffix)
        writer.name("neighborhood")
        nullableStringAdapter.toJson(writer, value.neighborhood)
        writer.name("lat")
        nullableStringAdapter.toJson(writer, value.lat)
        writer.name("long")
        nullableStringAdapter.toJson(writer, value.longitude)
        writer.name("place_id")
        nullableStringAdapter.toJson(writer, value.placeId)
        writer.endObject()
    }
}

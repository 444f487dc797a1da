/*
 * Converts AddressDetailsDTO to and from a JSON object with Moshi. fromJson reads whatever keys
 * appear in any order and records which of the eight properties were present as cleared bits in an
 * int mask. It then calls the class's synthetic defaults constructor by reflection, which
 * substitutes declared defaults for absent properties. The reflection lookup is cached in
 * constructorRef after first use. toJson always writes the same eight keys in a fixed order, with
 * street lines in snake_case and the rest in camelCase.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressDetailsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AddressDetailsDTO>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("street_line1", "street_line2", "city", "state",
            "zip", "postalCode", "countryCode", "isPOBox")
    /**
     * Used for the five properties that accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "streetLine1")
    /**
     * Used for postalCode and countryCode, where fromJson turns a JSON null into the exception
     * built by Util.unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "postalCode")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isPOBox")

    override fun toString(): String = "GeneratedJsonAdapter(${"AddressDetailsDTO"})"

    @Volatile
    private var constructorRef: Constructor<AddressDetailsDTO>? = null

    override fun fromJson(reader: JsonReader): AddressDetailsDTO {
        reader.beginObject()
        var streetLine1: String? = null
        var streetLine2: String? = null
        var city: String? = null
        var state: String? = null
        var zip: String? = null
        var postalCode: String? = null
        var countryCode: String? = null
        var isPOBox: Boolean? = null
        // Starts with every bit set; bit i stays set only if the i-th property was absent, telling
        // the constructor to use that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are consumed and ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    streetLine1 = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0; an explicit JSON null also clears it, so null is passed
                    // instead of the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    streetLine2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    zip = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    postalCode = stringAdapter.fromJson(reader)
                    if (postalCode == null) {
                        throw Util.unexpectedNull("postalCode", "postalCode", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    if (countryCode == null) {
                        throw Util.unexpectedNull("countryCode", "countryCode", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // Reads the flag as a nullable Boolean, so a JSON null is kept as null.
                    isPOBox = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // Example: if only "city" and "zip" were present, mask0 is -1 with bits 2 and 4 cleared,
        // 0xffffffeb, and the other six parameters take their defaults.
        val localConstructor: Constructor<AddressDetailsDTO> = this.constructorRef ?:
        AddressDetailsDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker slot of the synthetic constructor.
        return localConstructor.newInstance(streetLine1, streetLine2, city, state, zip, postalCode, countryCode, isPOBox, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: AddressDetailsDTO?) {
        if (value == null) {
            // A null value cannot be written as an object; callers needing null output wrap this
            // adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null property values are passed to the writer, which emits or drops them according to
        // its serializeNulls setting.
        writer.beginObject()
        writer.name("street_line1")
        nullableStringAdapter.toJson(writer, value.streetLine1)
        writer.name("street_line2")
        nullableStringAdapter.toJson(writer, value.streetLine2)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value.zip)
        writer.name("postalCode")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("isPOBox")
        nullableBooleanAdapter.toJson(writer, value.isPOBox)
        writer.endObject()
    }
}

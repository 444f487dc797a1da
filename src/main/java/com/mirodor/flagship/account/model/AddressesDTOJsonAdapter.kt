/*
 * Converts AddressesDTO to and from a JSON object holding two nested address objects,
 * "shipping_address" and "billing_address". Both are read and written through one
 * AddressDetailsDTO adapter obtained from Moshi. fromJson marks each key it sees in a bit mask and
 * builds the result through the synthetic defaults constructor, cached in constructorRef, so
 * absent keys take the class's defaults.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressesDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AddressesDTO>() {
    /**
     * Index 0 is shipping and index 1 is billing, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shipping_address", "billing_address")
    private val nullableAddressDetailsDTOAdapter: JsonAdapter<AddressDetailsDTO?> = moshi.adapter(AddressDetailsDTO::class.java, emptySet(), "shippingAddress")

    override fun toString(): String = "GeneratedJsonAdapter(${"AddressesDTO"})"

    @Volatile
    private var constructorRef: Constructor<AddressesDTO>? = null

    override fun fromJson(reader: JsonReader): AddressesDTO {
        var shippingAddress: AddressDetailsDTO? = null
        var billingAddress: AddressDetailsDTO? = null
        // Bit 0 set means shipping_address was absent, bit 1 means billing_address was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here still clears the bit, so the constructor receives null, not
                    // the default.
                    shippingAddress = nullableAddressDetailsDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    billingAddress = nullableAddressDetailsDTOAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<AddressesDTO> = this.constructorRef ?:
        AddressesDTO::class.java.getDeclaredConstructor(AddressDetailsDTO::class.java, AddressDetailsDTO::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: with only "billing_address" present, mask0 is 0xfffffffd, so shippingAddress
        // takes its default while billingAddress gets the parsed value.
        return localConstructor.newInstance(shippingAddress, billingAddress, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: AddressesDTO?) {
        if (value == null) {
            // Wrapping with nullSafe() is needed to write a null AddressesDTO.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("shipping_address")
        nullableAddressDetailsDTOAdapter.toJson(writer, value.shippingAddress)
        writer.name("billing_address")
        nullableAddressDetailsDTOAdapter.toJson(writer, value.billingAddress)
        writer.endObject()
    }
}

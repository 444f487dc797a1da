/*
 * Moshi-generated adapter for CancelServiceResponseDTO. Both constructor parameters have defaults,
 * so fromJson records which keys were present in a bit mask. It then builds the object through the
 * Kotlin synthetic defaults constructor, which is found once by reflection and cached, and absent
 * keys take their declared defaults.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelServiceResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CancelServiceResponseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("statuscode", "message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "status")

    /**
     * Volatile, so a constructor found on one thread is visible to the others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CancelServiceResponseDTO>? = null

    override fun fromJson(reader: JsonReader): CancelServiceResponseDTO {
        var status: String? = null
        var message: String? = null
        reader.beginObject()
        // The mask starts with every bit set (-1), meaning every parameter takes its default. A
        // set bit 0 stands for status and bit 1 for message.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    // ANDing with 0xfffffffe clears bit 0: -1 becomes -2, which marks status as
                    // read.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1; with both keys present the mask ends at -4.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor takes the two values, the mask and a marker parameter whose
        // type only selects this signature.
        val localConstructor = constructorRef
                ?: CancelServiceResponseDTO::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The trailing null fills the marker slot. A key read as JSON null still clears its bit,
        // so that field stays null instead of taking its default.
        return localConstructor.newInstance(
                status,
                message,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: CancelServiceResponseDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statuscode")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    /**
     * The capacity of 46 is 21 + 24 + 1 characters.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CancelServiceResponseDTO").append(')')
    }
}

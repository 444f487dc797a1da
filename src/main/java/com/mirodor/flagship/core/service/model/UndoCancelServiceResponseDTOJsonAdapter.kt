/*
 * Moshi adapter that reads and writes UndoCancelServiceResponseDTO, mapping the JSON key
 * "statuscode" to status and "message" to message. fromJson records which keys were present in a
 * bit mask. It then calls the Kotlin defaults constructor, found by reflection and cached, so
 * absent fields take their declared defaults. toJson always writes both keys.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UndoCancelServiceResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UndoCancelServiceResponseDTO>() {

    /**
     * selectName returns indices in this order: 0 is statuscode (status) and 1 is message.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statuscode", "message")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<UndoCancelServiceResponseDTO>? = null

    override fun fromJson(reader: JsonReader): UndoCancelServiceResponseDTO {
        reader.beginObject()
        var status: String? = null
        var message: String? = null
        // A set bit tells the constructor to use that parameter's default, and each present key
        // clears its bit. If only "message" appears, -1 and 0xfffffffd gives -3, bit 0 stays set,
        // and status takes its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // The field is volatile; two threads may both look up the constructor and store the same
        // result.
        val localConstructor: Constructor<UndoCancelServiceResponseDTO> = this.constructorRef
                ?: UndoCancelServiceResponseDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the constructor's marker parameter.
        return localConstructor.newInstance(status, message, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: UndoCancelServiceResponseDTO?) {
        if (value == null) {
            // Null values are rejected here unless the adapter is wrapped with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statuscode")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("UndoCancelServiceResponseDTO").append(')')
    }
}

/*
 * Reads and writes RemovePaymentMethodResponse as JSON and keeps the data class's default values
 * for keys that are absent. fromJson records which keys it saw in a bit mask. It then calls the
 * Kotlin defaults constructor, found by reflection, which supplies the default for every parameter
 * whose bit is still set.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemovePaymentMethodResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemovePaymentMethodResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("statusCode", "message")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * Cached after the first lookup and volatile so other threads see it; if two threads race, the
     * lookup only runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<RemovePaymentMethodResponse>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("RemovePaymentMethodResponse").append(')') }

    override fun fromJson(reader: JsonReader): RemovePaymentMethodResponse {
        var status: String? = null
        var message: String? = null
        // Starts with every bit set, which means every parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks status as given. Example: if only "message" arrives,
                    // mask0 becomes 0xfffffffd (-3), bit 0 stays set, and status takes its
                    // default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef ?: RemovePaymentMethodResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Arguments follow the parameter types looked up above: the two fields, the mask, and null
        // for the marker slot.
        return localConstructor.newInstance(
                status,
                message,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: RemovePaymentMethodResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statusCode")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}

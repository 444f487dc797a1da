/*
 * Converts PaymentMethodsResponse to and from JSON with Moshi. fromJson scans the object's keys
 * and hands each value to a cached sub-adapter. It then builds the result through the Kotlin
 * default-argument constructor, using a bit mask to mark which defaulted parameters were present.
 * toJson writes both keys every time.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentMethodsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentMethodsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enableNewPaymentMethod",
        "paymentMethodList")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enableNewPaymentMethod")

    private val listOfVisiblePaymentMethodDTOAdapter:
        JsonAdapter<List<VisiblePaymentMethodDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            VisiblePaymentMethodDTO::class.java), emptySet(), "paymentMethods")

    @Volatile
    private var constructorRef: Constructor<PaymentMethodsResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"PaymentMethodsResponse"})"

    override fun fromJson(reader: JsonReader): PaymentMethodsResponse {
        var enableNewPaymentMethod: Boolean? = false
        var paymentMethods: List<VisiblePaymentMethodDTO>? = null
        // With all bits set, every defaulted parameter takes its default value. A bit is cleared
        // once its key has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enableNewPaymentMethod = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("enableNewPaymentMethod", "enableNewPaymentMethod",
                                reader)
                    // Clearing bit 0 keeps the parsed value. If the JSON has
                    // enableNewPaymentMethod false, mask0 becomes -2 and false survives. If the
                    // key is absent, mask0 stays -1 and the constructor substitutes true.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // No mask bit is touched here because the list has no default. A JSON null
                    // throws at once.
                    paymentMethods = listOfVisiblePaymentMethodDTOAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("paymentMethods", "paymentMethodList",
                                reader)
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<PaymentMethodsResponse> =
            this.constructorRef ?: PaymentMethodsResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The false passed for the flag is only a placeholder while bit 0 is still set. A missing
        // paymentMethodList throws before the constructor runs.
        return localConstructor.newInstance(
            enableNewPaymentMethod as Boolean? ?: false,
            paymentMethods ?: throw Util.missingProperty("paymentMethods",
                "paymentMethodList", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentMethodsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enableNewPaymentMethod")
        booleanAdapter.toJson(writer, value.enableNewPaymentMethod)
        writer.name("paymentMethodList")
        listOfVisiblePaymentMethodDTOAdapter.toJson(writer, value.paymentMethods)
        writer.endObject()
    }
}

/*
 * Converts PaymentNonce to and from JSON with Moshi, mapping paymentNonce to the key
 * payment_nonce. Reading skips unknown keys and requires a non-null string. Writing emits exactly
 * that one key.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentNonceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentNonce>() {
    private val options: JsonReader.Options = JsonReader.Options.of("payment_nonce")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "paymentNonce")

    override fun toString(): String = "GeneratedJsonAdapter(${"PaymentNonce"})"

    override fun fromJson(reader: JsonReader): PaymentNonce {
        // Stays null until the key is seen. If the key appears more than once, the last value
        // wins.
        var paymentNonce: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here. This is a separate error from the
                    // missing-key error raised at construction.
                    paymentNonce = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("paymentNonce", "payment_nonce", reader)
                }
            }
        }
        reader.endObject()
        return PaymentNonce(
                paymentNonce = paymentNonce ?: throw Util.missingProperty("paymentNonce",
                        "payment_nonce", reader)
        )
    }

    /**
     * A null value is rejected rather than written, so callers that want nullable output must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: PaymentNonce?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("payment_nonce")
        stringAdapter.toJson(writer, value.paymentNonce)
        writer.endObject()
    }
}

/*
 * Converts CashPaymentStatus to and from a JSON object with the string keys message and event and
 * the integer key statusCode. Reading stores each recognised key in a nullable local and skips
 * others. All three keys must be present once the object closes. Writing emits the keys in the
 * same order as the options list.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CashPaymentStatusJsonAdapter(moshi: Moshi) : JsonAdapter<CashPaymentStatus>() {

    /**
     * selectName returns 0 for message, 1 for event and 2 for statusCode. The when branches depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "message", "event", "statusCode"
    )

    /**
     * Shared by both message and event.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "statusCode")

    override fun toString(): String {
        return "GeneratedJsonAdapter(CashPaymentStatus)"
    }

    override fun fromJson(reader: JsonReader): CashPaymentStatus {
        var message: String? = null
        var event: String? = null
        var statusCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                1 -> event = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("event", "event", reader)
                // A JSON null throws unexpectedNull here. It is not defaulted to 0.
                2 -> statusCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("statusCode", "statusCode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field has a default, so any key absent from the JSON throws a missing-property error
        // naming that key.
        return CashPaymentStatus(
            message = message ?: throw Util.missingProperty("message", "message", reader),
            event = event ?: throw Util.missingProperty("event", "event", reader),
            statusCode = statusCode ?: throw Util.missingProperty("statusCode", "statusCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CashPaymentStatus?) {
        // A null value is rejected outright. Writing a JSON null requires wrapping this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("event")
        stringAdapter.toJson(writer, value.event)
        writer.name("statusCode")
        intAdapter.toJson(writer, value.statusCode)
        writer.endObject()
    }
}

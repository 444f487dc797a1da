/*
 * Converts an order response to and from a JSON object that holds the order under the key "Order".
 * Reading hands that value to a nested adapter fetched from Moshi once at construction, skips
 * other keys, and builds the response only after the object closes. Writing emits the same
 * single-key object.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderByNumberResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OrderByNumberResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Order")

    private val orderByNumberAdapter: JsonAdapter<OrderByNumber> =
        moshi.adapter(OrderByNumber::class.java, kotlin.collections.emptySet(), "result")

    override fun fromJson(reader: JsonReader): OrderByNumberResponse {
        var result: OrderByNumber? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "Order" and -1 for any other key; an explicit JSON null under
            // "Order" throws rather than being stored.
            when (reader.selectName(options)) {
                0 -> result = orderByNumberAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("result", "Order", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no "Order" key was seen, result is still null here and parsing throws.
        return OrderByNumberResponse(
            result ?: throw Util.missingProperty("result", "Order", reader)
        )
    }

    override fun toJson(writer: JsonWriter, response: OrderByNumberResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Order")
        orderByNumberAdapter.toJson(writer, response.order)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderByNumberResponse)"
}

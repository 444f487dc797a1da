/*
 * Converts between JSON objects and AccountOrdersDTO with Moshi for five keys, of which only
 * "Order" is required. fromJson gathers values by option index, rejects a null or absent order
 * list, and calls the constructor directly with named arguments. toJson writes all five keys back
 * in the same order.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AccountOrdersDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountOrdersDTO>() {
    /**
     * Each index matches a when branch in fromJson, so the order of names must stay in step with
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Order", "ShippingAddressLine1",
        "ShippingAddressLine2", "Status", "Name")

    /**
     * Typed non-null, so fromJson must reject a JSON null for "Order" itself instead of storing
     * it.
     */
    private val listOfOrdersDTOAdapter: JsonAdapter<List<OrdersDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrdersDTO::class.java),
        emptySet(), "orders")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "shippingAddressLine1")

    override fun fromJson(reader: JsonReader): AccountOrdersDTO {
        reader.beginObject()

        var order: List<OrdersDTO>? = null
        var shippingAddressLine1: String? = null
        var shippingAddressLine2: String? = null
        var status: String? = null
        var name: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null here throws the JsonDataException that unexpectedNull builds,
                // naming the property and key. An absent key is caught after the loop by
                // missingProperty.
                0 -> order = (listOfOrdersDTOAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orders", "Order", reader))
                1 -> shippingAddressLine1 = nullableStringAdapter.fromJson(reader)
                2 -> shippingAddressLine2 = nullableStringAdapter.fromJson(reader)
                3 -> status = nullableStringAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments fix the mapping, so order does not matter here. Only orders is checked,
        // and the four strings stay null when their keys are missing.
        return AccountOrdersDTO(
            orders = order
                ?: throw Util.missingProperty("orders", "Order", reader),
            shippingAddressLine1 = shippingAddressLine1,
            shippingAddressLine2 = shippingAddressLine2,
            status = status,
            name = name
        )
    }

    override fun toJson(writer: JsonWriter,
                        value: AccountOrdersDTO?) {
        // Throws rather than writing null; wrap with nullSafe() for nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Order")
        listOfOrdersDTOAdapter.toJson(writer, value.orders)
        writer.name("ShippingAddressLine1")
        nullableStringAdapter.toJson(writer, value.shippingAddressLine1)
        writer.name("ShippingAddressLine2")
        nullableStringAdapter.toJson(writer, value.shippingAddressLine2)
        writer.name("Status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length: 21 characters for "GeneratedJsonAdapter(", 16 for
     * "AccountOrdersDTO" and 1 for ")".
     */
    override fun toString(): String {
        return StringBuilder(38)
            .append("GeneratedJsonAdapter(").append("AccountOrdersDTO")
            .append(')')
            .toString()
    }
}

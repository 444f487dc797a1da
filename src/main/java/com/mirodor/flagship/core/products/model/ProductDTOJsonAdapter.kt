/*
 * Reads and writes ProductDTO as a JSON object with seven fixed keys. fromJson stores each known
 * key's value in a local, skips unknown keys, and builds a bit mask of which optional fields
 * appeared. It then calls ProductDTO's default-argument constructor by reflection, so absent
 * optional fields get their declared defaults. itemid and product_type are required. toJson always
 * writes every key in the same order.
 */
package com.mirodor.flagship.core.products.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated from Moshi codegen
 */

class ProductDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ProductDTO>() {

    /**
     * The index of each name here must match the branch numbers in fromJson: 0 is itemid, and 6 is
     * shipping_method.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itemid", "product_type", "quantity", "name",
            "description", "price", "shipping_method")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "itemId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(),
            "quantity")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java, emptySet(),
            "name")

    @Volatile
    private var constructorRef: Constructor<ProductDTO>? = null

    override fun fromJson(reader: JsonReader): ProductDTO {
        reader.beginObject()
        var itemId: String? = null
        var productType: String? = null
        var quantity: Int? = null
        var name: String? = null
        var description: String? = null
        var price: String? = null
        var shippingMethod: String? = null
        // Bit n stands for constructor parameter n, and a set bit tells the constructor to use
        // that parameter's default. Reading quantity (parameter 2) clears bit 2 with 0xfffffffb,
        // so its parsed value is used.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws here, while a key that never appears is reported
                    // later by missingProperty.
                    itemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "itemid", reader)
                }
                1 -> {
                    productType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productType",
                            "product_type", reader)
                }
                2 -> {
                    // An explicit JSON null still clears the bit, so the constructor receives null
                    // instead of the default.
                    quantity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    price = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    shippingMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown keys have both their name and value skipped, so extra server fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match ProductDTO's seven fields in declaration order, followed
        // by the Int mask and the marker. Otherwise getDeclaredConstructor fails.
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ProductDTO> =
                this.constructorRef ?: ProductDTO::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For {"itemid":"a","product_type":"SIM"}, mask0 stays -1, so quantity, name, description,
        // price and shipping_method all take ProductDTO's defaults.
        return localConstructor.newInstance(
            itemId ?: throw Util.missingProperty("itemId", "itemid", reader),
            productType ?: throw Util.missingProperty("productType", "product_type", reader),
            quantity,
            name,
            description,
            price,
            shippingMethod,
            mask0,
            /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value: ProductDTO?) {
        // Null cannot be written directly; callers must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemid")
        stringAdapter.toJson(writer, value.itemId)
        writer.name("product_type")
        stringAdapter.toJson(writer, value.productType)
        writer.name("quantity")
        // Nullable fields are written through the nullable adapters. A null value is emitted only
        // when the writer has serializeNulls turned on.
        nullableIntAdapter.toJson(writer, value.quantity)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("shipping_method")
        nullableStringAdapter.toJson(writer, value.shippingMethod)
        writer.endObject()
    }

    /**
     * Returns the label "GeneratedJsonAdapter(ProductDTO)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ProductDTO").append(')')
    }
}

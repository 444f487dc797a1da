/*
 * Converts PaymentStatementItemDto to and from JSON objects with Moshi. fromJson matches each key
 * by its index in options and reads the value with one of the two shared adapters. It records in a
 * bit mask which constructor parameters appeared. It then builds the object through a constructor
 * found by reflection, which takes that mask and applies defaults where bits remain set. The
 * constructor is looked up on first use and cached in constructorRef. toJson writes all seven keys
 * in a fixed order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentStatementItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentStatementItemDto>() {
    /**
     * selectName returns a key's position in this list, so this order fixes the branch numbers in
     * fromJson; a key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "icon", "title", "desc",
        "value", "items", "bottomLink")

    /**
     * One adapter serves all six string keys, so each read or write of those fields goes through
     * this instance.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val nullableListOfPaymentStatementSubItemDtoAdapter:
            JsonAdapter<List<PaymentStatementSubItemDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PaymentStatementSubItemDto::class.java), emptySet(), "items")

    /**
     * Volatile so a constructor cached by one thread is visible to others; if two threads race,
     * each just performs the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentStatementItemDto>? = null

    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("PaymentStatementItemDto")
                .append(')')
        }

    override fun fromJson(reader: JsonReader): PaymentStatementItemDto {
        var type: String? = null
        var icon: String? = null
        var title: String? = null
        var desc: String? = null
        var value: String? = null
        var items: List<PaymentStatementSubItemDto>? = null
        var bottomLink: String? = null
        // Each set bit marks a parameter left to its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    // Clearing a bit marks that key as present: input holding only icon and items
                    // gives -1 and 0xfffffffd and 0xffffffdf, which is 0xffffffdd, so every other
                    // parameter keeps its default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    items = nullableListOfPaymentStatementSubItemDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    bottomLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // The name and its value are both skipped, so extra keys in the input do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This lookup targets the constructor that takes the seven fields plus the Int mask and a
        // marker parameter; after the first call the cached reference is used.
        val localConstructor: Constructor<PaymentStatementItemDto> = this.constructorRef
            ?: PaymentStatementItemDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and any field whose mask bit is still set
        // gets its declared default instead of the null held here.
        return localConstructor.newInstance(
            type,
            icon,
            title,
            desc,
            value,
            items,
            bottomLink,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentStatementItemDto?) {
        // A null has no JSON form in this adapter, so it is rejected before any output is written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is emitted even when its value is null, in the same order as options.
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.name("items")
        nullableListOfPaymentStatementSubItemDtoAdapter.toJson(writer, value.items)
        writer.name("bottomLink")
        nullableStringAdapter.toJson(writer, value.bottomLink)
        writer.endObject()
    }
}

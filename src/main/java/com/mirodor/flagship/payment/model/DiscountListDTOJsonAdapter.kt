/*
 * Converts a discount between JSON and DiscountListDTO. fromJson fills nullable name and value
 * locals from the matched keys and skips unknown ones. An absent key or JSON null simply leaves
 * its field null, and a repeated key keeps its last value. toJson writes both keys back in the
 * same order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class DiscountListDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DiscountListDTO>() {
    /**
     * The order of these keys gives the indices 0 and 1 that fromJson dispatches on.
     */
    private val options = JsonReader.Options.of("name", "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(DiscountListDTO)"

    override fun fromJson(reader: JsonReader): DiscountListDTO {
        var name: String? = null
        var value: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name is skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> value = nullableBigDecimalAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DiscountListDTO(name, value)
    }

    /**
     * A null DTO throws rather than writing JSON null. Null fields inside a non-null DTO go
     * through the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value: DiscountListDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("value")
        nullableBigDecimalAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}

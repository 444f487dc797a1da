/*
 * Converts a CreditDto to and from a JSON object with the keys credits and discountText, each
 * handled by a nullable adapter from the Moshi instance. Unlike the other adapters, fromJson fails
 * on neither null nor missing keys: both fields start as null and stay null if absent.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class CreditDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreditDto>() {
    private val options = JsonReader.Options.of("credits", "discountText")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(), "credits")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "discountText")

    override fun toString(): String = "GeneratedJsonAdapter(CreditDto)"

    override fun fromJson(reader: JsonReader): CreditDto {
        var credits: BigDecimal? = null
        var discountText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 and 1 follow the name order in options, and -1 means any other key, which
            // is skipped along with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null and an absent key both leave credits null, and a repeated key
                    // keeps the last value.
                    credits = nullableBigDecimalAdapter.fromJson(reader)
                }
                1 -> {
                    discountText = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return CreditDto(credits = credits, discountText = discountText)
    }

    override fun toJson(writer: JsonWriter,
            value: CreditDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("credits")
        // Both names are written even when their value is null; whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        nullableBigDecimalAdapter.toJson(writer, value.credits)
        writer.name("discountText")
        nullableStringAdapter.toJson(writer, value.discountText)
        writer.endObject()
    }
}

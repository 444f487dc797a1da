/*
 * Converts a tax summary line between JSON and TaxItemDTO. fromJson matches four keys: three are
 * read as nullable strings and sumTaxAmount as a nullable BigDecimal. It skips unknown keys and
 * builds the DTO once the object ends. No field is required, so an absent key or JSON null leaves
 * that field null. toJson writes the four keys back in the same order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class TaxItemDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TaxItemDTO>() {
    /**
     * Positions 0 to 3 here are the indices the when in fromJson dispatches on.
     */
    private val options = JsonReader.Options.of("sumTaxItemType", "sumTaxType", "sumDescription", "sumTaxAmount")

    /**
     * A single nullable String adapter reads all three string keys. The "sumTaxItemType" label is
     * given only at construction time.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "sumTaxItemType")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(),
            "sumTaxAmount")

    override fun toString(): String = "GeneratedJsonAdapter(TaxItemDTO)"

    override fun fromJson(reader: JsonReader): TaxItemDTO {
        var sumTaxItemType: String? = null
        var sumTaxType: String? = null
        var sumDescription: String? = null
        var sumTaxAmount: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, its later value overwrites the earlier one in the matching local.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // The unmatched name is still pending after selectName, so it is skipped
                    // before its value.
                    reader.skipValue()
                }
                0 -> sumTaxItemType = nullableStringAdapter.fromJson(reader)
                1 -> sumTaxType = nullableStringAdapter.fromJson(reader)
                2 -> sumDescription = nullableStringAdapter.fromJson(reader)
                3 -> sumTaxAmount = nullableBigDecimalAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TaxItemDTO(sumTaxItemType, sumTaxType, sumDescription, sumTaxAmount)
    }

    /**
     * A null DTO throws. For a null field, the nullable adapter writes JSON null; with the
     * writer's serializeNulls left off, that key is dropped from the output.
     */
    override fun toJson(writer: JsonWriter, value: TaxItemDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sumTaxItemType")
        nullableStringAdapter.toJson(writer, value.sumTaxItemType)
        writer.name("sumTaxType")
        nullableStringAdapter.toJson(writer, value.sumTaxType)
        writer.name("sumDescription")
        nullableStringAdapter.toJson(writer, value.sumDescription)
        writer.name("sumTaxAmount")
        nullableBigDecimalAdapter.toJson(writer, value.sumTaxAmount)
        writer.endObject()
    }
}

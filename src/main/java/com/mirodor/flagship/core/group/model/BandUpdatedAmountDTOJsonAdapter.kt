/*
 * Converts BandUpdatedAmountDTO to and from a JSON object with one optional updatedAmount key.
 * fromJson scans the keys with the prebuilt options, hands the value to a BigDecimal adapter and
 * skips any other key. toJson writes the same key back.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

/**
 * [JsonAdapter] for [BandUpdatedAmountDTO]. Unknown keys are skipped.
 */
class BandUpdatedAmountDTOJsonAdapter(moshi: Moshi) : JsonAdapter<BandUpdatedAmountDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("updatedAmount")

    /**
     * Looked up at construction, so a Moshi without a BigDecimal adapter fails when this adapter
     * is built.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(), "updatedAmount")

    override fun toString(): String = "GeneratedJsonAdapter(BandUpdatedAmountDTO)"

    override fun fromJson(reader: JsonReader): BandUpdatedAmountDTO {
        var updatedAmount: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so an absent key and a JSON null both leave
                // updatedAmount null.
                0 -> updatedAmount = nullableBigDecimalAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BandUpdatedAmountDTO(
            updatedAmount = updatedAmount
        )
    }

    override fun toJson(writer: JsonWriter, value: BandUpdatedAmountDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updatedAmount")
        // A null amount is passed on to the writer, and the writer's own null handling decides the
        // output.
        nullableBigDecimalAdapter.toJson(writer, value.updatedAmount)
        writer.endObject()
    }
}

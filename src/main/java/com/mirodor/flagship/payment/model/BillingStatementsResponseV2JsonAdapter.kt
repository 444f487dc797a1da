/*
 * Converts BillingStatementsResponseV2 to and from a JSON object whose single key, chargeEvent,
 * holds an array of events. Parsing of the array elements is delegated to a list adapter obtained
 * from Moshi. This class handles only the wrapping object.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BillingStatementsResponseV2JsonAdapter(moshi: Moshi) : JsonAdapter<BillingStatementsResponseV2>() {

    private val options: JsonReader.Options = JsonReader.Options.of("chargeEvent")

    /**
     * The adapter is built from the parameterized type List<MtxEventV2>. Each array element
     * therefore goes through whatever adapter Moshi supplies for MtxEventV2.
     */
    private val listOfMtxEventV2Adapter: JsonAdapter<List<MtxEventV2>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            MtxEventV2::class.java
        ), emptySet(), "chargeEvent"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(BillingStatementsResponseV2)"
    }

    override fun fromJson(reader: JsonReader): BillingStatementsResponseV2 {
        var chargeEvent: List<MtxEventV2>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null array throws here. An empty array [] is accepted and yields an empty
                // list.
                0 -> chargeEvent = listOfMtxEventV2Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chargeEvent", "chargeEvent", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body without chargeEvent, such as {}, throws a missing-property error rather than
        // producing an empty list.
        return BillingStatementsResponseV2(
            chargeEvent = chargeEvent ?: throw Util.missingProperty("chargeEvent", "chargeEvent", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BillingStatementsResponseV2?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chargeEvent")
        listOfMtxEventV2Adapter.toJson(writer, value.chargeEvent)
        writer.endObject()
    }
}

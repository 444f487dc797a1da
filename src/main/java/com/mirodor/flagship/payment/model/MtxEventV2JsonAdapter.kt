/*
 * Converts MtxEventV2 objects to and from JSON objects with camelCase keys that match the property
 * names, including two enum-typed fields whose encoding is left to the adapters the Moshi instance
 * supplies. fromJson collects the seven values in locals during a single pass. Once the object is
 * closed it calls the constructor with named arguments, so every non-null field must appear in the
 * input. toJson writes every key in the same order as the options list.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.math.BigDecimal

class MtxEventV2JsonAdapter(moshi: Moshi) : JsonAdapter<MtxEventV2>() {
    /**
     * The index selectName returns for a key is its position here, and branches 0 to 6 in fromJson
     * match on it, so names and branches must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "eventType", "eventTypeCategory", "eventTime", "chargeAmount",
            "eventId", "orderId", "details")

    private val eventTypeAdapter: JsonAdapter<MtxEventV2.EventType> =
            moshi.adapter<MtxEventV2.EventType>(MtxEventV2.EventType::class.java, emptySet(),
            "eventType")

    private val eventTypeCategoryAdapter: JsonAdapter<MtxEventV2.EventTypeCategory> =
            moshi.adapter<MtxEventV2.EventTypeCategory>(MtxEventV2.EventTypeCategory::class.java,
            emptySet(), "eventTypeCategory")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter<DateTime>(
            DateTime::class.java, emptySet(), "eventTime")

    /**
     * Non-null here, unlike the nullable amount in the DTO adapter, so a JSON null for
     * chargeAmount is rejected.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter<BigDecimal>(
            BigDecimal::class.java, emptySet(), "chargeAmount")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "eventId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
            String::class.java, emptySet(), "details")

    override fun toString(): String = "GeneratedJsonAdapter(${"MtxEventV2"})"

    @Suppress("UnsafeCast")
    override fun fromJson(reader: JsonReader): MtxEventV2 {
        reader.beginObject()
        var eventType: MtxEventV2.EventType? = null
        var eventTypeCategory: MtxEventV2.EventTypeCategory? = null
        var eventTime: DateTime? = null
        var chargeAmount: BigDecimal? = null
        var eventId: String? = null
        var orderId: String? = null
        var details: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the five required fields fails immediately through
                // unexpectedNull, which names both the property and the JSON key.
                0 -> eventType = eventTypeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("eventType", "eventType", reader)
                1 -> eventTypeCategory = eventTypeCategoryAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("eventTypeCategory", "eventTypeCategory", reader)
                2 -> eventTime = dateTimeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("eventTime", "eventTime", reader)
                3 -> chargeAmount = bigDecimalAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("chargeAmount", "chargeAmount", reader)
                // eventId and orderId accept null and may be absent; in either case the result
                // holds null. A key sent twice keeps its last value.
                4 -> eventId = nullableStringAdapter.fromJson(reader)
                5 -> orderId = nullableStringAdapter.fromJson(reader)
                6 -> details = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("details", "details", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs after endObject, so a missing required key is only detected once the whole
        // object has been read. For example, input lacking "chargeAmount" throws missingProperty
        // here even when every other key was valid.
        return MtxEventV2(
                eventType = eventType ?: throw Util.missingProperty("eventType", "eventType",
                        reader),
                eventTypeCategory = eventTypeCategory ?: throw
                        Util.missingProperty("eventTypeCategory", "eventTypeCategory", reader),
                eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime",
                        reader),
                chargeAmount = chargeAmount ?: throw Util.missingProperty("chargeAmount",
                        "chargeAmount", reader),
                eventId = eventId,
                orderId = orderId,
                details = details ?: throw Util.missingProperty("details", "details", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MtxEventV2?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("eventType")
        eventTypeAdapter.toJson(writer, value.eventType)
        writer.name("eventTypeCategory")
        eventTypeCategoryAdapter.toJson(writer, value.eventTypeCategory)
        writer.name("eventTime")
        dateTimeAdapter.toJson(writer, value.eventTime)
        writer.name("chargeAmount")
        bigDecimalAdapter.toJson(writer, value.chargeAmount)
        // eventId and orderId may reach the writer as nulls, and those keys appear in the output
        // only when the writer serializes nulls.
        writer.name("eventId")
        nullableStringAdapter.toJson(writer, value.eventId)
        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.name("details")
        stringAdapter.toJson(writer, value.details)
        writer.endObject()
    }
}

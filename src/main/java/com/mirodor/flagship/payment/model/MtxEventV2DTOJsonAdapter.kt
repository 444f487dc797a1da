/*
 * Converts MtxEventV2DTO objects to and from JSON objects whose keys are lowercase ("eventtype",
 * "amount", "orderid") rather than the property names. fromJson reads the keys in one pass and
 * holds each value in a local until the object closes. It then checks the required fields and
 * builds the result through a reflective constructor that takes a bitmask of which defaults to
 * apply; that constructor is looked up once and cached. toJson writes all six keys in a fixed
 * order with the same per-type adapters.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor
import java.math.BigDecimal

class MtxEventV2DTOJsonAdapter(moshi: Moshi) : JsonAdapter<MtxEventV2DTO>() {
    @Volatile
    private var constructorRef: Constructor<MtxEventV2DTO>? = null

    /**
     * selectName returns a key's position in this list, so the when branches in fromJson depend on
     * this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "eventtype", "eventtime", "amount", "eventid", "orderid",
            "details")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
            String::class.java, emptySet(), "eventType")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter<DateTime>(
            DateTime::class.java, emptySet(), "eventTime")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
            moshi.adapter<BigDecimal?>(BigDecimal::class.java, emptySet(), "chargeAmount")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "eventId")

    override fun toString(): String = "GeneratedJsonAdapter(${"MtxEventV2DTO"})"

    @Suppress("UnsafeCast")
    override fun fromJson(reader: JsonReader): MtxEventV2DTO {
        reader.beginObject()
        var eventType: String? = null
        var eventTime: DateTime? = null
        var chargeAmount: BigDecimal? = null
        var eventId: String? = null
        var orderId: String? = null
        var details: String? = null
        // Every bit starts set, which means use the declared default for each parameter; only the
        // chargeAmount bit is ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here through unexpectedNull,
                // while a key that never appears is reported later by missingProperty. A repeated
                // key overwrites the earlier value.
                0 -> eventType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventType", "eventtype", reader)
                1 -> eventTime = dateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventTime", "eventtime", reader)
                2 -> {
                    // The bit is cleared whether "amount" holds a number or a JSON null: -1 and
                    // 4.inv() gives -5, so bit 2, which matches chargeAmount as the third
                    // constructor parameter, is off. Only an absent key leaves the class default
                    // in place.
                    chargeAmount = nullableBigDecimalAdapter.fromJson(reader)
                    // Clear the bit so the constructor does not apply the default for chargeAmount.
                    mask0 = mask0 and 4.inv()
                }
                3 -> eventId = nullableStringAdapter.fromJson(reader)
                4 -> orderId = nullableStringAdapter.fromJson(reader)
                5 -> details = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("details", "details", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Call the synthetic defaults constructor with the mask and the DefaultConstructorMarker.
        val localConstructor: Constructor<MtxEventV2DTO> = this.constructorRef
                ?: MtxEventV2DTO::class.java.getDeclaredConstructor(String::class.java,
                        DateTime::class.java, BigDecimal::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow declaration order, then the mask and a null marker, matching the
        // parameter types looked up above. Required values still null here throw before the
        // constructor runs.
        return localConstructor.newInstance(
                eventType ?: throw Util.missingProperty("eventType", "eventtype", reader),
                eventTime ?: throw Util.missingProperty("eventTime", "eventtime", reader),
                chargeAmount,
                eventId,
                orderId,
                details ?: throw Util.missingProperty("details", "details", reader),
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: MtxEventV2DTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventtype")
        stringAdapter.toJson(writer, value.eventType)
        writer.name("eventtime")
        dateTimeAdapter.toJson(writer, value.eventTime)
        writer.name("amount")
        nullableBigDecimalAdapter.toJson(writer, value.chargeAmount)
        writer.name("eventid")
        nullableStringAdapter.toJson(writer, value.eventId)
        writer.name("orderid")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.name("details")
        stringAdapter.toJson(writer, value.details)
        writer.endObject()
    }
}

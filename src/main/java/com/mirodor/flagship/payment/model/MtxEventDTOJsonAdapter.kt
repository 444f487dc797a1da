/*
 * Converts MtxEventDTO to and from a JSON object with lowercase keys, handing each value to an
 * adapter taken from the given Moshi. Reading gathers matched values into locals, then builds the
 * object through a reflected constructor whose int mask says which parameters take their defaults;
 * that constructor is cached in a volatile field after first use. Writing emits the four keys in a
 * fixed order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal
import org.joda.time.DateTime

internal class MtxEventDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MtxEventDTO>() {
  /**
   * Order matters: selectName returns the index into this list, so the branch numbers in fromJson
   * depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventtype", "eventtime",
      "chargeamount", "eventid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventType")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "eventTime")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "chargeAmount")

  @Volatile
  private var constructorRef: Constructor<MtxEventDTO>? = null

  /**
   * Capacity 33 is the exact length of "GeneratedJsonAdapter(MtxEventDTO)": 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MtxEventDTO").append(')')
  }

  override fun fromJson(reader: JsonReader): MtxEventDTO {
    var eventType: String? = null
    var eventTime: DateTime? = null
    var chargeAmount: BigDecimal? = null
    var eventId: String? = null
    // Bit 2 is cleared once "chargeamount" was read; while set, the constructor's default is used.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws at once, while an absent key is only
        // reported after the whole object has been read.
        0 -> eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType",
            "eventtype", reader)
        1 -> eventTime = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
            "eventtime", reader)
        2 -> {
          // An explicit null is accepted and still clears the mask bit, so null is passed on
          // rather than the default.
          chargeAmount = nullableBigDecimalAdapter.fromJson(reader)
          // 0xfffffffb is all ones except bit 2, so -1 becomes -5.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "eventid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Concurrent first calls may each look up the constructor, but they store an equivalent value.
    val localConstructor: Constructor<MtxEventDTO> = this.constructorRef
        ?: MtxEventDTO::class.java.getDeclaredConstructor(String::class.java,
            DateTime::class.java, BigDecimal::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter; if bit 2 of mask0 is still set, the passed
    // null chargeAmount is replaced by the default.
    return localConstructor.newInstance(
        eventType ?: throw Util.missingProperty("eventType", "eventtype", reader),
        eventTime ?: throw Util.missingProperty("eventTime", "eventtime", reader),
        chargeAmount,
        eventId ?: throw Util.missingProperty("eventId", "eventid", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: MtxEventDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventtype")
    stringAdapter.toJson(writer, value.eventType)
    writer.name("eventtime")
    dateTimeAdapter.toJson(writer, value.eventTime)
    writer.name("chargeamount")
    nullableBigDecimalAdapter.toJson(writer, value.chargeAmount)
    writer.name("eventid")
    stringAdapter.toJson(writer, value.eventId)
    writer.endObject()
  }
}

/*
 * Converts between JSON objects and BillingStatementsResponseDTO, handing the "charge_event" array
 * to a list adapter that Moshi builds for MtxEventDTO elements. Reading skips every other name.
 * Unlike a required field, a missing or null "charge_event" does not throw; it leaves chargeEvent
 * null.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused", "UNCHECKED_CAST", "NOTHING_TO_INLINE", "PrivatePropertyName", "LocalVariableName", "ClassName",
        "FunctionName", "MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
class BillingStatementsResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BillingStatementsResponseDTO>() {

  private val options: JsonReader.Options = JsonReader.Options.of("charge_event")

  /**
   * The parameterized List<MtxEventDTO> type lets Moshi choose its collection adapter and find an
   * element adapter for MtxEventDTO.
   */
  private val nullableListOfMtxEventDTOAdapter: JsonAdapter<List<MtxEventDTO>?> =
      moshi.adapter<List<MtxEventDTO>?>(Types.newParameterizedType(List::class.java,
      MtxEventDTO::class.java), emptySet(), "chargeEvent")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("BillingStatementsResponseDTO").append(')')
                                                          }

  override fun fromJson(reader: JsonReader): BillingStatementsResponseDTO {
    var chargeEvent: List<MtxEventDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A later duplicate "charge_event" replaces the list read earlier.
        0 -> chargeEvent = nullableListOfMtxEventDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BillingStatementsResponseDTO(
        chargeEvent = chargeEvent
    )
  }

  override fun toJson(writer: JsonWriter, value: BillingStatementsResponseDTO?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("charge_event")
    // How a null chargeEvent is written depends on the list adapter and on the writer's null
    // settings.
    nullableListOfMtxEventDTOAdapter.toJson(writer, value.chargeEvent)
    writer.endObject()
  }
}

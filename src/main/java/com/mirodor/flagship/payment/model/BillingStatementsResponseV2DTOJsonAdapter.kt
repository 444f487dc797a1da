/*
 * Converts between JSON objects and BillingStatementsResponseV2DTO. The one "charge_event" array
 * goes through a list adapter that Moshi resolves for MtxEventV2DTO, and other names are skipped.
 * A missing or null array gives a null chargeEvent instead of an error.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused", "UNCHECKED_CAST", "NOTHING_TO_INLINE", "PrivatePropertyName", "LocalVariableName", "ClassName",
        "FunctionName", "MemberVisibilityCanBePrivate", "RedundantVisibilityModifier")
class BillingStatementsResponseV2DTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BillingStatementsResponseV2DTO>() {

  /**
   * selectName returns 0 for "charge_event" and -1 for any other name; the loop skips a -1 name
   * together with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("charge_event")

  private val nullableListOfMtxEventV2DTOAdapter: JsonAdapter<List<MtxEventV2DTO>?> =
      moshi.adapter<List<MtxEventV2DTO>?>(Types.newParameterizedType(List::class.java,
      MtxEventV2DTO::class.java), emptySet(), "chargeEvent")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("BillingStatementsResponseV2DTO").append(')')
                                                          }

  override fun fromJson(reader: JsonReader): BillingStatementsResponseV2DTO {
    var chargeEvent: List<MtxEventV2DTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null JSON value is accepted here because the property type is nullable.
        0 -> chargeEvent = nullableListOfMtxEventV2DTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BillingStatementsResponseV2DTO(
        chargeEvent = chargeEvent
    )
  }

  override fun toJson(writer: JsonWriter, value: BillingStatementsResponseV2DTO?) {
    // Null values are rejected at the top level, so callers that want null output must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("charge_event")
    nullableListOfMtxEventV2DTOAdapter.toJson(writer, value.chargeEvent)
    writer.endObject()
  }
}

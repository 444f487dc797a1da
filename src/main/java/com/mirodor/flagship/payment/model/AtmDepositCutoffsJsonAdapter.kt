/*
 * Reads and writes AtmDepositCutoffs as a JSON object with the single key atm_deposit_cutoff. A
 * delegate adapter for List<CutoffDayAndStatus> is built once from Moshi, so each element's
 * conversion is left to whatever adapter Moshi supplies for CutoffDayAndStatus. Unknown keys are
 * skipped, and the object is built only after it closes.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AtmDepositCutoffsJsonAdapter(moshi: Moshi) : JsonAdapter<AtmDepositCutoffs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("atm_deposit_cutoff")

  /**
   * Types.newParameterizedType keeps the element type, which List::class.java alone would erase.
   */
  private val listOfCutoffDayAndStatusAdapter: JsonAdapter<List<CutoffDayAndStatus>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CutoffDayAndStatus::class.java),
      emptySet(), "atmDepositCutoff")

  override fun fromJson(reader: JsonReader): AtmDepositCutoffs? {
    var atmDepositCutoff1: List<CutoffDayAndStatus>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and gives an empty list, while a JSON null throws here and a
        // missing key fails when the object is built.
        0 -> atmDepositCutoff1 =
            listOfCutoffDayAndStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("atmDepositCutoff",
            "atm_deposit_cutoff", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AtmDepositCutoffs(
        atmDepositCutoff = atmDepositCutoff1 ?: throw Util.missingProperty("atmDepositCutoff", "atm_deposit_cutoff", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AtmDepositCutoffs?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("atm_deposit_cutoff")
    listOfCutoffDayAndStatusAdapter.toJson(writer, value.atmDepositCutoff)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AtmDepositCutoffs").append(')')
  }
}

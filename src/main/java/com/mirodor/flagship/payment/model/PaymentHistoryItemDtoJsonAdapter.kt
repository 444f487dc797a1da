/*
 * Converts PaymentHistoryItemDto to and from JSON objects with Moshi. The constructor gets one
 * adapter for nullable strings and one for ActionMapRef from the given Moshi. fromJson matches
 * each key against a fixed options table, and toJson writes the six keys in a fixed order.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.mirodor.flagship.core.model.ActionMapRef

class PaymentHistoryItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentHistoryItemDto>() {
  /**
   * selectName below returns positions in this list, so 0 is type and 5 is actionMap. Reordering
   * the list means changing the when branches to match.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("type",
      "title",
      "desc",
      "value",
      "valueIcon",
      "actionMap")

  /**
   * One string adapter serves all five string fields; the name passed to it only labels it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableActionMapRefAdapter: JsonAdapter<ActionMapRef?> =
      moshi.adapter(ActionMapRef::class.java, emptySet(), "actionMap")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PaymentHistoryItemDto").append(')') }

  public override fun fromJson(reader: JsonReader): PaymentHistoryItemDto {
    var type: String? = null
    var title: String? = null
    var desc: String? = null
    var value: String? = null
    var valueIcon: String? = null
    var actionMap: ActionMapRef? = null
    reader.beginObject()
    // Keys may come in any order. A missing key leaves its field null, and a repeated key keeps
    // the last value read.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> desc = nullableStringAdapter.fromJson(reader)
        3 -> value = nullableStringAdapter.fromJson(reader)
        4 -> valueIcon = nullableStringAdapter.fromJson(reader)
        5 -> actionMap = nullableActionMapRefAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentHistoryItemDto(
        type = type,
        title = title,
        desc = desc,
        value = value,
        valueIcon = valueIcon,
        actionMap = actionMap
    )
  }

  /**
   * Each field is written even when it is null, so the writer's null setting decides whether those
   * names appear in the output.
   */
  public override fun toJson(writer: JsonWriter, value: PaymentHistoryItemDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.name("valueIcon")
    nullableStringAdapter.toJson(writer, value.valueIcon)
    writer.name("actionMap")
    nullableActionMapRefAdapter.toJson(writer, value.actionMap)
    writer.endObject()
  }
}

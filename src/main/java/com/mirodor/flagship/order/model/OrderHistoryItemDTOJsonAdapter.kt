/*
 * Converts an OrderHistoryItemDTO to and from a JSON object with five optional members: four
 * strings and a nested ActionMapRef. fromJson maps each name through options to an index, skips
 * unknown members and leaves any missing member as null. toJson writes the five names in options
 * order using the same two sub-adapters.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.mirodor.flagship.core.model.ActionMapRef

@Suppress("UNCHECKED_CAST", "unused")
class OrderHistoryItemDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderHistoryItemDTO>() {
  /**
   * The index of each name selects its branch in fromJson, so reordering this list shifts those
   * branches.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "type",
      "title",
      "desc",
      "value",
      "actionMap",
    )

  /**
   * One adapter reads and writes the four text members: type, title, desc and value.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "type",
    )

  /**
   * Reads the actionMap member as a nested object through whatever adapter Moshi resolves for
   * ActionMapRef.
   */
  private val nullableActionMapRefAdapter: JsonAdapter<ActionMapRef?> =
    moshi.adapter(
      ActionMapRef::class.java,
      emptySet(),
      "actionMap",
    )

  /**
   * No member is required, so {} yields an item with every property null. A repeated name keeps
   * its last value.
   */
  override fun fromJson(reader: JsonReader): OrderHistoryItemDTO {
    var type: String? = null
    var title: String? = null
    var desc: String? = null
    var value: String? = null
    var actionMap: ActionMapRef? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Matching is exact, so a member named "Type" returns -1 and is skipped rather than filling
      // type.
      when (reader.selectName(options)) {
        0 ->
          // type ->
          type = nullableStringAdapter.fromJson(reader)
        1 ->
          // title ->
          title = nullableStringAdapter.fromJson(reader)
        2 ->
          // desc ->
          desc = nullableStringAdapter.fromJson(reader)
        3 ->
          // value ->
          value = nullableStringAdapter.fromJson(reader)
        4 ->
          // actionMap ->
          actionMap = nullableActionMapRefAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the value's entire subtree, so unknown nested objects or arrays do not
          // disturb the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderHistoryItemDTO(type = type, title = title, desc = desc, value = value,
            actionMap = actionMap)
  }

  /**
   * A null item throws rather than writing a JSON null, and wrapping with nullSafe() handles null
   * before this method is reached.
   */
  override fun toJson(writer: JsonWriter, dto: OrderHistoryItemDTO?) {
    if (dto == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, dto.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, dto.title)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, dto.desc)
    writer.name("value")
    nullableStringAdapter.toJson(writer, dto.value)
    writer.name("actionMap")
    nullableActionMapRefAdapter.toJson(writer, dto.actionMap)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "OrderHistoryItemDTO" + ')'
}

/*
 * Converts an OrderHistoryDTO to and from a JSON object with the members status, viewTracking,
 * actionMaps and items. fromJson reads each member through a sub-adapter resolved once from the
 * supplied Moshi, then builds the DTO after the object ends. status is the only required member
 * and is checked twice: once for an explicit JSON null, and once for absence. toJson writes the
 * four names in options order.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.mirodor.flagship.core.model.ActionMapDef
import com.mirodor.flagship.core.model.Status

@Suppress("UNCHECKED_CAST", "unused")
class OrderHistoryDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderHistoryDTO>() {
  /**
   * Each name's index selects a branch in fromJson, so the order of this list and of those
   * branches must change together.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("status", "viewTracking", "actionMaps", "items")

  /**
   * Typed as non-null Status, yet fromJson below still tests its result for null and turns a null
   * into an error.
   */
  private val statusAdapter: JsonAdapter<Status> =
    moshi.adapter(
      Status::class.java,
      emptySet(),
      "status",
    )

  /**
   * Values come from Moshi's handling of Any, so nested objects arrive as maps, arrays as lists
   * and numbers as Double.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
    moshi.adapter(
      Types.newParameterizedType(
        Map::class.java,
        String::class.java,
        Any::class.java,
      ),
      emptySet(),
      "viewTracking",
    )

  private val nullableMapOfStringActionMapDefAdapter: JsonAdapter<Map<String, ActionMapDef>?> =
    moshi.adapter(
      Types.newParameterizedType(
        Map::class.java,
        String::class.java,
        ActionMapDef::class.java,
      ),
      emptySet(),
      "actionMaps",
    )

  private val nullableListOfOrderHistoryItemDTOAdapter: JsonAdapter<List<OrderHistoryItemDTO>?> =
    moshi.adapter(
      Types.newParameterizedType(
        List::class.java,
        OrderHistoryItemDTO::class.java,
      ),
      emptySet(),
      "items",
    )

  /**
   * Unknown members are skipped, and a repeated name keeps its last value.
   */
  override fun fromJson(reader: JsonReader): OrderHistoryDTO {
    var status: Status? = null
    var viewTracking: Map<String, Any>? = null
    var actionMaps: Map<String, ActionMapDef>? = null
    var items: List<OrderHistoryItemDTO>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"status": null} throws unexpectedNull right here. An object with no "status"
        // member gets through the loop and fails at missingProperty below.
        0 -> {
          // status ->
          status =
            statusAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("status", "status", reader)
        }
        1 ->
          // viewTracking ->
          viewTracking = nullableMapOfStringAnyAdapter.fromJson(reader)
        2 ->
          // actionMaps ->
          actionMaps = nullableMapOfStringActionMapDefAdapter.fromJson(reader)
        3 ->
          // items ->
          items = nullableListOfOrderHistoryItemDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // status can still be null here only when the member never appeared, because an explicit null
    // has already thrown. missingProperty then builds an error naming the property.
    return OrderHistoryDTO(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        viewTracking = viewTracking, actionMaps = actionMaps, items = items)
  }

  /**
   * A null DTO throws rather than writing a JSON null, and wrapping with nullSafe() handles null
   * before this method is reached.
   */
  override fun toJson(writer: JsonWriter, dto: OrderHistoryDTO?) {
    if (dto == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, dto.status)
    writer.name("viewTracking")
    nullableMapOfStringAnyAdapter.toJson(writer, dto.viewTracking)
    writer.name("actionMaps")
    nullableMapOfStringActionMapDefAdapter.toJson(writer, dto.actionMaps)
    writer.name("items")
    nullableListOfOrderHistoryItemDTOAdapter.toJson(writer, dto.items)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "OrderHistoryDTO" + ')'
}

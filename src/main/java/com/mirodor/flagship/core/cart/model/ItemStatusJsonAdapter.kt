/*
 * Maps a JSON object with the keys itemid and status to an ItemStatus and back. Both values are
 * optional strings, so fromJson never throws for absent or null keys: anything missing stays null,
 * and unknown keys are skipped.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Generated JSON adapter for [ItemStatus] */
class ItemStatusJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ItemStatus>() {
  /**
   * The JSON key is lowercase itemid while the property is itemId. Matching is exact, so a key
   * spelled itemId in the JSON is skipped as unknown.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("itemid", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "itemId")

  override fun fromJson(reader: JsonReader): ItemStatus {
    var itemId: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> itemId = nullableStringAdapter.fromJson(reader)
        1 -> status = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ItemStatus(
        itemId = itemId,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, `value`: ItemStatus?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("itemid")
    nullableStringAdapter.toJson(writer, value.itemId)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  /**
   * The capacity of 32 equals the length of the result: 21 for the prefix, 10 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ItemStatus").append(')') }
}

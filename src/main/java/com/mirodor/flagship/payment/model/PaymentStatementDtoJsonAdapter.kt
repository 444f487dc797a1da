/*
 * Reads and writes PaymentStatementDto as JSON with Moshi. Four nested adapters, for the item
 * list, the action map table, the status and the view tracking map, are fetched once at
 * construction. fromJson gathers the keys into locals, builds the DTO from the items alone and
 * then overwrites the other three properties only where the JSON supplied them. toJson writes all
 * four keys.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.mirodor.flagship.core.model.ActionMapDef
import com.mirodor.flagship.core.model.Status

class PaymentStatementDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentStatementDto>() {
  /**
   * These positions match the when branches in fromJson: 0 is items, 1 is actionMaps, 2 is status
   * and 3 is viewTracking.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items",
      "actionMaps",
      "status",
      "viewTracking")

  private val nullableListOfPaymentStatementItemDtoAdapter: JsonAdapter<List<PaymentStatementItemDto>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, PaymentStatementItemDto::class.java),
          emptySet(), "items")

  private val nullableMapOfStringActionMapDefAdapter: JsonAdapter<Map<String, ActionMapDef>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      ActionMapDef::class.java), emptySet(), "actionMaps")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  /**
   * Values are typed Any, so view tracking entries of any JSON kind are accepted.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "viewTracking")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PaymentStatementDto").append(')') }

  public override fun fromJson(reader: JsonReader): PaymentStatementDto {
    var items: List<PaymentStatementItemDto>? = null
    var actionMaps: Map<String, ActionMapDef>? = null
    // These flags tell an absent key apart from one given as null, which a null check on the value
    // alone cannot do.
    var actionMapsSet = false
    var status: Status? = null
    var viewTracking: Map<String, Any?>? = null
    var viewTrackingSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = nullableListOfPaymentStatementItemDtoAdapter.fromJson(reader)
        1 -> {
          actionMaps = nullableMapOfStringActionMapDefAdapter.fromJson(reader)
          actionMapsSet = true
        }
        2 -> {
          // A JSON null for status fails the whole read through Util.unexpectedNull, so status
          // stays null here only when the key is missing.
          status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        3 -> {
          viewTracking = nullableMapOfStringAnyAdapter.fromJson(reader)
          viewTrackingSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentStatementDto(
        items = items
    ).apply {
        // Keys present in the JSON replace the defaults, even when their value is null.
        this.actionMaps = if (actionMapsSet) actionMaps else this.actionMaps
        // An explicit null has already thrown, so a plain elvis is enough for status: a missing
        // key keeps the constructor default.
        this.status = status ?: this.status
        this.viewTracking = if (viewTrackingSet) viewTracking else this.viewTracking
    }
  }

  /**
   * Unlike fromJson, this writes every key unconditionally, so a default status or view tracking
   * map is written out too.
   */
  public override fun toJson(writer: JsonWriter, value: PaymentStatementDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    nullableListOfPaymentStatementItemDtoAdapter.toJson(writer, value.items)
    writer.name("actionMaps")
    nullableMapOfStringActionMapDefAdapter.toJson(writer, value.actionMaps)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("viewTracking")
    nullableMapOfStringAnyAdapter.toJson(writer, value.viewTracking)
    writer.endObject()
  }
}

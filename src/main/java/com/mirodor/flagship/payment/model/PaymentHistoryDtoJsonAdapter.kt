/*
 * Converts PaymentHistoryDto objects to and from JSON with the keys items, actionMaps, status and
 * viewTracking. fromJson reads all keys first and constructs the object with items only. It then
 * assigns the other three properties, but only when the input supplied them, so an absent key
 * leaves the value the object was constructed with. The Set flags and the null check on status are
 * what tell an absent key apart from a present one. toJson always writes all four keys.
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

class PaymentHistoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentHistoryDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items", "actionMaps", "status",
            "viewTracking")

    private val nullableListOfPaymentHistoryItemDtoAdapter:
            JsonAdapter<List<PaymentHistoryItemDto>?> =
            moshi.adapter<List<PaymentHistoryItemDto>?>(Types.newParameterizedType(List::class.java,
            PaymentHistoryItemDto::class.java), emptySet(), "items")

    private val nullableMapOfStringActionMapDefAdapter:
            JsonAdapter<Map<String, ActionMapDef>?> =
            moshi.adapter<Map<String, ActionMapDef>?>(Types.newParameterizedType(Map::class.java,
            String::class.java, ActionMapDef::class.java), emptySet(), "actionMaps")

    private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
            emptySet(), "status")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter<Map<String, Any?>?>(Types.newParameterizedType(Map::class.java,
            String::class.java, Any::class.java), emptySet(), "viewTracking")

    override fun toString(): String = "GeneratedJsonAdapter(${"PaymentHistoryDto"})"

    @Suppress("UnsafeCast")
    override fun fromJson(reader: JsonReader): PaymentHistoryDto {
        reader.beginObject()
        // These flags record that a key was present even when its value was JSON null, so an
        // explicit null still replaces whatever actionMaps or viewTracking held after
        // construction.
        var actionMapsSet: Boolean = false
        var viewTrackingSet: Boolean = false
        var items: List<PaymentHistoryItemDto>? = null
        var actionMaps: Map<String, ActionMapDef>? = null
        var status: Status? = null
        var viewTracking: Map<String, Any?>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An absent key and a JSON null both leave items null, since it is passed straight
                // to the constructor.
                0 -> items = nullableListOfPaymentHistoryItemDtoAdapter.fromJson(reader)
                1 -> {
                    actionMaps = nullableMapOfStringActionMapDefAdapter.fromJson(reader)
                    actionMapsSet = true
                }
                // status needs no flag: a JSON null throws here, so a non-null local means the key
                // was present.
                2 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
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
        // Only items goes through the constructor; the other properties are set on the new
        // instance inside apply. For example, {"items":[],"actionMaps":null} yields an empty item
        // list and actionMaps set to null, with status and viewTracking left as constructed.
        val result = PaymentHistoryDto(
                items = items
        ).apply {
            if (actionMapsSet) this.actionMaps = actionMaps
            if (status != null) this.status = status
            if (viewTrackingSet) this.viewTracking = viewTracking
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: PaymentHistoryDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfPaymentHistoryItemDtoAdapter.toJson(writer, value.items)
        writer.name("actionMaps")
        nullableMapOfStringActionMapDefAdapter.toJson(writer, value.actionMaps)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("viewTracking")
        nullableMapOfStringAnyAdapter.toJson(writer, value.viewTracking)
        writer.endObject()
    }
}

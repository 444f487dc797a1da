/*
 * Reads an order-details JSON object into an OrderByNumberDTO. Each JSON key is looked up in the
 * options table to get an index. fromJson uses that index to pick a typed delegate adapter, and
 * once the object is fully read it passes every value to the DTO constructor. Item and OrderNumber
 * are required; every other field may be absent or null. Unknown keys are skipped, and a repeated
 * key keeps its last value.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

/** The adapter Moshi's code generation would make for OrderByNumberDTO; the app only reads it. */
class OrderByNumberDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OrderByNumberDTO>() {
  /**
   * A key's position in this list is the index selectName returns, and that index is also its slot
   * in strings. Reordering the list moves both the when branches and the strings slots.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Item", "PurchaseType", "OrderDate", "AddressLine1",
      "AddressLine2", "OrderTotal", "Type", "TaxAmount", "OrderNumber", "PROMO_CONTENTS")

  private val itemListAdapter: JsonAdapter<List<OrderByNumberItemDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderByNumberItemDTO::class.java), emptySet(), "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "purchaseType")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(), "orderTotal")

  private val nullablePromoListAdapter: JsonAdapter<List<PromoItemDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PromoItemDTO::class.java), emptySet(), "promoItemList")

  override fun toString(): String = "GeneratedJsonAdapter(OrderByNumberDTO)"

  override fun fromJson(reader: JsonReader): OrderByNumberDTO {
    var items: List<OrderByNumberItemDTO>? = null
    // Slots 0 to 8 exist, but only 1, 2, 3, 4, 6 and 8 are filled. Slots 0, 5 and 7 stay null
    // because those keys go to the typed branches.
    val strings = arrayOfNulls<String>(9)
    var orderTotal: BigDecimal? = null
    var taxAmount: BigDecimal? = null
    var promoItemList: List<PromoItemDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An index not listed in the when (1, 2, 3, 4 or 6) is a plain string key and is stored in
      // strings at that same index.
      when (val index = reader.selectName(options)) {
        // An explicit null for Item throws at once. An absent Item is caught only after the whole
        // object has been read.
        0 -> items = itemListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "Item", reader)
        5 -> orderTotal = nullableBigDecimalAdapter.fromJson(reader)
        7 -> taxAmount = nullableBigDecimalAdapter.fromJson(reader)
        8 -> strings[8] = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderNumber", "OrderNumber", reader)
        9 -> promoItemList = nullablePromoListAdapter.fromJson(reader)
        -1 -> {
          // selectName leaves a name it does not match unread, so the name must be skipped before
          // its value.
          reader.skipName()
          reader.skipValue()
        }
        else -> strings[index] = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Required keys are checked here, after endObject. A missing Item or OrderNumber therefore
    // throws only after the entire object has been consumed.
    return OrderByNumberDTO(items ?: throw Util.missingProperty("items", "Item", reader), strings[1], strings[2],
        strings[3], strings[4], orderTotal, strings[6], taxAmount,
        strings[8] ?: throw Util.missingProperty("orderNumber", "OrderNumber", reader), promoItemList)
  }

  override fun toJson(writer: JsonWriter, value_: OrderByNumberDTO?) {
    throw UnsupportedOperationException()
  }
}

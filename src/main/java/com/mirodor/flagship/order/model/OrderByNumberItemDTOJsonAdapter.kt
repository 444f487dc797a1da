/*
 * Reads one line item of an order into an OrderByNumberItemDTO. Keys are matched against the
 * options table. Refunded, Quantity, Tax, taxList and OneTimeTotal go to typed delegate adapters;
 * every other key is read as a nullable string into a slot indexed by its key position. No field
 * is required, so absent keys and JSON nulls both end up as null. Unknown keys are skipped, and a
 * repeated key keeps its last value.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.math.BigDecimal

/** The adapter Moshi's code generation would make for OrderByNumberItemDTO; the app only reads it. */
class OrderByNumberItemDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OrderByNumberItemDTO>() {
  /**
   * Positions 0 to 19 here are both the when indices and the strings slots. The constructor call
   * at the end reads the slots in this same order, so a key added or moved must be changed in all
   * three places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("LastFour", "ProductMethod", "email", "username",
      "Refunded", "SKU", "ProductFamily", "ProductModel", "ProductMake", "Quantity", "SerialNumber", "Tax", "taxList",
      "noticeText", "OneTimeTotal", "ProductName", "ProductSize", "image", "colorCode", "ProductColor")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lastFour")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null comes back as null rather than
   * failing. Quantity's Int adapter works the same way.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "refunded")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "quantity")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(), "tax")

  private val nullableTaxListAdapter: JsonAdapter<List<OrderByNumberItemTaxDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderByNumberItemTaxDTO::class.java), emptySet(), "taxList")

  override fun toString(): String = "GeneratedJsonAdapter(OrderByNumberItemDTO)"

  override fun fromJson(reader: JsonReader): OrderByNumberItemDTO {
    // Strings by key index; the other types are kept apart.
    val strings = arrayOfNulls<String>(20)
    var refunded: Boolean? = null
    var quantity: Int? = null
    var tax: BigDecimal? = null
    var taxList: List<OrderByNumberItemTaxDTO>? = null
    var oneTimeTotal: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices 4, 9, 11, 12 and 14 take typed branches and leave their strings slots null. Every
      // other matched index is a string key.
      when (val index = reader.selectName(options)) {
        4 -> refunded = nullableBooleanAdapter.fromJson(reader)
        9 -> quantity = nullableIntAdapter.fromJson(reader)
        11 -> tax = nullableBigDecimalAdapter.fromJson(reader)
        12 -> taxList = nullableTaxListAdapter.fromJson(reader)
        14 -> oneTimeTotal = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          // A name that is not in options is still unread after selectName, so it is skipped first
          // and then its value.
          reader.skipName()
          reader.skipValue()
        }
        else -> strings[index] = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The arguments run in key order 0 to 19, with the typed values taking the place of slots 4,
    // 9, 11, 12 and 14.
    return OrderByNumberItemDTO(strings[0], strings[1], strings[2], strings[3], refunded, strings[5], strings[6],
        strings[7], strings[8], quantity, strings[10], tax, taxList, strings[13], oneTimeTotal, strings[15], strings[16],
        strings[17], strings[18], strings[19])
  }

  override fun toJson(writer: JsonWriter, value_: OrderByNumberItemDTO?) {
    throw UnsupportedOperationException()
  }
}

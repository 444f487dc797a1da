/*
 * Converts an Item to and from a JSON object with seventeen keys, each optional, using Moshi's
 * streaming reader and writer. Reading matches each key against a fixed name table, routes the
 * value to one of three shared child adapters by type (String, OrderItemType, BigDecimal), and
 * builds the Item once the object closes. Writing emits the same seventeen keys in table order
 * from the Item's properties.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class ItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Item>() {
  /**
   * The position of each name is the index selectName returns, so this order must stay in step
   * with the branches in fromJson; inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userDevice", "family", "name",
      "color", "storage", "imageURL", "mdnType", "mdn", "mdnStatus", "imsi", "serialNumber",
      "createDate", "salesForceId", "oneTimeTotal", "referralCreditAmount",
      "groupPromotionDiscount", "simType")

  /**
   * One adapter serves all thirteen string keys; the name argument only labels the lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "userDevice")

  private val nullableFamilyAdapter: JsonAdapter<OrderItemType?> =
      moshi.adapter(OrderItemType::class.java, emptySet(), "family")

  /**
   * Moshi has no built-in BigDecimal adapter, so this lookup relies on the passed Moshi having one
   * registered.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "oneTimeTotal")

  /**
   * Every local starts null and is only overwritten when its key appears, so a missing key or an
   * explicit JSON null both leave that Item property null; nothing here throws for absent data.
   */
  override fun fromJson(reader: JsonReader): Item {
    reader.beginObject()
    var userDevice: String? = null
    var family: OrderItemType? = null
    var name: String? = null
    var color: String? = null
    var storage: String? = null
    var imageUrl: String? = null
    var mdnType: String? = null
    var mdn: String? = null
    var mdnStatus: String? = null
    var imsi: String? = null
    var serialNumber: String? = null
    var createDate: String? = null
    var salesForceId: String? = null
    var oneTimeTotal: BigDecimal? = null
    var referralCreditAmount: BigDecimal? = null
    var groupPromotionDiscount: BigDecimal? = null
    var simType: String? = null
    // A key that occurs twice is read twice, and the later value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userDevice = nullableStringAdapter.fromJson(reader)
        1 -> family = nullableFamilyAdapter.fromJson(reader)
        2 -> name = nullableStringAdapter.fromJson(reader)
        3 -> color = nullableStringAdapter.fromJson(reader)
        4 -> storage = nullableStringAdapter.fromJson(reader)
        5 -> imageUrl = nullableStringAdapter.fromJson(reader)
        6 -> mdnType = nullableStringAdapter.fromJson(reader)
        7 -> mdn = nullableStringAdapter.fromJson(reader)
        8 -> mdnStatus = nullableStringAdapter.fromJson(reader)
        9 -> imsi = nullableStringAdapter.fromJson(reader)
        10 -> serialNumber = nullableStringAdapter.fromJson(reader)
        11 -> createDate = nullableStringAdapter.fromJson(reader)
        12 -> salesForceId = nullableStringAdapter.fromJson(reader)
        13 -> oneTimeTotal = nullableBigDecimalAdapter.fromJson(reader)
        14 -> referralCreditAmount = nullableBigDecimalAdapter.fromJson(reader)
        15 -> groupPromotionDiscount = nullableBigDecimalAdapter.fromJson(reader)
        16 -> simType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // On a miss selectName leaves the name unread, so it is consumed first; skipValue then
          // drops the whole value, nested objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are positional, so their order must match Item's constructor parameters.
    return Item(userDevice, family, name, color, storage, imageUrl, mdnType, mdn, mdnStatus, imsi,
        serialNumber, createDate, salesForceId, oneTimeTotal, referralCreditAmount,
        groupPromotionDiscount, simType)
  }

  /**
   * A null Item is rejected rather than written as JSON null; nullSafe() wraps the adapter to
   * allow that.
   */
  override fun toJson(writer: JsonWriter, value_: Item?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userDevice")
    nullableStringAdapter.toJson(writer, value_.userDevice)
    writer.name("family")
    nullableFamilyAdapter.toJson(writer, value_.family)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("storage")
    nullableStringAdapter.toJson(writer, value_.storage)
    // The JSON key is "imageURL" while the property is imageUrl, so the two spellings must be kept
    // apart when renaming.
    writer.name("imageURL")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("mdnType")
    nullableStringAdapter.toJson(writer, value_.mdnType)
    writer.name("mdn")
    nullableStringAdapter.toJson(writer, value_.mdn)
    writer.name("mdnStatus")
    nullableStringAdapter.toJson(writer, value_.mdnStatus)
    writer.name("imsi")
    nullableStringAdapter.toJson(writer, value_.imsi)
    writer.name("serialNumber")
    nullableStringAdapter.toJson(writer, value_.serialNumber)
    writer.name("createDate")
    nullableStringAdapter.toJson(writer, value_.createDate)
    // Key "salesForceId" is filled from property salesforceId here and read back into the
    // salesForceId local in fromJson.
    writer.name("salesForceId")
    nullableStringAdapter.toJson(writer, value_.salesforceId)
    writer.name("oneTimeTotal")
    nullableBigDecimalAdapter.toJson(writer, value_.oneTimeTotal)
    writer.name("referralCreditAmount")
    nullableBigDecimalAdapter.toJson(writer, value_.referralCreditAmount)
    writer.name("groupPromotionDiscount")
    nullableBigDecimalAdapter.toJson(writer, value_.groupPromotionDiscount)
    writer.name("simType")
    nullableStringAdapter.toJson(writer, value_.simType)
    writer.endObject()
  }

  /**
   * The capacity is exact: 21 characters for the prefix, 4 for "Item" and 1 for the parenthesis
   * make 26.
   */
  override fun toString(): String =
      buildString(26) {
        append("GeneratedJsonAdapter(").append("Item").append(')')
      }
}

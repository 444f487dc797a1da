/*
 * Converts between OrdersDTO values and JSON objects with capitalized keys such as ProductType and
 * OrderTotal, matching each key to one property. The key table and the two shared delegate
 * adapters are built once per Moshi instance and reused by every fromJson and toJson call. Reading
 * fills local variables as keys arrive and builds the DTO only after the whole object is consumed.
 * Writing emits all nine keys in the same order as the table.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.math.BigDecimal

class OrdersDTOJsonAdapter(moshi: Moshi) : JsonAdapter<OrdersDTO>() {
  /**
   * A key's position in this list is the index selectName returns, so the when branches in
   * fromJson must keep the same order. Inserting a key shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "ProductType",
      "PurchaseType",
      "OrderDate",
      "EffectiveDate",
      "Status",
      "OrderTotal",
      "Type",
      "TaxAmount",
      "OrderNumber"
  )

  /**
   * All seven string properties share this one String adapter, not just productType.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "productType")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "orderTotal")

  override fun toString(): String = "GeneratedJsonAdapter(${"OrdersDTO"})"

  override fun fromJson(reader: JsonReader): OrdersDTO {
    reader.beginObject()
    var productType: String? = null
    var purchaseType: String? = null
    var orderDate: String? = null
    var effectiveDate: String? = null
    var status: String? = null
    var orderTotal: BigDecimal? = null
    var type: String? = null
    var taxAmount: BigDecimal? = null
    var orderNumber: String? = null
    // Every property starts null and stays null if its key is absent, and a repeated key
    // overwrites the earlier value. Example: {"OrderTotal": 12.50, "Extra": 1} sets orderTotal
    // through index 5, skips Extra through the -1 branch, and leaves the other eight null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productType = nullableStringAdapter.fromJson(reader)
        1 -> purchaseType = nullableStringAdapter.fromJson(reader)
        2 -> orderDate = nullableStringAdapter.fromJson(reader)
        3 -> effectiveDate = nullableStringAdapter.fromJson(reader)
        4 -> status = nullableStringAdapter.fromJson(reader)
        5 -> orderTotal = nullableBigDecimalAdapter.fromJson(reader)
        6 -> type = nullableStringAdapter.fromJson(reader)
        7 -> taxAmount = nullableBigDecimalAdapter.fromJson(reader)
        8 -> orderNumber = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are consumed, name and value both, so the reader is aligned for the next
          // hasNext check.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrdersDTO(
        productType = productType,
        purchaseType = purchaseType,
        orderDate = orderDate,
        effectiveDate = effectiveDate,
        status = status,
        orderTotal = orderTotal,
        type = type,
        taxAmount = taxAmount,
        orderNumber = orderNumber
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrdersDTO?) {
      if (value_ == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Keys are written even for null properties; the writer's serializeNulls setting decides
      // whether nulls appear in the output.
      writer.beginObject()
      writer.name("ProductType")
      nullableStringAdapter.toJson(writer, value_.productType)
      writer.name("PurchaseType")
      nullableStringAdapter.toJson(writer, value_.purchaseType)
      writer.name("OrderDate")
      nullableStringAdapter.toJson(writer, value_.orderDate)
      writer.name("EffectiveDate")
      nullableStringAdapter.toJson(writer, value_.effectiveDate)
      writer.name("Status")
      nullableStringAdapter.toJson(writer, value_.status)
      writer.name("OrderTotal")
      nullableBigDecimalAdapter.toJson(writer, value_.orderTotal)
      writer.name("Type")
      nullableStringAdapter.toJson(writer, value_.type)
      writer.name("TaxAmount")
      nullableBigDecimalAdapter.toJson(writer, value_.taxAmount)
      writer.name("OrderNumber")
      nullableStringAdapter.toJson(writer, value_.orderNumber)
      writer.endObject()
  }
}

/*
 * Reads and writes an OrderDTO as a JSON object with seven capitalised keys, starting with Items
 * and PurchaseType. All seven properties are nullable and have defaults, so fromJson never throws
 * for a missing or null key. It records in mask0 which keys appeared and passes that mask to
 * OrderDTO's default-argument constructor, which is found by reflection once and then cached. The
 * Items value is parsed by a List<ItemDTO> adapter obtained from the Moshi instance.
 */
package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Generated JSON adapter for [OrderDTO] */
class OrderDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("Items", "PurchaseType", "TrackingReturnURL", "Make", "Model",
      "OrderNumber", "SalesforceId")

  /**
   * This is built from a parameterized type, so Moshi resolves an adapter for a list of ItemDTO
   * elements rather than for a raw List.
   */
  private val nullableListOfItemDTOAdapter: JsonAdapter<List<ItemDTO>?> =
      moshi.adapter<List<ItemDTO>?>(Types.newParameterizedType(List::class.java, ItemDTO::class.java),
      emptySet(), "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "purchaseType")

  @Volatile
  private var constructorRef: Constructor<OrderDTO>? = null

  override fun fromJson(reader: JsonReader): OrderDTO {
    // Each bit still set tells the synthetic constructor to use that parameter's default.
    var mask0 = -1
    var items: List<ItemDTO>? = null
    var purchaseType: String? = null
    var trackingReturnUrl: String? = null
    var make: String? = null
    var model: String? = null
    var orderNumber: String? = null
    var salesforceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          items = nullableListOfItemDTOAdapter.fromJson(reader)
          // Bit 0 marks items as present. A JSON null still clears it, so null is passed in place
          // of OrderDTO's default for items.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          purchaseType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          trackingReturnUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          make = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          orderNumber = nullableStringAdapter.fromJson(reader)
          // Clears bit 5 for orderNumber. For example, a body with only Items and OrderNumber
          // gives mask0 as -1 with bits 0 and 5 cleared, which is 0xffffffde, so the other five
          // parameters take their defaults.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          salesforceId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The seven property types are followed by the Int mask and the marker class. This list must
    // mirror OrderDTO's synthetic constructor, or the lookup throws NoSuchMethodException.
    val localConstructor: Constructor<OrderDTO> = this.constructorRef
        ?: OrderDTO::class.java.getDeclaredConstructor(List::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // No null checks are needed here because every parameter accepts null. The final null fills
    // the marker argument.
    return localConstructor.newInstance(
        items,
        purchaseType,
        trackingReturnUrl,
        make,
        model,
        orderNumber,
        salesforceId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: OrderDTO?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven keys are written in a fixed order whether or not they were present when read, so a
    // default filled in during parsing is written back out as a value.
    writer.beginObject()
    writer.name("Items")
    nullableListOfItemDTOAdapter.toJson(writer, value.items)
    writer.name("PurchaseType")
    nullableStringAdapter.toJson(writer, value.purchaseType)
    writer.name("TrackingReturnURL")
    nullableStringAdapter.toJson(writer, value.trackingReturnUrl)
    writer.name("Make")
    nullableStringAdapter.toJson(writer, value.make)
    writer.name("Model")
    nullableStringAdapter.toJson(writer, value.model)
    writer.name("OrderNumber")
    nullableStringAdapter.toJson(writer, value.orderNumber)
    writer.name("SalesforceId")
    nullableStringAdapter.toJson(writer, value.salesforceId)
    writer.endObject()
  }

  /**
   * The capacity of 30 equals the length of the result: 21 for the prefix, 8 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("OrderDTO").append(')') }
}

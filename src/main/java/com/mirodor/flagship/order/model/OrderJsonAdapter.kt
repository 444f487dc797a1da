/*
 * Converts Order objects to and from JSON objects with Moshi, delegating each property to an
 * adapter obtained once, in the constructor, from the supplied Moshi instance. fromJson collects
 * each recognised key into a local variable, then builds Order reflectively through Kotlin's
 * default-argument constructor, which is looked up on first use and cached in constructorRef. Six
 * properties (status, simShipmentTrackingNumber, trackingReturnURL, deviceReturned,
 * isNonceIdExpired, carrierInstructions) must be present and non-null, while the rest may be
 * absent or null. toJson writes the same keys in the same order, and portStatus is neither read
 * nor written.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.mirodor.flagship.account.model.PortStatus
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import java.lang.reflect.Constructor
import java.math.BigDecimal

class OrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Order>() {
  /**
   * selectName returns a name's position in this list, and the when branches in fromJson are keyed
   * on those positions, so both must stay in step: inserting a name before "tax" would make "tax"
   * 7 and route it into the sapOrderNumber branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items",
      "model", "make", "purchaseType", "shipmentTrackingUrl", "statusCode", "tax",
      "sapOrderNumber", "orderNumber", "orderDate", "effectiveRecurringTotal", "salesForceId",
      "status", "subType", "devicePaymentFailedCounter", "inviteCode", "paymentFailureThreshold",
      "simShipmentTrackingNumber", "trackingReturnURL", "type", "deviceReturned", "isNonceIdExpired",
    "carrierInstructions")

  /**
   * The third argument of each moshi.adapter call is only the name Moshi reports if no adapter can
   * be found. One adapter per type is shared by several properties, so the label need not match
   * every property that uses it.
   */
  private val nullableListOfItemAdapter: JsonAdapter<List<Item>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Item::class.java), emptySet(),
      "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "model")

  private val nullablePurchaseTypeAdapter: JsonAdapter<AcquisitionType?> =
      moshi.adapter(AcquisitionType::class.java, emptySet(), "purchaseType")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "tax")

  private val statusAdapter: JsonAdapter<OrderStatus> = moshi.adapter(OrderStatus::class.java,
      emptySet(), "status")

  private val nullableSubTypeAdapter: JsonAdapter<ChangeType?> =
      moshi.adapter(ChangeType::class.java, emptySet(), "subType")

  /**
   * Typed as non-null; the elvis throws in fromJson reject a JSON null for each property read
   * through it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "simShipmentTrackingNumber")

  private val nullableTypeAdapter: JsonAdapter<OrderType?> = moshi.adapter(OrderType::class.java,
      emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "deviceReturned")


  /**
   * Serves only carrierInstructions, which fromJson treats as required.
   */
  private val portCarrierInfoAdapter : JsonAdapter<PortCarrierInfo> = moshi.adapter(PortCarrierInfo::class.java,emptySet(),"carrierInstructions")

  @Volatile
  private var constructorRef: Constructor<Order>? = null

  /**
   * Reads one JSON object. Each name is matched against options and its value is decoded into a
   * local; a repeated name overwrites the earlier value. A required property throws
   * Util.unexpectedNull when its value is JSON null, and Util.missingProperty when its key never
   * appears.
   */
  override fun fromJson(reader: JsonReader): Order {
    // portStatus is never read from JSON, so the constructor default always applies
    val mask0 = -1
    var items: List<Item>? = null
    var model: String? = null
    var make: String? = null
    var purchaseType: AcquisitionType? = null
    var shipmentTrackingUrl: String? = null
    var statusCode: String? = null
    var tax: BigDecimal? = null
    var sapOrderNumber: String? = null
    var orderNumber: String? = null
    var orderDate: String? = null
    var effectiveRecurringTotal: String? = null
    var salesForceId: String? = null
    var status: OrderStatus? = null
    var subType: ChangeType? = null
    // Never assigned in the loop, so it is always passed to the constructor as null.
    var portStatus: PortStatus? = null
    var devicePaymentFailedCounter: BigDecimal? = null
    var inviteCode: String? = null
    var paymentFailureThreshold: BigDecimal? = null
    var simShipmentTrackingNumber: String? = null
    var trackingReturnURL: String? = null
    var type: OrderType? = null
    var deviceReturned: Boolean? = null
    var isNonceIdExpired: Boolean? = null
    var carrierInstructions: PortCarrierInfo? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names give -1 and fall to the skipping branch.
      when (reader.selectName(options)) {
        0 -> items = nullableListOfItemAdapter.fromJson(reader)
        1 -> model = nullableStringAdapter.fromJson(reader)
        2 -> make = nullableStringAdapter.fromJson(reader)
        3 -> purchaseType = nullablePurchaseTypeAdapter.fromJson(reader)
        4 -> shipmentTrackingUrl = nullableStringAdapter.fromJson(reader)
        5 -> statusCode = nullableStringAdapter.fromJson(reader)
        6 -> tax = nullableBigDecimalAdapter.fromJson(reader)
        7 -> sapOrderNumber = nullableStringAdapter.fromJson(reader)
        8 -> orderNumber = nullableStringAdapter.fromJson(reader)
        9 -> orderDate = nullableStringAdapter.fromJson(reader)
        10 -> effectiveRecurringTotal = nullableStringAdapter.fromJson(reader)
        11 -> salesForceId = nullableStringAdapter.fromJson(reader)
        // An explicit null fails here, at the value's position; an absent key fails later, while
        // the constructor arguments are built.
        12 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        13 -> subType = nullableSubTypeAdapter.fromJson(reader)
        14 -> devicePaymentFailedCounter = nullableBigDecimalAdapter.fromJson(reader)
        15 -> inviteCode = nullableStringAdapter.fromJson(reader)
        16 -> paymentFailureThreshold = nullableBigDecimalAdapter.fromJson(reader)
        17 -> simShipmentTrackingNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("simShipmentTrackingNumber", "simShipmentTrackingNumber", reader)
        18 -> trackingReturnURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackingReturnURL", "trackingReturnURL", reader)
        19 -> type = nullableTypeAdapter.fromJson(reader)
        20 -> deviceReturned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceReturned", "deviceReturned", reader)
        21 -> isNonceIdExpired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNonceIdExpired", "isNonceIdExpired", reader)
        22 -> carrierInstructions = portCarrierInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carrierInstructions",
         "carrierInstructions", reader)

        -1 -> {
          // After selectName returns -1 the unmatched name is still pending, so both the name and
          // its value must be consumed before the loop reaches the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Looks up the constructor Kotlin generates for default arguments: Order's parameter types,
    // then an Int bit mask and the DEFAULT_CONSTRUCTOR_MARKER type. The list must match Order's
    // primary constructor in count, order and type, using primitive boolean for the two flags, or
    // getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<Order> = this.constructorRef ?:
        Order::class.java.getDeclaredConstructor(List::class.java, String::class.java,
        String::class.java, AcquisitionType::class.java, String::class.java, String::class.java,
        BigDecimal::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, OrderStatus::class.java, ChangeType::class.java,
        PortStatus::class.java, BigDecimal::class.java, String::class.java, BigDecimal::class.java,
        String::class.java, String::class.java, OrderType::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        PortCarrierInfo::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

    // Arguments are evaluated left to right, so when several required keys are missing, the first
    // in this order is the one reported; for example status is reported before trackingReturnURL.
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        items, model, make, purchaseType, shipmentTrackingUrl, statusCode, tax,
        sapOrderNumber, orderNumber, orderDate, effectiveRecurringTotal, salesForceId, status ?:
        throw Util.missingProperty("status", "status", reader), subType, portStatus,
        devicePaymentFailedCounter, inviteCode, paymentFailureThreshold, simShipmentTrackingNumber ?:
        throw Util.missingProperty("simShipmentTrackingNumber", "simShipmentTrackingNumber", reader),
        trackingReturnURL ?: throw Util.missingProperty("trackingReturnURL", "trackingReturnURL", reader),
        type, deviceReturned ?: throw Util.missingProperty("deviceReturned", "deviceReturned", reader), isNonceIdExpired ?: throw Util.missingProperty("isNonceIdExpired", "isNonceIdExpired", reader),
        carrierInstructions?: throw Util.missingProperty("carrierInstructions", "carrierInstructions", reader),
        mask0,
        null
    )
  }

  /**
   * Whether a null property's name appears in the output depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value: Order?) {
    // A null Order is refused here; wrapping this adapter with nullSafe() writes JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("items")
    nullableListOfItemAdapter.toJson(writer, value.items)

    writer.name("model")
    nullableStringAdapter.toJson(writer, value.model)

    writer.name("make")
    nullableStringAdapter.toJson(writer, value.make)

    writer.name("purchaseType")
    nullablePurchaseTypeAdapter.toJson(writer, value.purchaseType)

    writer.name("shipmentTrackingUrl")
    nullableStringAdapter.toJson(writer, value.shipmentTrackingUrl)

    writer.name("statusCode")
    nullableStringAdapter.toJson(writer, value.statusCode)

    writer.name("tax")
    nullableBigDecimalAdapter.toJson(writer, value.tax)

    writer.name("sapOrderNumber")
    nullableStringAdapter.toJson(writer, value.sapOrderNumber)

    writer.name("orderNumber")
    nullableStringAdapter.toJson(writer, value.orderNumber)

    writer.name("orderDate")
    nullableStringAdapter.toJson(writer, value.orderDate)

    writer.name("effectiveRecurringTotal")
    nullableStringAdapter.toJson(writer, value.effectiveRecurringTotal)

    writer.name("salesForceId")
    nullableStringAdapter.toJson(writer, value.salesForceId)

    writer.name("status")
    statusAdapter.toJson(writer, value.status)

    writer.name("subType")
    nullableSubTypeAdapter.toJson(writer, value.subType)

    writer.name("devicePaymentFailedCounter")
    nullableBigDecimalAdapter.toJson(writer, value.devicePaymentFailedCounter)

    writer.name("inviteCode")
    nullableStringAdapter.toJson(writer, value.inviteCode)

    writer.name("paymentFailureThreshold")
    nullableBigDecimalAdapter.toJson(writer, value.paymentFailureThreshold)

    writer.name("simShipmentTrackingNumber")
    stringAdapter.toJson(writer, value.simShipmentTrackingNumber)

    writer.name("trackingReturnURL")
    stringAdapter.toJson(writer, value.trackingReturnURL)

    writer.name("type")
    nullableTypeAdapter.toJson(writer, value.type)

    writer.name("deviceReturned")
    booleanAdapter.toJson(writer, value.deviceReturned)

    writer.name("isNonceIdExpired")
    booleanAdapter.toJson(writer, value.isNonceIdExpired)

    writer.name("carrierInstructions")
    portCarrierInfoAdapter.toJson(writer, value.carrierInstructions)


    writer.endObject()
  }

  /**
   * Capacity 27 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 5 for "Order"
   * and 1 for ')'.
   */
  override fun toString(): String = buildString(27) {
    append("GeneratedJsonAdapter(").append("Order").append(')')
  }
}

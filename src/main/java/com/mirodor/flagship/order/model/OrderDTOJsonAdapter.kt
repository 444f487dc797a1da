/*
 * Converts an OrderDTO to and from a JSON object through Moshi, pairing each of the 25 wire names
 * in options with one property. fromJson walks the object's members once: selectName turns each
 * name into an index into options, and the value goes to the sub-adapter for that property's type.
 * Every local starts as null and nothing is checked afterwards, so no member is required. toJson
 * writes the 25 names in the same order as options, through the same five sub-adapters that the
 * constructor builds once from the supplied Moshi.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import java.math.BigDecimal

/**
 * The constructor looks up every sub-adapter, so a Moshi that cannot supply one, such as for
 * ItemDTO, BigDecimal or PortCarrierInfo, throws when this adapter is created rather than partway
 * through a parse.
 */
@Suppress("UNCHECKED_CAST", "unused")
class OrderDTOJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OrderDTO>() {

    /**
     * Position matters here. selectName returns the index of the matched name, and the numbered
     * branches in fromJson are keyed to these positions, so inserting or reordering a name shifts
     * every later branch. Matching is exact and case-sensitive, and the spellings mix styles, for
     * example "subType" and "portStatus" beside "PurchaseType" and "SAPOrderNumber".
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("Items", "Model", "Make", "subType", "PurchaseType",
                    "ShipmentTrackingURL", "StatusCode", "Tax", "SAPOrderNumber", "OrderNumber",
                    "OrderDate", "EffectiveRecurringTotal", "SalesforceId", "Status", "portStatus", "portRemarks",
                    "DevicePaymentFailedCounter", "InviteCode", "PaymentFailureThreshold",
                    "SIMShipmentTrackingNumber", "TrackingReturnURL", "Type", "deviceReturned",
                    "isNonceIdExpired", "CarrierInstructions")

    /**
     * Reads a JSON array element by element with whatever adapter Moshi resolves for ItemDTO. The
     * "items" argument only labels this field in Moshi's error messages.
     */
    private val nullableListOfItemDTOAdapter: JsonAdapter<List<ItemDTO>?> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, ItemDTO::class.java),
                    emptySet(),
                    "items")

    /**
     * One String adapter serves every text property in both directions, including
     * EffectiveRecurringTotal and OrderDate, which are kept as raw strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "model")

    /**
     * Shared by Tax, DevicePaymentFailedCounter and PaymentFailureThreshold. Its parsing comes
     * from whatever the supplied Moshi resolves for BigDecimal.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
            moshi.adapter(BigDecimal::class.java, emptySet(), "tax")

    /**
     * javaObjectType requests java.lang.Boolean rather than primitive boolean. Moshi's primitive
     * boolean adapter rejects a JSON null, while this boxed form can yield null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "deviceReturned")

    /**
     * Reads the CarrierInstructions member as a nested object through the adapter Moshi resolves
     * for PortCarrierInfo.
     */
    private val nullablePortCarrierInfoAdapter: JsonAdapter<PortCarrierInfo?> =
        moshi.adapter(PortCarrierInfo::class.java, emptySet(), "carrierInstructions")

    /**
     * Each matching member overwrites its local, so a name repeated in the input keeps its last
     * value and an absent name leaves null. An input of {} yields an OrderDTO with every property
     * null. The DTO is built only after endObject succeeds, so malformed input throws from the
     * reader before any OrderDTO exists.
     */
    override fun fromJson(reader: JsonReader): OrderDTO {
        var items: List<ItemDTO>? = null
        var model: String? = null
        var make: String? = null
        var subType: String? = null
        var purchaseType: String? = null
        var shipmentTrackingUrl: String? = null
        var statusCode: String? = null
        var tax: BigDecimal? = null
        var sapOrderNumber: String? = null
        var orderNumber: String? = null
        var orderDate: String? = null
        var effectiveRecurringTotal: String? = null
        var salesForceId: String? = null
        var status: String? = null
        var portStatus: String? = null
        var portRemarks: String? = null
        var devicePaymentFailedCounter: BigDecimal? = null
        var inviteCode: String? = null
        var paymentFailureThreshold: BigDecimal? = null
        var simShipmentTrackingNumber: String? = null
        var trackingReturnUrl: String? = null
        var type: String? = null
        var deviceReturned: Boolean? = null
        var isNonceIdExpired: Boolean? = null
        var carrierInstructions: PortCarrierInfo? = null

        // The next token must open an object. A JSON null or an array here makes the reader throw,
        // so a caller that needs a nullable result has to wrap this adapter with nullSafe().
        reader.beginObject()
        while (reader.hasNext()) {
            // On a match, selectName consumes the name and returns its index; for example
            // "OrderNumber" gives 9. On a miss it returns -1 and leaves the name unread. A
            // lowercase "status" therefore misses "Status" and lands in the -1 branch.
            when (reader.selectName(options)) {
                0 ->
                    // items ->
                    items = nullableListOfItemDTOAdapter.fromJson(reader)

                1 ->
                    // model ->
                    model = nullableStringAdapter.fromJson(reader)

                2 ->
                    // make ->
                    make = nullableStringAdapter.fromJson(reader)

                3 ->
                    // subType ->
                    subType = nullableStringAdapter.fromJson(reader)

                4 ->
                    // purchaseType ->
                    purchaseType = nullableStringAdapter.fromJson(reader)

                5 ->
                    // shipmentTrackingUrl ->
                    shipmentTrackingUrl = nullableStringAdapter.fromJson(reader)

                6 ->
                    // statusCode ->
                    statusCode = nullableStringAdapter.fromJson(reader)

                7 ->
                    // tax ->
                    tax = nullableBigDecimalAdapter.fromJson(reader)

                8 ->
                    // sapOrderNumber ->
                    sapOrderNumber = nullableStringAdapter.fromJson(reader)

                9 ->
                    // orderNumber ->
                    orderNumber = nullableStringAdapter.fromJson(reader)

                10 ->
                    // orderDate ->
                    orderDate = nullableStringAdapter.fromJson(reader)

                11 ->
                    // effectiveRecurringTotal ->
                    effectiveRecurringTotal = nullableStringAdapter.fromJson(reader)

                12 ->
                    // salesForceId ->
                    salesForceId = nullableStringAdapter.fromJson(reader)

                13 ->
                    // status ->
                    status = nullableStringAdapter.fromJson(reader)

                14 ->
                    // portStatus ->
                    portStatus = nullableStringAdapter.fromJson(reader)

                15 ->
                    // portRemarks ->
                    portRemarks = nullableStringAdapter.fromJson(reader)

                16 ->
                    // devicePaymentFailedCounter ->
                    devicePaymentFailedCounter = nullableBigDecimalAdapter.fromJson(reader)

                17 ->
                    // inviteCode ->
                    inviteCode = nullableStringAdapter.fromJson(reader)

                18 ->
                    // paymentFailureThreshold ->
                    paymentFailureThreshold = nullableBigDecimalAdapter.fromJson(reader)

                19 ->
                    // simShipmentTrackingNumber ->
                    simShipmentTrackingNumber = nullableStringAdapter.fromJson(reader)

                20 ->
                    // trackingReturnUrl ->
                    trackingReturnUrl = nullableStringAdapter.fromJson(reader)

                21 ->
                    // type ->
                    type = nullableStringAdapter.fromJson(reader)

                22 ->
                    // deviceReturned ->
                    deviceReturned = nullableBooleanAdapter.fromJson(reader)

                23 ->
                    // isNonceIdExpired ->
                    isNonceIdExpired = nullableBooleanAdapter.fromJson(reader)

                24 ->
                    // carrierInstructions ->
                    carrierInstructions = nullablePortCarrierInfoAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested arrays and objects, so
                    // an unknown member of any shape is passed over. If the reader was set to
                    // failOnUnknown, skipping throws instead.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for any enclosing
        // array or object being read.
        reader.endObject()
        // Named arguments tie each local to its property, so the order of OrderDTO's constructor
        // parameters does not affect this call.
        return OrderDTO(items = items, model = model, make = make, subType = subType,
                purchaseType = purchaseType, shipmentTrackingUrl = shipmentTrackingUrl,
                statusCode = statusCode, tax = tax, sapOrderNumber = sapOrderNumber,
                orderNumber = orderNumber, orderDate = orderDate,
                effectiveRecurringTotal = effectiveRecurringTotal, salesForceId =
                salesForceId, status = status, portStatus = portStatus, portRemarks = portRemarks,
                devicePaymentFailedCounter =
                devicePaymentFailedCounter, inviteCode = inviteCode,
                paymentFailureThreshold = paymentFailureThreshold,
                simShipmentTrackingNumber = simShipmentTrackingNumber,
                trackingReturnUrl = trackingReturnUrl, type = type,
                deviceReturned = deviceReturned, isNonceIdExpired = isNonceIdExpired,
                carrierInstructions = carrierInstructions)
    }

    /**
     * Only a non-null OrderDTO can be written. A null throws instead of producing a JSON null, and
     * wrapping with nullSafe() handles null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, dto: OrderDTO?) {
        if (dto == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name must match its spelling in options exactly so that written output reads back
        // into the same property. Writing "SalesForceId" instead of "SalesforceId", for example,
        // would make fromJson skip that member.
        writer.name("Items")
        nullableListOfItemDTOAdapter.toJson(writer, dto.items)
        writer.name("Model")
        nullableStringAdapter.toJson(writer, dto.model)
        writer.name("Make")
        nullableStringAdapter.toJson(writer, dto.make)
        writer.name("subType")
        nullableStringAdapter.toJson(writer, dto.subType)
        writer.name("PurchaseType")
        nullableStringAdapter.toJson(writer, dto.purchaseType)
        writer.name("ShipmentTrackingURL")
        nullableStringAdapter.toJson(writer, dto.shipmentTrackingUrl)
        writer.name("StatusCode")
        nullableStringAdapter.toJson(writer, dto.statusCode)
        writer.name("Tax")
        nullableBigDecimalAdapter.toJson(writer, dto.tax)
        writer.name("SAPOrderNumber")
        nullableStringAdapter.toJson(writer, dto.sapOrderNumber)
        writer.name("OrderNumber")
        nullableStringAdapter.toJson(writer, dto.orderNumber)
        writer.name("OrderDate")
        nullableStringAdapter.toJson(writer, dto.orderDate)
        writer.name("EffectiveRecurringTotal")
        nullableStringAdapter.toJson(writer, dto.effectiveRecurringTotal)
        writer.name("SalesforceId")
        nullableStringAdapter.toJson(writer, dto.salesForceId)
        writer.name("Status")
        nullableStringAdapter.toJson(writer, dto.status)
        writer.name("portStatus")
        nullableStringAdapter.toJson(writer, dto.portStatus)
        writer.name("portRemarks")
        nullableStringAdapter.toJson(writer, dto.portRemarks)
        writer.name("DevicePaymentFailedCounter")
        nullableBigDecimalAdapter.toJson(writer, dto.devicePaymentFailedCounter)
        writer.name("InviteCode")
        nullableStringAdapter.toJson(writer, dto.inviteCode)
        writer.name("PaymentFailureThreshold")
        nullableBigDecimalAdapter.toJson(writer, dto.paymentFailureThreshold)
        writer.name("SIMShipmentTrackingNumber")
        nullableStringAdapter.toJson(writer, dto.simShipmentTrackingNumber)
        writer.name("TrackingReturnURL")
        nullableStringAdapter.toJson(writer, dto.trackingReturnUrl)
        writer.name("Type")
        nullableStringAdapter.toJson(writer, dto.type)
        writer.name("deviceReturned")
        // Null properties are still passed to the writer. The writer's serializeNulls setting
        // decides whether a name with a null value appears in the output.
        nullableBooleanAdapter.toJson(writer, dto.deviceReturned)
        writer.name("isNonceIdExpired")
        nullableBooleanAdapter.toJson(writer, dto.isNonceIdExpired)
        writer.name("CarrierInstructions")
        nullablePortCarrierInfoAdapter.toJson(writer, dto.carrierInstructions)
        writer.endObject()
    }

    /**
     * Returns a fixed label that names only the target type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(" + "OrderDTO" + ')'
}

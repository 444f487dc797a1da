/*
 * Turns server order DTOs into the app's order models for Moshi, through the @FromJson methods of
 * OrderAdapter. The @ToJson methods only throw UnsupportedOperationException, so these models can
 * be read but not written back with this adapter. Top-level methods fill nested lists by calling
 * the smaller item, tax, address and history converters. Missing strings, amounts, flags and
 * counters become "", BigDecimal.ZERO, false or 0, so most model fields are never null. Promotion
 * entries come as embedded JSON strings and are parsed with Gson's JsonParser; a bad entry is
 * dropped, not thrown.
 */
package com.mirodor.flagship.order.model

import android.annotation.SuppressLint
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.mirodor.flagship.account.model.AccountAdapters
import com.mirodor.flagship.account.model.PortRemarkType
import com.mirodor.flagship.account.model.PortStatus
import com.mirodor.flagship.account.model.PortStatusType
import com.mirodor.flagship.account.model.RetryInfo
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfoDefaults
import java.math.BigDecimal
import java.util.Locale

/**
 * Holds no state, so one instance can serve every conversion; each call builds new lists and
 * models from its argument alone.
 */
class OrderAdapter {

    @ToJson
    fun serialize(value: OrderByNumber): OrderByNumberResponse {
        // Throws on every call, so any Moshi write of OrderByNumber fails.
        throw UnsupportedOperationException()
    }

    @FromJson
    fun deserialize(orderDTO: OrderByNumberDTO): OrderByNumber {
        // Regular items come first, in server order; promotion items are appended after them.
        val items = ArrayList<OrderByNumberItem>()
        orderDTO.items.forEach { items.add(deserialize(it)) }
        val promoItemList = orderDTO.promoItemList
        // A null promoItemList adds nothing, and a promo whose content can't be parsed is skipped
        // rather than failing the whole order.
        promoItemList?.forEach {
            buildPromoOrder(it.promoContent)?.let { items.add(it) }
        }
        return OrderByNumber(items,
                orderDTO.purchaseType ?: "",
                DateFormats.parseLocalDate(orderDTO.orderDate),
                orderDTO.addressLine1 ?: "",
                orderDTO.addressLine2 ?: "",
                orderDTO.orderTotal ?: BigDecimal.ZERO,
                orderDTO.type ?: "",
                orderDTO.taxAmount ?: BigDecimal.ZERO,
                orderDTO.orderNumber
        )
    }

    // Builds a promotion line item from the promo's JSON content; null if it can't be parsed
    private fun buildPromoOrder(promoContent: String?): OrderByNumberItem? {
        // A null promoContent returns null at once, without trying to parse.
        return promoContent?.let {
            try {
                // The content must be a JSON object with an "OrderHistory" object holding
                // "TitleText" and a top-level "promoImagePath". A missing key gives a null that
                // throws on use, and that exception lands in the catch below.
                val jObject = JsonParser().parse(promoContent).asJsonObject
                val orderHistoryJsonObject = jObject.getAsJsonObject("OrderHistory")
                // Only the name and image come from the promo. The family is forced to PROMOTIONS
                // through the "PROMOTIONS1" key, and the total is zero, so promos never add to
                // line amounts.
                OrderByNumberItem(
                        lastFour = null,
                        productMethod = null,
                        email = null,
                        userName = null,
                        refunded = null,
                        sku = null,
                        productFamily = toPromotionType("PROMOTIONS1"),
                        productModel = null,
                        productMake = null,
                        quantity = null,
                        serialNumber = null,
                        tax = null,
                        taxList = emptyList(),
                        noticeText = null,
                        oneTimeTotal = BigDecimal.ZERO,
                        productName = orderHistoryJsonObject.get("TitleText").asString,
                        productSize = null,
                        image = jObject.get("promoImagePath").asString,
                        colorCode = null,
                        productColor = null
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    @FromJson
    fun deserialize(orderItemDTO: OrderByNumberItemDTO): OrderByNumberItem {
        // Inside with, names resolve to the DTO's fields; only productFamily and taxList are
        // converted, and the other fields are copied unchanged.
        return with(orderItemDTO) {
            OrderByNumberItem(
                    lastFour = lastFour,
                    productMethod = productMethod,
                    email = email,
                    userName = userName,
                    refunded = refunded,
                    sku = sku,
                    productFamily = toPromotionType(productFamily),
                    productModel = productModel,
                    productMake = productMake,
                    quantity = quantity,
                    serialNumber = serialNumber,
                    tax = tax,
                    taxList = toTaxItems(taxList),
                    noticeText = noticeText,
                    oneTimeTotal = oneTimeTotal,
                    productName = productName,
                    productSize = productSize,
                    image = image,
                    colorCode = colorCode,
                    productColor = productColor
            )
        }
    }

    /**
     * A null tax list gives an empty list, never null; entries keep the server order.
     */
    private fun toTaxItems(taxListDto: List<OrderByNumberItemTaxDTO>?): List<OrderByNumberItemTax> {
        return mutableListOf<OrderByNumberItemTax>().apply {
            taxListDto?.forEach { add(deserialize(it)) }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun toPromotionType(roleString: String?): OrderItemType {
        // Matching ignores case because the input is upper-cased first. For example "Handset"
        // becomes "HANDSET" and maps to HANDSET, and a null or unlisted string gives UNKNOWN. A
        // server value of "PROMOTIONS" maps to UNKNOWN; only the "PROMOTIONS1" key used by
        // buildPromoOrder gives PROMOTIONS. "RETURN SHIPPING" must contain its single space to
        // match.
        return when (roleString?.toUpperCase(Locale.ROOT)) {
            "HANDSET" -> OrderItemType.HANDSET
            "FEATURE" -> OrderItemType.FEATURE
            "INSURANCE" -> OrderItemType.INSURANCE
            "SIM" -> OrderItemType.SIM
            "FINANCING" -> OrderItemType.FINANCING
            "REF" -> OrderItemType.REFERRAL
            "PROMOTIONS1" -> OrderItemType.PROMOTIONS
            "PROMOTIONS" -> OrderItemType.UNKNOWN
            "SHIPPING" -> OrderItemType.SHIPPING
            "RETURN SHIPPING" -> OrderItemType.RETURNSHIPPING
            else -> OrderItemType.UNKNOWN
        }
    }

    @FromJson
    fun deserialize(taxDto: OrderByNumberItemTaxDTO): OrderByNumberItemTax {
        return with(taxDto) {
            OrderByNumberItemTax(
                    desc = desc,
                    value = value
            )
        }
    }

    @ToJson
    fun serialize(value: OrderHistory): OrderHistoryDTO {
        throw UnsupportedOperationException()
    }

    @FromJson
    fun deserialize(value: OrderHistoryDTO): OrderHistory {
        return with(value) {
            // Null maps are replaced with new empty HashMaps, but a null items list stays null
            // through toOrderHistoryItems.
            OrderHistory(
                    status = status,
                    viewTracking = viewTracking ?: HashMap(),
                    actionMaps = actionMaps ?: HashMap(),
                    items = toOrderHistoryItems(items)
            )
        }
    }

    /**
     * Keeps null as null; a non-null list is mapped item by item in the same order.
     */
    private fun toOrderHistoryItems(itemsDTO: List<OrderHistoryItemDTO>?): List<OrderHistoryItem>? {
        return itemsDTO?.map { toOrderHistoryItem(it) }
    }

    fun toOrderHistoryItem(value: OrderHistoryItemDTO): OrderHistoryItem {
        // The parameter is also named value, and a parameter takes precedence over the receiver's
        // member. That is why the DTO's own field is read as this.value below.
        return with(value) {
            OrderHistoryItem(
                    type = type,
                    title = title,
                    desc = desc,
                    value = this.value,
                    actionMap = actionMap
            )
        }
    }

    @ToJson
    fun serialize(value: AccountOrders): OrdersResponse {
        throw UnsupportedOperationException()
    }

    @FromJson
    fun deserialize(accountOrdersDTO: AccountOrdersDTO): AccountOrders {
        // orders is read without a null check, while the other four fields default to "".
        return AccountOrders(
                orders = accountOrdersDTO.orders.mapTo(mutableListOf()) { toOrderSummary(it) },
                shippingAddressLine1 = accountOrdersDTO.shippingAddressLine1 ?: "",
                shippingAddressLine2 = accountOrdersDTO.shippingAddressLine2 ?: "",
                status = accountOrdersDTO.status ?: "",
                name = accountOrdersDTO.name ?: ""
        )
    }

    /**
     * Both dates go through DateFormats.parseLocalDate. Missing strings default to "" and missing
     * amounts to BigDecimal.ZERO, the same defaults used for OrderByNumber.
     */
    private fun toOrderSummary(orderDTO: OrdersDTO): AccountOrdersOrder {
        return AccountOrdersOrder(
                orderDate = DateFormats.parseLocalDate(orderDTO.orderDate),
                effectiveDate = DateFormats.parseLocalDate(orderDTO.effectiveDate),
                productType = orderDTO.productType ?: "",
                purchaseType = orderDTO.purchaseType ?: "",
                status = orderDTO.status ?: "",
                orderTotal = orderDTO.orderTotal ?: BigDecimal.ZERO,
                type = orderDTO.type ?: "",
                taxAmount = orderDTO.taxAmount ?: BigDecimal.ZERO,
                orderNumber = orderDTO.orderNumber ?: ""
        )
    }

    @FromJson
    fun deserialize(orderDTO: OrderDTO): Order {
        // A null items list gives an empty list; each item's family goes through toPromotionType.
        val orderItems = mutableListOf<Item>()
        orderDTO.items?.forEach { orderItems.add(toItem(it)) }

        return with(orderDTO) {
            // Enum-like fields are looked up by name through their companions. portStatus is
            // always null here; it is filled in only when the order arrives inside an
            // AccountOrder.
            Order(
                    items = orderItems,
                    model = model,
                    make = make,
                    purchaseType = AcquisitionType.forTypeName(purchaseType),
                    shipmentTrackingUrl = shipmentTrackingUrl,
                    statusCode = statusCode,
                    tax = tax,
                    subType = ChangeType.forTypeName(subType),
                    sapOrderNumber = sapOrderNumber,
                    orderNumber = orderNumber,
                    orderDate = orderDate,
                    effectiveRecurringTotal = effectiveRecurringTotal,
                    salesForceId = salesForceId,
                    status = OrderStatus.forStatusName(status),
                    portStatus = null,
                    devicePaymentFailedCounter = devicePaymentFailedCounter,
                    inviteCode = inviteCode,
                    paymentFailureThreshold = paymentFailureThreshold,
                    simShipmentTrackingNumber = simShipmentTrackingNumber ?: "",
                    trackingReturnURL = trackingReturnUrl ?: "",
                    type = OrderType.forTypeName(type),
                    deviceReturned = deviceReturned ?: false,
                    isNonceIdExpired = isNonceIdExpired ?: false,
                    carrierInstructions = carrierInstructions ?: PortCarrierInfoDefaults.getEmpty()
            )
        }
    }

    /**
     * Copies the DTO field by field, renaming imageURL to imageUrl and salesForceId to
     * salesforceId. family is mapped through toPromotionType.
     */
    private fun toItem(itemDTO: ItemDTO): Item {
        return with(itemDTO) {
            Item(
                    userDevice = userDevice,
                    family = toPromotionType(family),
                    name = name,
                    color = color,
                    storage = storage,
                    imageUrl = imageURL,
                    mdnType = mdnType,
                    mdn = mdn,
                    mdnStatus = mdnStatus,
                    imsi = imsi,
                    serialNumber = serialNumber,
                    createDate = createDate,
                    salesforceId = salesForceId,
                    oneTimeTotal = oneTimeTotal,
                    referralCreditAmount = referralCreditAmount,
                    groupPromotionDiscount = groupPromotionDiscount,
                    simType = simType
            )
        }
    }

    @FromJson
    fun deserialize(accountOrderDTO: AccountOrderDTO): AccountOrder {
        // Missing nested objects become empty placeholder objects through the helpers below, and
        // missing lists become empty lists.
        return AccountOrder(
                contact = toContact(accountOrderDTO.contact),
                orders = accountOrderDTO.orders?.map {
                    // Each order is first converted without a port status and then copied with
                    // one. That status joins the order's own status and remarks with account-level
                    // retry counters and phone, so all orders share the same retry info.
                    deserialize(it).copy(portStatus =
                    buildPortStatus(accountOrderDTO, it)
                    )
                }?.toMutableList() ?: mutableListOf(),
                trackInfo = accountOrderDTO.trackInfo?.mapTo(mutableListOf()) { toTrackInfo(it) } ?: mutableListOf(),
                shippingAddress = toShippingAddress(accountOrderDTO.shippingAddress),
                billingAddress = toBillingAddress(accountOrderDTO.billingAddress),
                phone = accountOrderDTO.phone,
                mdn = accountOrderDTO.mdn,
                refCode = accountOrderDTO.refCode,
                ratingSystem = accountOrderDTO.ratingSystem,
                privacyPolicy = accountOrderDTO.privacyPolicy,
                globalKey = accountOrderDTO.globalKey,
                min = accountOrderDTO.min,
                recordType = accountOrderDTO.recordType,
                fireBaseId = accountOrderDTO.fireBaseId,
                id = accountOrderDTO.id,
                status = accountOrderDTO.status ?: "",
                swrveId = accountOrderDTO.swrveId,
                serviceSharingType = accountOrderDTO.serviceSharingType ?: "",
                guid = accountOrderDTO.guid ?: "",
                matrixxId = accountOrderDTO.matrixxId ?: "",
                name = accountOrderDTO.name ?: "",
                customerNumber = accountOrderDTO.customerNumber ?: "",
                activationStatus = accountOrderDTO.activationStatus,
                incorrectMDNRetryCounter = accountOrderDTO.incorrectMDNRetryCounter ?: 0,
                incorrectAccountRetryCounter = accountOrderDTO.incorrectAccountRetryCounter ?: 0,
                groupMembershipDetails = toGrpMembershipDetail(accountOrderDTO.groupMembershipDetail?.firstOrNull()),
                promoContents = accountOrderDTO.promoContents?.map { toPromoContent(it) } ?: emptyList(),
                available = accountOrderDTO.available ?: false,
                appliedListPromo = buildAppliedPromoCodes(accountOrderDTO),
                loanForgiven = accountOrderDTO.loanForgiven ?: false,
                isUpgradeDeviceActive = accountOrderDTO.isUpgradeDeviceActive ?: false
        )
    }

    /**
     * Pairs each applied code with the promoContents entry at the same index, so the two lists
     * must be in matching order. A null listAppliedPromoCode returns null, and a null
     * promoContents returns an empty list. With 3 codes and 2 contents, the third lookup throws
     * IndexOutOfBoundsException and only two codes are added.
     */
    private fun buildAppliedPromoCodes(accountOrderDTO: AccountOrderDTO): List<AppliedPromoCode>? {
        // The return inside let returns from the function, so the null at the end is reached only
        // when listAppliedPromoCode is null.
        accountOrderDTO.listAppliedPromoCode?.let { appliedCodes ->
            return mutableListOf<AppliedPromoCode>().apply {
                for ((i, appliedCode) in appliedCodes.withIndex()) {
                    accountOrderDTO.promoContents?.let {
                        try {
                            // modalContent must be a JSON object with a "promoImagePath" string
                            // and an "AccountsPage" object. The display texts come from that
                            // object; the code, redemption and validity fields come from the
                            // applied code.
                            val jObject = JsonParser().parse(it[i].modalContent).asJsonObject
                            val accountsPageJObject = jObject.getAsJsonObject("AccountsPage")
                            add(AppliedPromoCode(
                                    imageUrl = jObject.get("promoImagePath").asString,
                                    promoName = getTextOrEmpty(accountsPageJObject.get("TitleText")),
                                    promotionalSubName = getTextOrEmpty(accountsPageJObject.get("SubText")),
                                    promoCode = appliedCode.promoCode,
                                    redemptionCode = appliedCode.redemptionCode,
                                    promotionRedemptionLink = appliedCode.promotionRedemptionLink,
                                    isPortingRequire = appliedCode.portInRequired,
                                    isValid = appliedCode.isValid,
                                    type = appliedCode.type,
                                    chargeAmount = appliedCode.chargeAmount
                            ))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A failing entry is skipped. Codes already added and later ones are
                            // kept.
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Turns a JSON null into "". A key that is missing entirely reaches this call as null and
     * throws, and the caller's catch then skips that promo code.
     */
    private fun getTextOrEmpty(element: JsonElement) =
            if (element.isJsonNull) "" else element.asString

    /**
     * Null status and remarks become "" before the type lookups. The raw remarks text is also kept
     * next to its parsed type.
     */
    private fun buildPortStatus(orderDTO: AccountOrderDTO, item: OrderDTO): PortStatus {
        val status = item.portStatus ?: ""
        val portRemarks = item.portRemarks ?: ""
        return createPortStatus(status, portRemarks, buildPortRetryInfo(orderDTO), orderDTO.phone)
    }

    /**
     * The argument order matters: the account-number retry info comes first and the MDN retry info
     * second.
     */
    private fun buildPortRetryInfo(orderDTO: AccountOrderDTO) = AccountAdapters.PortRetryInfo(
            toRetryInfo(orderDTO.incorrectAccountRetryCounter, orderDTO.incorrectAccountRetryThreshold),
            toRetryInfo(orderDTO.incorrectMDNRetryCounter, orderDTO.incorrectMDNRetryThreshold))

    private fun createPortStatus(status: String, portRemarks: String, retryInfo: AccountAdapters.PortRetryInfo, phoneNumber: String?) =
            PortStatus(
                    PortStatusType.getStatusType(status),
                    PortRemarkType.getRemarkType(portRemarks),
                    portRemarks,
                    retryInfo,
                    phoneNumber
            )

    /**
     * Missing values become 0. For example a count of 2 with no threshold gives RetryInfo(2, 0).
     */
    private fun toRetryInfo(count: Int?, max: Int?): RetryInfo =
            RetryInfo(count ?: 0, max ?: 0)

    /**
     * Never returns null; a missing contact gives four empty strings.
     */
    private fun toContact(contactDTO: ContactDTO?): Contact {
        return if (contactDTO == null) {
            Contact("", "", "", "")
        } else Contact(
                contactEmail = contactDTO.contactEmail ?: "",
                contactFirstName = contactDTO.contactFirstName ?: "",
                contactLastName = contactDTO.contactLastName ?: "",
                contactPhone = contactDTO.contactPhone ?: ""
        )
    }

    /**
     * Receives only the first group membership. A null or empty list arrives here as null and
     * gives empty name and state.
     */
    private fun toGrpMembershipDetail(groupMembershipDTO: GroupMembershipDTO?): GrpMembershipDetail {
        return if (groupMembershipDTO == null) {
            GrpMembershipDetail("", "")
        } else GrpMembershipDetail(
                groupName = groupMembershipDTO.groupName ?: "",
                groupMembershipState = groupMembershipDTO.groupMembershipState ?: ""
        )
    }

    /**
     * A missing entry gives empty text, ShippingStatus.NONE and inactive. A present one still
     * defaults each field on its own.
     */
    private fun toTrackInfo(trackInfoDTO: TrackInfoDTO?): TrackInfo {
        return if (trackInfoDTO == null) {
            TrackInfo("", "", "", ShippingStatus.NONE, false)
        } else TrackInfo(
                orderStatus = trackInfoDTO.orderStatus ?: "",
                deliveryheaderText = trackInfoDTO.deliveryheaderText ?: "",
                deliveryDesc = trackInfoDTO.deliveryDesc ?: "",
                shippingStatus = ShippingStatus.forShippingStatus(trackInfoDTO.shippingStatus),
                active = trackInfoDTO.active ?: false
        )
    }

    private fun toShippingAddress(shippingAddressDTO: ShippingAddressDTO?): ShippingAddress {
        return if (shippingAddressDTO == null) {
            // Never returns null: a missing address gives all-empty
            // fields. When the DTO is present, addressLine2 may still be null.
            ShippingAddress("", "", "", "", "", "")
        } else ShippingAddress(
                shippingStreet = shippingAddressDTO.shippingStreet ?: "",
                shippingStreetLineTwo = shippingAddressDTO.shippingStreetLineTwo,
                zip = shippingAddressDTO.zip ?: "",
                state = shippingAddressDTO.state ?: "",
                city = shippingAddressDTO.city ?: "",
                street = shippingAddressDTO.street ?: ""
        )
    }

    /**
     * Mirrors toShippingAddress: a missing DTO gives all-empty fields, and billingStreetLineTwo
     * may still be null when the DTO is present.
     */
    private fun toBillingAddress(billingAddressDTO: BillingAddressDTO?): BillingAddress {
        return if (billingAddressDTO == null) {
            BillingAddress("", "", "", "", "", "")
        } else BillingAddress(
                billingStreet = billingAddressDTO.billingStreet ?: "",
                billingStreetLineTwo = billingAddressDTO.billingStreetLineTwo,
                zip = billingAddressDTO.zip ?: "",
                state = billingAddressDTO.state ?: "",
                city = billingAddressDTO.city ?: "",
                street = billingAddressDTO.street ?: ""
        )
    }

    @FromJson
    fun deserialize(orderReturnStatusDTO: OrderReturnStatusDTO): OrderReturnStatus {
        // Only warehouseStatus and phoneDetails are converted; the other fields are copied as they
        // are, nulls included.
        return with(orderReturnStatusDTO) {
            OrderReturnStatus(
                    warehouseStatus = ReturnStatus.forReturnType(warehouseStatus),
                    warehouseReceivedDate = warehouseReceivedDate,
                    rmaNumber = rmaNumber,
                    phoneDetails = toPhoneDetails(phoneDetails),
                    phoneCondition = phoneCondition,
                    payOffStatus = payOffStatus,
                    offerAmount = offerAmount,
                    loanAmountPaidOff = loanAmountPaidOff
            )
        }
    }

    /**
     * Always returns a PhoneDetails, even for a null DTO; in that case the serial number and
     * make/model fields are null.
     */
    fun toPhoneDetails(phoneDetails: PhoneDetailsDTO?): PhoneDetails {
        return PhoneDetails(phoneDetails?.serialNumber, toMakeModel(phoneDetails?.makeModel))
    }

    fun toMakeModel(makeModel: MakeModelDTO?): MakeModel {
        // The model is passed before the make, so the order of these two arguments must follow
        // MakeModel's constructor.
        return MakeModel(makeModel?.model, makeModel?.make)
    }

    /**
     * Copies the four fields positionally. modalContent stays as raw JSON text, which
     * buildAppliedPromoCodes later parses from the DTO.
     */
    fun toPromoContent(promoContentDTO: PromoContentDTO) = with(promoContentDTO) {
        PromoContent(promoCode, name, modalContent, description)
    }

}

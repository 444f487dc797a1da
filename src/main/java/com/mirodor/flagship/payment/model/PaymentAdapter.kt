/*
 * Converts between the JSON transfer objects of the payment API and the app's payment models, as a
 * set of Moshi adapter methods. Moshi chooses a @FromJson or @ToJson method by its parameter and
 * return types, and nested objects are converted by calling the matching overload directly, such
 * as a statement response calling the event overload for each element. Wire strings such as
 * autopay states, payment kinds, event labels and tax types live as constants in the companion.
 * The class holds no state between calls, so the methods can be called in any order. Unknown wire
 * values become null, OTHER, FAILURE or UNKNOWN, depending on the method.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.Addresses
import java.math.BigDecimal
import logging.core.Logger
import kotlin.text.trim

/**
 * Holds only conversion methods and companion constants, so one instance can be registered with
 * Moshi and shared.
 */
class PaymentAdapter {

    /**
     * Wire strings matched against incoming JSON and written back out. Changing one changes both
     * directions for that field.
     */
    companion object {
        private const val STATUS_AUTOPAY_ON_VALUE = "on"
        private const val STATUS_AUTOPAY_OFF_VALUE = "off"

        private const val PAYMENT_TYPE_PAYPAL = "paypal"
        private const val PAYMENT_TYPE_CREDIT_CARD = "creditcard"
        private const val PAYMENT_TYPE_VENMO = "venmo"

        private const val MTX_EVENT_TYPE_PURCHASE = "MtxPurchaseEvent"
        private const val MTX_EVENT_TYPE_AUTHORIZATION = "MtxPaymentAuthorizationEvent"
        private const val MTX_EVENT_TYPE_RECURRING = "MtxRecurringEvent"

        private const val TAX_TYPE_FEE = "fee"
        private const val TAX_TYPE_TAX = "tax"

        /**
         * The lower-case event labels are compared after the incoming label is lower-cased, so
         * they must stay lower case or they will never match.
         */
        private const val purchase = "device purchase"
        private const val insuranceRefund = "insurance refund"
        private const val deviceReturn = "device return"
        /**
         * The literal "--" label maps to FAILURE; unrecognised labels also map to FAILURE.
         */
        private const val failure = "--"
        private const val gift_from = "gift from"
        private const val gift_to = "gift to"
        private const val charge = "charge"
        private const val refund = "refund"
        private const val paymentAuthorization = "authorization"
        private const val payment = "payment"
        private const val credit = "credit"
        private const val serviceRefund = "service refund"
        private const val deviceRefund = "device refund"
        private const val autoPay = "autopay charge"

        /**
         * The expired flag travels as the text "true" or "false" rather than a JSON boolean.
         */
        private const val TRUE = "true"
        private const val FALSE = "false"
    }

    @FromJson
    fun deserialize(value: AutoPayDTO): AutoPay? {
        // The status match is exact and case-sensitive. For example, "ON" matches neither
        // constant, so it is logged and null is returned.
        return when(value.status) {
            STATUS_AUTOPAY_ON_VALUE -> {
                AutoPay(true)
            }

            STATUS_AUTOPAY_OFF_VALUE -> {
                AutoPay(false)
            }
            else -> {
                Logger.log("[deserialize] unknown status value of '${value.status}'")
                null
            }
        }
    }

    @ToJson
    fun serialize(value: AutoPay): AutoPayDTO {
        // Only the two known states are ever written, so a value produced here always reads back
        // through deserialize.
        return if(value.enabled) {
            AutoPayDTO(STATUS_AUTOPAY_ON_VALUE)
        } else {
            AutoPayDTO(STATUS_AUTOPAY_OFF_VALUE)
        }
    }

    @FromJson
    fun deserialize(value: PaymentTypeDTO): PaymentType? {
        // The kind is lower-cased before matching, so "CreditCard" and "CREDITCARD" both reach the
        // credit card branch. Unknown kinds return null without logging, unlike autopay status.
        return when(value.kind.toLowerCase()) {
            PAYMENT_TYPE_CREDIT_CARD -> {
                // Both last4 and lastFour are carried through unchanged. Expired is true only for
                // the exact text "true"; "TRUE" or a missing value gives false.
                PaymentTypeCreditCard(value.last4, value.lastFour, value.cardType, value.cardHolderName, value.expirationDate, value.expired == TRUE, value.token, value.isDefault, value.resourceId)
            }
            PAYMENT_TYPE_PAYPAL -> {
                PaymentTypePaypal(value.email, value.token, value.isDefault, value.resourceId)
            }
            PAYMENT_TYPE_VENMO -> {
                PaymentTypeVenmo(value.sourceDescription, value.username, value.userId, value.token, value.isDefault, value.resourceId)
            }
            else -> {
                null
            }
        }
    }

    @ToJson
    fun serialize(value: PaymentType): PaymentTypeDTO {
        // The when has no else branch, so it compiles only while these three classes cover every
        // PaymentType. A new subtype needs a branch here, and its kind string must be one that
        // deserialize accepts.
        return when (value) {
            is PaymentTypeCreditCard -> PaymentTypeDTO(
                PAYMENT_TYPE_CREDIT_CARD,
                value.token,
                value.isDefault,
                value.resourceId,
                last4 = value.last4,
                lastFour = value.lastFour,
                cardType = value.cardType,
                cardHolderName = value.cardHolderName,
                expirationDate = value.expirationDate,
                expired = if (value.expired) TRUE else FALSE
            )
            is PaymentTypePaypal -> PaymentTypeDTO(
                PAYMENT_TYPE_PAYPAL,
                value.token,
                value.isDefault,
                value.resourceId,
                email = value.email
            )
            is PaymentTypeVenmo -> PaymentTypeDTO(
                PAYMENT_TYPE_VENMO,
                value.token,
                value.isDefault,
                value.resourceId,
                sourceDescription = value.sourceDescription,
                username = value.username,
                userId = value.userId
            )
        }
    }

    @FromJson
    fun deserialize(value: BillingStatementsResponseDTO): BillingStatementsResponse {

        // A missing chargeEvent array yields an empty list rather than null.
        val mtxList: MutableList<MtxEventV1> = mutableListOf()

        // Each element goes through the MtxEventDTO overload, so unknown event types become OTHER
        // and a null amount becomes zero.
        value.chargeEvent?.forEach () {
            mtxList.add(deserialize(it))
        }

        return BillingStatementsResponse(
            chargeEvent = mtxList
        )
    }

    @FromJson
    fun deserialize(value: DueDateDTO): DueDate {
        // A null credits array becomes an empty list. serialize then writes an empty array, so a
        // missing field does not round-trip as missing.
        val creditList: MutableList<Credit> = mutableListOf()
        value.credits?.forEach() {
            creditList.add(deserialize(it))
        }
        // The wire names enableManualPay and enableCashPayment become manualPayEnabled and
        // cashPaymentEnabled. A null redeemedCredits is stored as zero.
        return DueDate(
            totalAmount = value.totalAmount,
            chargeAmount = value.chargeAmount,
            dueDate = value.dueDate,
            manualPayEnabled = value.enableManualPay,
            accountBalance = value.accountBalance,
            goodwillCredits = value.goodwillCredits,
            referralCredits = value.referralCredits,
            groupCredits = value.groupCredits,
            totalMembersInGroup = value.totalMembersInGroup,
            creditList = creditList,
            redeemedCredits = value.redeemedCredits ?: BigDecimal.ZERO,
            cashPaymentEnabled = value.enableCashPayment,
            cashPaymentMessage = value.cashPaymentMessage
        )
    }

    @ToJson
    fun serialize(value: DueDate): DueDateDTO {
        // Mirrors the deserialize overload field by field. Each Credit is rebuilt as a CreditDto
        // with the same two fields.
        return DueDateDTO(
            redeemedCredits = value.redeemedCredits,
            totalAmount = value.totalAmount,
            dueDate = value.dueDate,
            chargeAmount = value.chargeAmount,
            enableManualPay = value.manualPayEnabled,
            accountBalance = value.accountBalance,
            goodwillCredits = value.goodwillCredits,
            referralCredits = value.referralCredits,
            groupCredits = value.groupCredits,
            totalMembersInGroup = value.totalMembersInGroup,
            credits = value.creditList.map { CreditDto(it.credits, it.discountText) },
            enableCashPayment = value.cashPaymentEnabled,
            cashPaymentMessage = value.cashPaymentMessage
        )
    }

    @FromJson
    fun deserialize(value: CreditDto): Credit {
        return Credit(
            credits = value.credits,
            discountText = value.discountText
        )
    }

    /**
     * Unlike PaymentType, the kind is copied verbatim, so any kind string survives a round trip.
     * Expired is written back as "true" or "false".
     */
    @ToJson
    fun serialize(value: VisiblePaymentMethod): VisiblePaymentMethodDTO {
        return VisiblePaymentMethodDTO(
            kind = value.kind,
            token = value.token,
            isDefault = value.isDefault,
            resourceId = value.resourceId,
            lastFour = value.lastFour,
            cardType = value.cardType,
            cardHolderName = value.cardHolderName,
            expirationDate = value.expirationDate,
            expired = if (value.expired) TRUE else FALSE,
            email = value.email,
            sourceDescription = value.sourceDescription,
            username = value.username,
            userId = value.userId
        )
    }

    /**
     * Both addresses receive the same first and last name. The service address is sent as the
     * billing address.
     */
    @ToJson
    fun serialize(value: ManualPayRequest): ManualPayRequestDto {
        return ManualPayRequestDto(
            chargeAmount = value.chargeAmount,
            deviceData = value.deviceData,
            billingAddress = serialize(value.addresses.serviceAddress, value.firstName, value.lastName),
            shippingAddress = serialize(value.addresses.shippingAddress, value.firstName, value.lastName)
        )
    }

    /**
     * The names come only from the billing address, so any names on the shipping address are
     * dropped. The billing address becomes serviceAddress, mirroring serialize.
     */
    @FromJson
    fun deserialize(value: ManualPayRequestDto): ManualPayRequest {
        return ManualPayRequest(
            chargeAmount = value.chargeAmount,
            deviceData = value.deviceData,
            addresses = Addresses(shippingAddress = deserialize(value.shippingAddress), serviceAddress = deserialize(value.billingAddress)),
            firstName = value.billingAddress.firstName,
            lastName = value.billingAddress.lastName
        )
    }

    /**
     * The whole street text goes into streetLine1 and streetLine2 is not set. After a round trip,
     * two street lines therefore end up merged into one.
     */
    private fun deserialize(address: ManualPayAddressDto): AddressDetails {
        return AddressDetails(streetLine1 = address.fullStreetAddress, city = address.city, state = address.state,
            zip = address.zip, countryCode = address.countryCode)
    }

    /**
     * The two street lines are joined with a space and trimmed. For example, "12 Main St" and "Apt
     * 4" give "12 Main St Apt 4", while "12 Main St" and "" give "12 Main St" with no trailing
     * space.
     */
    private fun serialize(address: AddressDetails, firstName: String, lastName: String): ManualPayAddressDto {
        return ManualPayAddressDto(
            firstName = firstName,
            lastName = lastName,
            fullStreetAddress = (address.streetLine1 + " " + address.streetLine2).trim(),
            city = address.city,
            state = address.state,
            zip = address.zip,
            countryCode = address.countryCode
        )
    }

    @FromJson
    fun deserialize(value: VisiblePaymentMethodDTO): VisiblePaymentMethod {
        return VisiblePaymentMethod(
            lastFour = value.lastFour,
            cardType = value.cardType,
            cardHolderName = value.cardHolderName,
            expirationDate = value.expirationDate,
            expired = value.expired == TRUE,
            email = value.email,
            sourceDescription = value.sourceDescription,
            username = value.username,
            userId = value.userId,
            kind = value.kind,
            token = value.token,
            isDefault = value.isDefault,
            resourceId = value.resourceId
        )
    }

    fun deserialize(paymentMethodDTOList: List<VisiblePaymentMethodDTO>, enableNewPaymentMethod: Boolean): RevisedPaymentMethodStructure {
        val result: MutableList<VisiblePaymentMethod> = mutableListOf()

        paymentMethodDTOList.forEach {
            result.add(deserialize(it))
        }

        return RevisedPaymentMethodStructure(
            paymentMethods = result,
            enableNewPaymentMethod = enableNewPaymentMethod
        )
    }

    @FromJson
    fun deserialize(value: MtxEventDTO): MtxEventV1 {

        // The event type must match one of the three constants exactly, including case; anything
        // else becomes OTHER.
        val type = when (value.eventType) {
            MTX_EVENT_TYPE_AUTHORIZATION -> {
                MtxEventV1.EventType.AUTHORIZATION
            }
            MTX_EVENT_TYPE_PURCHASE -> {
                MtxEventV1.EventType.PURCHASE
            }
            MTX_EVENT_TYPE_RECURRING -> {
                MtxEventV1.EventType.RECURRING
            }
            else -> {
                MtxEventV1.EventType.OTHER
            }
        }

        // A null chargeAmount becomes zero, so consumers can sum amounts without null checks.
        return MtxEventV1(
            eventType = type,
            eventTime = value.eventTime,
            chargeAmount = value.chargeAmount ?: BigDecimal.ZERO,
            eventId = value.eventId
        )
    }

    /**
     * Same pattern as the V1 response: a missing array gives an empty list, and each element goes
     * through the MtxEventV2DTO overload.
     */
    @FromJson
    fun deserialize(value: BillingStatementsResponseV2DTO): BillingStatementsResponseV2 {

        val mtxList: MutableList<MtxEventV2> = mutableListOf()

        value.chargeEvent?.forEach () {
            mtxList.add(deserialize(it))
        }

        return(
                BillingStatementsResponseV2(mtxList)
                )
    }

    @FromJson
    fun deserialize(value: MtxEventV2DTO): MtxEventV2 {

        // The label is lower-cased once per match. For example, "Device Purchase" becomes "device
        // purchase" and maps to PURCHASE, while an unlisted label such as "fee" falls to FAILURE
        // just like "--".
        val eventType = when (value.eventType.toLowerCase()){
            insuranceRefund -> {
                MtxEventV2.EventType.INSURANCE_REFUND
            }
            gift_to -> {
                MtxEventV2.EventType.GIFT_TO
            }
            gift_from -> {
                MtxEventV2.EventType.GIFT_FROM
            }
            deviceReturn -> {
                MtxEventV2.EventType.DEVICERETURN
            }
            paymentAuthorization -> {
                MtxEventV2.EventType.AUTHORIZATION
            }
            purchase -> {
                MtxEventV2.EventType.PURCHASE
            }
            refund -> {
                MtxEventV2.EventType.REFUND
            }
            payment -> {
                MtxEventV2.EventType.PAYMENT
            }
            charge -> {
                MtxEventV2.EventType.CHARGE
            }
            autoPay -> {
                MtxEventV2.EventType.AUTOPAY
            }
            deviceRefund -> {
                MtxEventV2.EventType.DEVICE_REFUND
            }
            serviceRefund -> {
                MtxEventV2.EventType.SERVICE_REFUND
            }
            credit -> {
                MtxEventV2.EventType.CREDIT
            }
            failure -> {
                MtxEventV2.EventType.FAILURE
            }
            else -> {
                MtxEventV2.EventType.FAILURE
            }
        }

        // The category is a second, separate match on the same lower-cased label. Only six labels
        // get a category: insurance, device and service refunds and plain refund map to REFUND,
        // and charge and payment map to CHARGE. For example, "autopay charge" gets type AUTOPAY
        // but category UNKNOWN.
        val category = when (value.eventType.toLowerCase()) {
            insuranceRefund -> {
                MtxEventV2.EventTypeCategory.REFUND
            }
            refund -> {
                MtxEventV2.EventTypeCategory.REFUND
            }
            charge -> {
                MtxEventV2.EventTypeCategory.CHARGE
            }
            payment -> {
                MtxEventV2.EventTypeCategory.CHARGE
            }
            deviceRefund -> {
                MtxEventV2.EventTypeCategory.REFUND
            }
            serviceRefund -> {
                MtxEventV2.EventTypeCategory.REFUND
            }
            else -> {
                MtxEventV2.EventTypeCategory.UNKNOWN
            }
        }

            // orderId and details are passed through unchanged; only the amount gets a zero
            // default.
            return MtxEventV2 (
                eventType = eventType,
                eventTypeCategory = category,
                eventTime = value.eventTime,
                chargeAmount = value.chargeAmount ?: BigDecimal.ZERO,
                eventId = value.eventId,
                orderId = value.orderId,
                details = value.details
            )
    }

    @FromJson
    fun deserialize(value: StatementDetailsDTO): StatementDetails {

        // Missing totals count as zero before they are added. For example, a tax of 1.50 and a
        // null fee give a combined 1.50, while 1.50 and 0.25 give 1.75.
        val totalTaxAmount = value.totalTaxAmount ?: BigDecimal.ZERO
        val totalFeeAmount = value.totalFeeAmount ?: BigDecimal.ZERO

        // Missing tax item or discount arrays become empty lists, and each element is converted
        // through its own overload.
        val taxItemList: MutableList<TaxItem> = mutableListOf()

        value.sumTaxItemList?.forEach {
            taxItemList.add(deserialize(it))
        }

        val discountList: MutableList<DiscountList> = mutableListOf()

        value.discountList?.forEach {
            discountList.add(deserialize(it))
        }


        // A missing classCode becomes an empty type string, and the money fields default to zero.
        // noticeText and totalMembersInGroup may stay null.
        return StatementDetails(
            type = value.classCode ?: "",
            grossPrice = value.grossPrice ?: BigDecimal.ZERO,
            discountPrice = value.discountPrice ?: BigDecimal.ZERO,
            totalTaxAndFeeAmount = totalTaxAmount + totalFeeAmount,
            totalRevenueAmount = value.modifiedDisplayNetRevenue ?: BigDecimal.ZERO,
            insInsuranceAmount = value.insInsuranceAmount ?: BigDecimal.ZERO,
            insServiceContractAmount = value.insServiceContractAmount ?: BigDecimal.ZERO,
            noticeText = value.noticeText,
            taxItemList = taxItemList,
            totalMembersInGroup = value.totalMembersInGroup,
            discountList = discountList
        )
    }

    /**
     * Reading this output back gives the same combined total, because the null fee is read as
     * zero. Tax item types are written as their lower-cased enum names, so TAX, FEE and OTHER
     * become "tax", "fee" and "other".
     */
    @ToJson
    fun serialize(value: StatementDetails): StatementDetailsDTO {
        // The tax and fee total goes back as the tax amount; the fields StatementDetails drops stay null.
        return StatementDetailsDTO(
            msgId = null,
            customerType = null,
            planId = null,
            grossPrice = value.grossPrice,
            discountPrice = value.discountPrice,
            geocode = null,
            taxTreatment = null,
            classCode = value.type,
            totalTaxAmount = value.totalTaxAndFeeAmount,
            totalFeeAmount = null,
            totalNetRevenue = null,
            modifiedDisplayNetRevenue = value.totalRevenueAmount,
            noticeText = value.noticeText,
            sumTaxItemList = value.taxItemList?.map { TaxItemDTO(it.type?.name?.toLowerCase(), null, it.description, it.amount) },
            insInsuranceAmount = value.insInsuranceAmount,
            insServiceContractAmount = value.insServiceContractAmount,
            totalMembersInGroup = value.totalMembersInGroup,
            discountList = value.discountList?.map { DiscountListDTO(it.name, it.value) }
        )
    }

    @FromJson
    fun deserialize(value: TaxItemDTO): TaxItem {
        // The match is exact and case-sensitive against "tax" and "fee". Any other string,
        // including null, becomes OTHER.
        val type = when (value.sumTaxItemType) {
            TAX_TYPE_TAX -> {
                TaxItem.TaxType.TAX
            }
            TAX_TYPE_FEE -> {
                TaxItem.TaxType.FEE
            }
            else -> {
                TaxItem.TaxType.OTHER
            }
        }

        // sumDescription and sumTaxAmount are renamed to description and amount without defaults.
        return TaxItem(
            type = type,
            description = value.sumDescription,
            amount = value.sumTaxAmount
        )
    }

    @FromJson
    fun deserialize(value: DiscountListDTO): DiscountList {

        // Copies both fields unchanged, with no defaults.
        return DiscountList(
            name = value.name,
            value = value.value
        )

    }

    /**
     * The raw DTO is kept alongside the converted items, so serialize can rebuild the wire form
     * from the model.
     */
    @FromJson
    fun deserialize(value: PaymentHistoryDto): PaymentHistory {
        return PaymentHistory(
            respDto = value,
            items = deserializeHistoryList(value.items)
        )
    }

    @ToJson
    fun serialize(value: PaymentHistory): PaymentHistoryDto {
        // Builds the DTO by calling serialize on a fresh PaymentHistoryDto with a null argument
        // and casting the result to PaymentHistoryDto.
        return PaymentHistoryDto(null).serialize(value) as PaymentHistoryDto
    }

    /**
     * A null list stays null rather than becoming empty, unlike the statement and due-date lists
     * above.
     */
    fun deserializeHistoryList(value: List<PaymentHistoryItemDto>?): List<PaymentHistoryItem>? {
        return value?.map { deserialize(it) }
    }

    /**
     * This method has no annotation, so Moshi does not pick it; items are converted only through
     * deserializeHistoryList.
     */
    fun deserialize(value: PaymentHistoryItemDto): PaymentHistoryItem {
        return PaymentHistoryItem(
            type = value.type,
            title = value.title,
            desc = value.desc,
            value = value.value,
            valueIcon = value.valueIcon,
            actionMap = value.actionMap
        )
    }


    /**
     * Same pattern as payment history: the raw DTO is kept and its items are converted separately.
     */
    @FromJson
    fun deserialize(value: PaymentStatementDto): PaymentStatement {
        return PaymentStatement(
            respDto = value,
            items = deserializeStatementItems(value.items)
        )
    }

    @ToJson
    fun serialize(value: PaymentStatement): PaymentStatementDto {
        // Uses the same fresh-instance-and-cast pattern as the payment history serialize.
        return PaymentStatementDto(null).serialize(value) as PaymentStatementDto
    }

    fun deserializeStatementItems(value: List<PaymentStatementItemDto>?): List<PaymentStatementItem>? {
        // mapNotNull drops items whose type is unknown or null, so the result can be shorter than
        // the input. A null input list returns null.
        return value?.mapNotNull { deserialize(it) }
    }

    @FromJson
    fun deserialize(value: PaymentStatementItemDto): PaymentStatementItem? {
        // The type is lower-cased before matching, so "Heading" yields a header item. A null type
        // compares as null and falls to the else branch.
        return when (value.type?.toLowerCase()) {
            "heading" -> {
                PaymentStatementItemHeader(
                    title = value.title
                )
            }
            "item" -> {
                PaymentStatementItemItem(
                    title = value.title,
                    value = value.value,
                    icon = value.icon
                )
            }
            "breakdown" -> {
                // Breakdown children come from the nested items, converted recursively.
                PaymentStatementItemBreakdown(
                    title = value.title,
                    value = value.value,
                    children = deserializeStatementBreakdownList(value.items)
                )
            }
            "footer" -> {
                PaymentStatementItemFooter(
                    title = value.title,
                    value = value.value,
                    desc = value.desc,
                    bottomLink = value.bottomLink
                )
            }
            else -> {
                null
            }
        }
    }

    /**
     * Takes a nullable item and returns null for null or an unlisted subtype. A breakdown is
     * written with items set to null, so its children are not included in the output.
     */
    @ToJson
    fun serialize(value: PaymentStatementItem?): PaymentStatementItemDto? {
        return when (value) {
            is PaymentStatementItemHeader -> {
                PaymentStatementItemDto(
                    type = "heading",
                    title = value.title
                )
            }
            is PaymentStatementItemItem -> {
                PaymentStatementItemDto(
                    type = "item",
                    icon = value.icon,
                    title = value.title,
                    value = value.value
                )
            }
            is PaymentStatementItemBreakdown -> {
                PaymentStatementItemDto(
                    type = "breakdown",
                    title = value.title,
                    value = value.value,
                    items = null
                )
            }
            is PaymentStatementItemFooter -> {
                PaymentStatementItemDto(
                    type = "footer",
                    title = value.title,
                    desc = value.desc,
                    value = value.value,
                    bottomLink = value.bottomLink
                )
            }
            else -> {
                null
            }
        }
    }

    /**
     * Each child converts its own nested items by calling this method again, so the depth follows
     * the JSON nesting. Recursion stops where items is null, and that child gets null children.
     */
    fun deserializeStatementBreakdownList(value: List<PaymentStatementSubItemDto>?): List<PaymentStatementItemBreakdownChild>? {
        return value?.map {
            PaymentStatementItemBreakdownChild(
                title = it.title,
                value = it.value,
                children = deserializeStatementBreakdownList(it.items)
            )
        }
    }
}

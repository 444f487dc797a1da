/*
 * Builds commerce analytics data from a signup supplement, turning each missing field into an
 * empty string or list. The payment type feeds two mappings: one gives the method value and the
 * other gives the type value. The port flow becomes a y/n indicator, and the purchase type is
 * always "new service".
 */
package com.mirodor.flagship.core.analytics.events

import com.mirodor.flagship.payment.model.PaymentType
import com.mirodor.flagship.payment.model.PaymentTypeCreditCard
import com.mirodor.flagship.payment.model.PaymentTypePaypal
import com.mirodor.flagship.payment.model.PaymentTypeVenmo
import com.mirodor.flagship.servicesignup.general.model.NumberPortType
import com.mirodor.flagship.servicesignup.general.model.ServiceSignupInfoSupplement
import java.util.Locale

fun ServiceSignupInfoSupplement.toTealiumCommerceData(): TealiumCommerceData {
    // Card payments report the card type; lowercasing is locale-independent.
    val paymentMethod: String = paymentType?.toTealiumPaymentMethodValue()?.lowercase(Locale.ROOT) ?: ""
    // A credit card reports CreditCard's value here, while paymentMethod above carries the card
    // type itself.
    val paymentType: String = paymentType?.toTealiumPaymentType()?.value ?: ""

    val productId = planProduct?.itemId ?: ""
    // Filtering drops an empty id, so the list holds zero or one entry.
    val planIdList =  listOf(productId).filter{ it.isNotEmpty() }
    val planName = planProduct?.name ?: ""
    val planNameList = listOf(planName).filter{ it.isNotEmpty() }
    val portCarrier = portCarrier ?: ""
    // Any other flow value, such as UNKNOWN, gives an empty indicator.
    val portInd = when(mdnFlow) {
            NumberPortType.NEW_NUMBER -> "n"
            NumberPortType.PORT_NUMBER -> "y"
            else -> ""
    }
    val purchaseId = cartId ?: ""

    return TealiumCommerceData(
        paymentMethod = paymentMethod,
        paymentType = paymentType,
        planIdList = planIdList,
        planNameList = planNameList,
        portCarrier = portCarrier,
        portInd = portInd,
        purchaseId = purchaseId,
        purchaseType = "new service"
    )
}

/**
 * This when has no else branch, so these three subtypes must cover every PaymentType. Only card
 * payments pass through a string from the payment itself.
 */
fun PaymentType.toTealiumPaymentMethodValue(): String {
    return when (this) {
        is PaymentTypeCreditCard -> this.cardType
        is PaymentTypeVenmo -> PaymentMethod.Venmo.value
        is PaymentTypePaypal -> PaymentMethod.Paypal.value
    }
}

/**
 * Differs from the method value only for cards, which report CreditCard here instead of the card
 * type.
 */
fun PaymentType.toTealiumPaymentType(): PaymentMethod {
    return when (this) {
        is PaymentTypeCreditCard -> PaymentMethod.CreditCard
        is PaymentTypeVenmo -> PaymentMethod.Venmo
        is PaymentTypePaypal -> PaymentMethod.Paypal
    }
}

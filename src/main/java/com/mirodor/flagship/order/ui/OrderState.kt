/*
 * Defines the states an order screen can be in: filled order details, an error carrying a
 * GeneralError, or idle, and all of them extend MessageState. Because the class is sealed, a when
 * over OrderState can cover every case without an else branch.
 */
package com.mirodor.flagship.order.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class OrderState : MessageState() {
    /**
     * Every field is a var with a default, so an empty instance can be made first and filled in
     * step by step; data-class equality compares the values the fields hold at that moment.
     */
    data class OrderInfo(
        var orderNumber: String = "",
        var shippingHeading: String = "",
        var shippingDesc: String = "",
        var trackingUrl: String? = null,
        var productHeading: String = "",
        var productImageUrl: String? = null,
        var productName: String = "",
        var productPrice: String = "",
        var productDesc: String? = null,
        var productStrikePrice: String? = null,
        var productSubTotal: String? = null,
        var productBreakDowns: MutableList<SubTotalItem> = mutableListOf(),
        var totalPrice: String? = null,
        var noticeText: String? = null,
        var showFinanced: Boolean = false,
        var showReturnPolicy: Boolean = true,
        var productMethod: String? = null,
        var lastFour: String? = null,
        var purchaseType: String? = null,
        var email: String? = null,
        var userName: String? = null,
        var serialNumber: String? = null,
        var featureList: MutableList<featureItem> = mutableListOf()
    ) : OrderState() {

        /**
         * Children is nullable, so a breakdown line can hold null as well as an empty list, and
         * code reading it has to handle both.
         */
        data class SubTotalItem(
            val name: String,
            val value: String,
            val children: List<SubTotalSubItem>?
        )

        data class SubTotalSubItem(
            val name: String,
            val value: String
        )

        data class featureItem(
            val name: String,
            val img: String,
            val value: String
        )
    }

    data class ErrorState(val error: GeneralError = GeneralError()) : OrderState()

    object IdleState : OrderState()
}

/*
 * A closed set of MessageState subclasses for the phone number flow, so a `when` over them can be
 * exhaustive; only the last two states carry data, either new number choices or carrier items.
 */
package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.account.model.WrapperItem
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class PhoneNumberState : MessageState() {

    object Empty : PhoneNumberState()

    object Loading : PhoneNumberState()

    object Done : PhoneNumberState()

    data class Error(val error: GeneralError = GeneralError()) : PhoneNumberState()

    /**
     * The list is nullable, so consumers must handle null as well as empty.
     */
    data class PhoneNumberNewInfo(val newPhoneNumberList: List<CarrierShopPage.NumberSelection>?) : PhoneNumberState()

    data class OldNumberSuccessInfo(val oldNumberCarrier: List<WrapperItem>?) : PhoneNumberState()

}

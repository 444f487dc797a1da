/*
 * Defines the sign-in shop UI states as a sealed set extending FlowTemplateContent; the object
 * states hold no data, while the data-class states hold a response, an error or a user and are
 * compared by value.
 */
package com.mirodor.flagship.shop.signin

import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class ShopUiState : FlowTemplateContent() {
    object Idle : ShopUiState()

    object Empty : ShopUiState()
    data class ErrorState(val error: GeneralError = GeneralError()) : ShopUiState()
    object Loading : ShopUiState()
    /**
     * The user is private and defaults to null, so AccountData() is valid; equals and toString
     * still include it.
     */
    data class AccountData(private val user: User? = null) : ShopUiState()
    data class CtaSuccess(val response: NAFResponse) : ShopUiState()
    data class CtaError(val error: GeneralError = GeneralError()) : ShopUiState()
    object Done : ShopUiState()
    object Dismissed: ShopUiState()
    data class InfoError(val error: GeneralError = GeneralError()) : ShopUiState()
    data class InfoSuccess(val response: NAFResponse) : ShopUiState()
}

/*
 * States published by AccountFeaturesViewModel: Loading, Error with a GeneralError, or
 * ActiveFeatures holding the features it filtered to ACTIVE.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.AccountFeatures
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class FeaturesState : MessageState() {
    object Loading : FeaturesState()
    data class Error(val error: GeneralError = GeneralError()) : FeaturesState()
    data class ActiveFeatures(val features: AccountFeatures) : FeaturesState()
}

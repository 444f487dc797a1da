/*
 * Loads the account's features from the repository when the view model is created and publishes
 * them to uiModel as FeaturesState values. Observers get Loading first, then either the features
 * whose status is ACTIVE or an Error built from the failure.
 */
package com.mirodor.flagship.account.ui

import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import com.mirodor.flagship.account.model.AccountFeatures
import com.mirodor.flagship.account.model.FeatureStatus
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.toApiError

/**
 *  Generate the list of active account features
 *
 */
class AccountFeaturesViewModel (
    private val accountRepository: AccountRepository
) : BaseViewModel() {
    private val _uiModel = ConsumableLiveData<FeaturesState>()
    val uiModel: LiveData<FeaturesState> = _uiModel

    init {
        loadFeatures()
    }

    private fun loadFeatures() {
        // Loading is pushed straight into _uiModel on subscribe and is also emitted by startWith.
        // onErrorReturn turns any failure into an Error state, so the stream ends without an
        // error. The subscription goes into the BaseViewModel disposables.
        accountRepository.getAccountFeatures()
            .map<FeaturesState> { features ->
                FeaturesState.ActiveFeatures(AccountFeatures(features.filter { it.status == FeatureStatus.ACTIVE }))
            }
            .toObservable()
            .startWith(FeaturesState.Loading)
            .doOnSubscribe { _uiModel.accept(FeaturesState.Loading) }
            .onErrorReturn { FeaturesState.Error(it.toApiError().toGeneralError()) }
            .subscribe(_uiModel)
            .addTo(disposables)
    }
}

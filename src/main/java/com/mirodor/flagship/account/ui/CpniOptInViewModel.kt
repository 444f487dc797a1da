/*
 * Loads and updates the user's CPNI opt-in flag and pushes each step as an OptInViewState into
 * uiModel. It also exposes privacy URLs from the service settings and feature toggle checks from
 * remote config. Every load or update emits Loading first, then a result or an error state. Each
 * stream runs through runInBackgroundObservable with sessionManager and is added to disposables.
 * The YAHOO_SSO toggle, read on each load, picks which repository supplies the user, while updates
 * always go to accountRepository.
 */
package com.mirodor.flagship.account.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import account.impl.AccountRepository
import account.impl.AccountManager2
import timber.log.Timber

class CpniOptInViewModel(
    private val accountRepository: AccountRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val environmentRepository: ServiceConfig,
    private val ssoAccountRepo: AccountManager2
) : BaseViewModel() {

    /**
     * Written only by the streams below, which pass it straight to subscribe; outside code reads
     * it through uiModel.
     */
    private val _uiModel = ConsumableLiveData<OptInViewState>()
    val uiModel: LiveData<OptInViewState> = _uiModel

    fun getPrimaryEnvironmentUrl(): String = environmentRepository.settings.ccpaDataPrivacyUrl

    fun getSecondaryEnvironmentUrl(): String = environmentRepository.settings.doNotSellPersonalInfo

    fun getTertiaryEnvironmentUrl(): String = environmentRepository.settings.privacyPolicyUrl

    /**
     * Toggles are queried on each call rather than cached, so a changed remote value shows on the
     * next call.
     */
    fun isDoNotSellPersonalInfoEnabled(): Boolean =
        remoteConfigRepository.isEnabled(FeatureToggle.DONOT_SELL_PERSONAL_INFO)

    fun isCpniEnabled(): Boolean = remoteConfigRepository.isEnabled(FeatureToggle.ENABLE_CPNI)

    fun isDataAndPrivacyEnabled(): Boolean =
        remoteConfigRepository.isEnabled(FeatureToggle.ENABLE_DATA_AND_PRIVACY)

    fun loadOptInState() {
        // With Yahoo SSO the current user comes from the SSO repository
        if (remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO)) {
            // Maps the SSO user to its opt-in flag. toObservable lets Loading be emitted first.
            // onErrorReturn turns a failure into GetStateError, so observers get a state instead
            // of an error. An opted-in user gives Loading, then OptInStateChanged(true).
            ssoAccountRepo.getCurrentUser()
                .map<OptInViewState> { ssoUser -> OptInViewState.OptInStateChanged(ssoUser.account.isOptInToCpni) }
                .toObservable()
                .startWith(OptInViewState.Loading)
                .runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it, "[getOptInState] error retrieving CPNI opt-in state") }
                .onErrorReturn { OptInViewState.GetStateError(ApiErrors.toApiError(it).toGeneralError()) }
                .subscribe(_uiModel)
                .addTo(disposables)
        } else {
            // Same pipeline as the SSO branch, fed by the account repository's current user.
            accountRepository
                .getCurrentUser()
                .map<OptInViewState> { user -> OptInViewState.OptInStateChanged(user.account.isOptInToCpni) }
                .toObservable()
                .startWith(OptInViewState.Loading)
                .runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it, "[getOptInState] error retrieving CPNI opt-in state") }
                .onErrorReturn { OptInViewState.GetStateError(ApiErrors.toApiError(it).toGeneralError()) }
                .subscribe(_uiModel)
                .addTo(disposables)
        }
    }

    fun updateOptInState(state: Boolean) {
        // The update only signals completion, so toSingle turns success into Idle. The cast widens
        // it to OptInViewState so startWith and onErrorReturn can mix states. The result is
        // Loading, then Idle or UpdateError. The new flag is not read back here; loadOptInState
        // must be called to show it.
        accountRepository.updateOptInState(state)
            .doOnComplete { Timber.d("[updateOptInState] successfully updated CPNI opt-in state") }
            .toSingle { OptInViewState.Idle as OptInViewState }
            .toObservable()
            .startWith(OptInViewState.Loading)
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "[updateOptInState] error updating CPNI opt-in state") }
            .onErrorReturn { OptInViewState.UpdateError(ApiErrors.toApiError(it).toGeneralError()) }
            .subscribe(_uiModel)
            .addTo(disposables)
    }
}

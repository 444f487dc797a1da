/*
 * Backs a screen with feature-toggle checks and three observable streams: account data, store URL
 * and sign-out result. Each action method builds an Rx chain that runs on background schedulers
 * through schedulerProvider. Each chain logs a failure and turns it into a final UI state, so
 * observers never receive an error. The chain subscribes its private ConsumableLiveData directly,
 * and every subscription is added to disposables so it is tied to this ViewModel.
 */
package com.mirodor.flagship.prospective.ui

import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.account.navigation.LandingActivityNavigator
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.u.providers.StringSource
import com.mirodor.flagship.core.ui.SignOutableUiModel
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import timber.log.Timber

class ProspectiveViewModel constructor(
    private val omniscriptRepository: StringSource,
    landingScreenRoutingRepository: LandingActivityNavigator,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val accountRepository: AccountRepository,
    private val signOutManager: SignOutManager
) : BaseViewModel() {

    /**
     * Each stream is kept mutable and private; views observe only the read-only LiveData paired
     * with it.
     */
    private val storeUiState = ConsumableLiveData<OmniscriptStoreUiModel>()
    val storeUi: LiveData<OmniscriptStoreUiModel> = storeUiState

    private val accountUiState = ConsumableLiveData<AccountUiModel>()
    val accountUi:LiveData<AccountUiModel> = accountUiState

    private val signOutUi = ConsumableLiveData<SignOutableUiModel>()
    val signOutUiModel: LiveData<SignOutableUiModel> = signOutUi

    fun isNativeShopUpperFunnelEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.NATIVE_SHOP_UPPER_FUNNEL)
    }

    fun isShopEnabled(): Boolean {
        return remoteConfigRepository.isEnabled(FeatureToggle.SHOP)
    }

    /**
     * CPNI opt-in is reported as whatever the account repository's logged-in check returns.
     */
    fun isCpniOptedIn() = accountRepository.isLoggedIn()


    fun loadAccount() {
        runInBackgroundSingle(accountRepository.getCurrentUser(true), schedulerProvider)
            .map<AccountUiModel> {
                AccountUiModel.GetAccountData(user = it)
            }
            .toObservable()
            .startWith(AccountUiModel.Loading)
            .doOnError { Timber.e(it, "[getOptInState] error retrieving CPNI opt-in state") }
            .onErrorReturn {
                AccountUiModel.GetAccountData(user = null)
            }
            .subscribe(accountUiState)
            .addTo(disposables)
    }

    fun loadOmniscriptStoreUrl() {
        // The Single is converted to an Observable so that startWith can put Loading ahead of the
        // URL.
        omniscriptRepository.get().toObservable().map<OmniscriptStoreUiModel> { url -> OmniscriptStoreUiModel.OmniscriptUrl(url) }
            .runInBackgroundObservable(schedulerProvider)
            .startWith(OmniscriptStoreUiModel.Loading)
            .doOnError { Timber.e(it, "[retrieveOmniscriptStoreUrl] error retrieving Omniscript Store URL") }
            .onErrorReturn { OmniscriptStoreUiModel.Error() }
            .subscribe(storeUiState)
            .addTo(disposables)
    }

    /**
     * No Loading state is sent: observers get only SignedOut when the sign-out completes, or
     * SignOutFailed on error.
     */
    fun signOut() {
        runInBackgroundSingle(
            signOutManager.signOut()
                .doOnComplete { Timber.w("[signOut] log out successful") }
                .toSingle { SignOutableUiModel.SignedOut as SignOutableUiModel },
            schedulerProvider
        )
            .doOnError { Timber.e(it, "[signOut] error logging out") }
            .onErrorReturn { SignOutableUiModel.SignOutFailed }
            .subscribe(signOutUi)
            .addTo(disposables)
    }


}

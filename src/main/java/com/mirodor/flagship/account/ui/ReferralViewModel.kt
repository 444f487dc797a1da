/*
 * Supplies the referral screen with the user's referral code, the user's referral credit stats and
 * a share intent for the code. Both loads start in init, so they run as soon as the view model is
 * built. Each is an Rx chain that runs in the background with sessionManager, emits a starting
 * state, turns any error into an error state and feeds a ConsumableLiveData that is exposed as
 * read-only LiveData. Both subscriptions are added to disposables.
 */
package com.mirodor.flagship.account.ui

import android.content.Intent
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import account.impl.AccountService
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import timber.log.Timber

class ReferralViewModel(
    private val accountRepository: AccountRepository,
    private val referralRepository: AccountService,
    private val environmentRepository: ServiceConfig,
    private val remoteConfigRepository: RemoteConfigRepository
) : BaseViewModel() {
    private val _uiModel = ConsumableLiveData<StatsResult>()
    val creditsLiveData: LiveData<StatsResult> = _uiModel
    private val _referralCodeUiModel = ConsumableLiveData<ReferralState>()
    val referralCodeLiveData: LiveData<ReferralState> = _referralCodeUiModel

    init {
        retrieveReferralCode()
        loadReferralTotalCredits()
    }

    /**
     * Joins the configured base URL and path with no separator between them, so base "B" and path
     * "/r" give "B/r".
     */
    private fun buildShareBaseUrl(): String {
        return (environmentRepository.settings.referral.baseUrl +
                environmentRepository.settings.referral.path)
    }

    /**
     * Emits StatsLoading first, then either StatsSuccess with the stats fetched for the user's
     * email or StatsError built from the failure. Because of onErrorReturn, the LiveData receives
     * an error state rather than an error signal. The cast to StatsResult lets the loading and
     * error states share the stream.
     */
    private fun loadReferralTotalCredits() {
        accountRepository.getCurrentUser()
            .flatMap { user -> referralRepository.fetchStats(user.account.email) }
            .runInBackgroundSingle(sessionManager)
            .map { stats -> StatsResult.StatsSuccess(stats) as StatsResult }
            .toObservable()
            .startWith(StatsResult.StatsLoading)
            .doOnError { throwable -> Timber.e(throwable, "[loadReferralTotalCredits] error") }
            .onErrorReturn { throwable ->
                StatsResult.StatsError(throwable.toApiError().toGeneralError())
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    private fun retrieveReferralCode() {
        // Emits Idle first, then ReferralCodeInfo or, on failure, Error; the cast widens the type
        // so all three fit the stream.
        accountRepository.getCurrentUser()
            .map { user -> ReferralState.ReferralCodeInfo(user.account.referralCode) as ReferralState }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .startWith(ReferralState.Idle)
            .doOnError { throwable -> Timber.e(throwable, "[retrieveReferralCode] error retrieving referral code") }
            .onErrorReturn { throwable ->
                ReferralState.Error(throwable.toApiError().toGeneralError())
            }
            .subscribe(_referralCodeUiModel)
            .addTo(disposables)
    }

    /**
     * Appends the code after a slash, so base "B/r" and code "ABC" give "B/r/ABC". The result is
     * sent as plain text with the configured subject.
     */
    fun createShareIntent(code: String): Intent {
        val shareText = "${buildShareBaseUrl()}/$code"

        val txtIntent = Intent()
        txtIntent.action = Intent.ACTION_SEND
        txtIntent.putExtra(Intent.EXTRA_TEXT, shareText)
        txtIntent.putExtra(Intent.EXTRA_SUBJECT, environmentRepository.settings.referral.subject)
        txtIntent.type = "text/plain"

        return txtIntent
    }

    /**
     * Reads the GROUPS feature toggle from remote config on each call.
     */
    fun isGroupsEnabled(): Boolean = remoteConfigRepository.shouldUse(FeatureToggle.GROUPS)
}

package com.mirodor.flagship.shop

import android.content.Context
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import c.r.h.s.compat.device.IntentProvider
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import timber.log.Timber

/**
 * A view model to handle logic involving the OmniScript landing page.
 */
class OmniscriptLandingViewModel(
    private val omniscriptLandingScreenRoutingRepository: IntentProvider,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    /**
     * The only writer of uiModel: each pipeline below subscribes it directly, so observers receive
     * every emitted state, including errors.
     */
    private val _uiModel = ConsumableLiveData<ShopUiModel>()

    /**
     * A live data instance to show the current UI State
     */
    val uiModel: LiveData<ShopUiModel> = _uiModel

    /** A flag indicating if we're processing a request to route to a new page */
    private var navigating = false

    /**
     * Given a firebase token, logs in and publishes the resulting account data.
     */
    fun loginWithToken(token: String) {
        // onErrorReturn turns any failure into an Error state, so the stream completes normally
        // and the UI always gets a final state.
        accountRepository.getUserById(token)
            .map { ShopUiModel.AccountData(it) as ShopUiModel }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .onErrorReturn {
                // HTTP failures carry an API error that is mapped to a GeneralError; any other
                // throwable falls back to its localizedMessage, which may be null.
                if (it is WrappedHttpException) {
                    val apiError = it.toApiError()
                    Timber.e(it, "[loginWithToken] error logging in: $apiError")
                    ShopUiModel.Error(apiError.toGeneralError())
                } else {
                    Timber.e(it, "[loginWithToken] error logging in: ${it.localizedMessage}")
                    ShopUiModel.Error(GeneralError(it.localizedMessage))
                }
            }.subscribe(_uiModel)
            .addTo(disposables)
    }

    /**
     * Uses the omniscriptLandingScreenRoutingRepository to create an Intent then publishes a UI State to navigate
     * to that specified intent.
     */
    fun navigateToAccountPage(context: Context) {
        // Ignores repeat taps while a request is in flight; doFinally clears the flag on success,
        // error or disposal, so a failure never leaves navigation blocked.
        if (!navigating) {
            Timber.d("[navigateToAccountPage]")
            // set a boolean to not trigger this if one is being processed
            navigating = true
            // Loading is emitted first, then the intent with an extra asking the target to show
            // the account view.
            omniscriptLandingScreenRoutingRepository.createIntent(context)
                .map { ShopUiModel.AccountIntentInfo(it.putExtra("extra_display_account_view", true)) as ShopUiModel }
                .toObservable()
                .startWith(ShopUiModel.Loading)
                .runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it, "[navigateToAccountPage] error finding landing page for account view") }
                .doFinally { navigating = false }
                .onErrorReturn { ShopUiModel.Error(it.toApiError().toGeneralError()) }
                .subscribe(_uiModel)
                .addTo(disposables)
        } else {
            Timber.d("[navigateToAccountPage] still processing; ignoring tap")
        }
    }

    /**
     * Uses the omniscriptLandingScreenRoutingRepository to create an Intent then publishes a UI State to navigate
     * to that specified intent.
     */
    fun navigateToLandingPage(context: Context) {
        // Shares the navigating flag with navigateToAccountPage, so either navigation in flight
        // blocks the other.
        if (!navigating) {
            Timber.d("[navigateToLandingPage]")
            // set a boolean to not trigger this if one is being processed
            navigating = true
            // Unlike the account route, this intent is published without extras.
            omniscriptLandingScreenRoutingRepository.createIntent(context)
                .map { ShopUiModel.IntentInfo(it) as ShopUiModel }
                .toObservable()
                .startWith(ShopUiModel.Loading)
                .runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it, "[navigateToLandingPage] error finding landing page") }
                .doFinally { navigating = false }
                .onErrorReturn { ShopUiModel.Error(it.toApiError().toGeneralError()) }
                .subscribe(_uiModel)
                .addTo(disposables)
        } else {
            Timber.d("[navigateToLandingPage] still processing; ignoring tap")
        }
    }
}

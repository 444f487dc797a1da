/*
 * Turns the account manager's landing-screen intent into navigation events that the view reads
 * through uiModel. observeLandingScreen runs the request in the background, logs the intent, wraps
 * it as IntentInfo and puts NavigationIdle ahead of it. Any failure becomes a single Error event,
 * and every event is pushed into a consumable LiveData.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import androidx.lifecycle.LiveData
import account.impl.AccountManager2
import app.auth.activation.BiometricHelper
import app.account.navigation.LandingActivityNavigator
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable

class ActivationViewModel(
    // Accepted but not used by this view model.
    landingScreenRoutingRepository: LandingActivityNavigator,
    private val ssoAccountRepo: AccountManager2,
    private val biometricAuthRepository: BiometricHelper
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<NavigationEvent2>()

    val uiModel: LiveData<NavigationEvent2> = _uiModel

    /**
     * The context argument is not read, and each call starts one more subscription tied to
     * disposables.
     */
    fun observeLandingScreen(context: Context) {
        ssoAccountRepo.screenLandingIntent(
            false,
            true,
            false,
            false,
            false
        )
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext(HomeNavigationLogger)
            .map(IntentToUiModelMapper)
            .startWith(NavigationEvent2.NavigationIdle)
            .onErrorReturn(ThrowableToErrorMapper)
            .subscribe(_uiModel)
            .addTo(disposables)

    }

    /**
     * Only calls reset on the biometric helper.
     */
    fun authenticateBiometric() {
        biometricAuthRepository.reset()
    }
}

/*
 * Resolves the landing activity intent in the background and publishes the result as landing
 * states on consumable live data. Observers see the idle state first, then the intent, or a single
 * error state if resolution fails.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import androidx.lifecycle.LiveData
import app.account.navigation.LandingActivityNavigator
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable

class LandingScreenViewModel(private val landingScreenRoutingRepository: LandingActivityNavigator): BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<LandingState>()
    val uiModel: LiveData<LandingState> = mutableUiModel

    fun navigateToHome(context: Context) {
        // Because startWith sits before onErrorReturn, the idle state always comes first, and any
        // failure ends the stream with an error state instead of an onError signal.
        landingScreenRoutingRepository.getLandingActivityIntent(context).toObservable()
                .runInBackgroundObservable(sessionManager)
                .doOnNext(LogNavigationConsumer)
                .map(IntentToLandingState)
                .startWith(LandingState.LandingIdle)
                .onErrorReturn(ErrorToLandingState)
                .subscribe(mutableUiModel)
                .addTo(disposables)
    }
}

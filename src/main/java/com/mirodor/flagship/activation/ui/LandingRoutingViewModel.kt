/*
 * Asks the landing navigator for the landing-screen intent and publishes it as navigation events
 * to observers of uiModel. The subscription is kept in the base class's disposables.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import androidx.lifecycle.LiveData
import app.account.navigation.LandingActivityNavigator
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import timber.log.Timber

class LandingRoutingViewModel(
    private val landingScreenRoutingRepository: LandingActivityNavigator
) :

    BaseViewModel() {
    /**
     * Passed straight to subscribe, so it acts as the observer that receives every event of the
     * stream.
     */
    private val _uiModel = ConsumableLiveData<NavigationEvent>()
    val uiModel: LiveData<NavigationEvent> = _uiModel

    /**
     * Emits Done first, then IntentInfo wrapping the fetched intent. The cast widens the mapped
     * type to NavigationEvent so that startWith can put Done in front.
     */
    fun navigateToHome(context: Context) {
        landingScreenRoutingRepository.getLandingActivityIntent(
            context,
            true,
            true,
            false,
            false,
            false,
            false
        )
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext { landingActivityIntent ->
                Timber.d("[navigateToHome] intent=$landingActivityIntent")
            }
            .map { intent -> NavigationEvent.IntentInfo(intent) as NavigationEvent }
            .startWith(NavigationEvent.Done)
            .subscribe(_uiModel)
            .addTo(disposables)
    }
}

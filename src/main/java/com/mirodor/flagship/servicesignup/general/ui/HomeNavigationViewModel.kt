/*
 * Exposes home navigation as a stream of NavigationEvent values. loadHomeRoute asks
 * LandingActivityNavigator for the landing intent, emits Proceed first and then IntentInfo
 * wrapping that intent, and pushes both into a ConsumableLiveData that the UI observes.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import androidx.lifecycle.LiveData
import app.account.navigation.LandingActivityNavigator
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import timber.log.Timber

class HomeNavigationViewModel(private val landingScreenRoutingRepository: LandingActivityNavigator) : BaseViewModel() {

    private val mutableUiModels = ConsumableLiveData<NavigationEvent>()
    val uiModels: LiveData<NavigationEvent> = mutableUiModels

    fun loadHomeRoute(context: Context) {
        val single = landingScreenRoutingRepository.getLandingActivityIntent(
            context,
            true
        ).toObservable()

        // startWith makes Proceed reach observers before the background lookup finishes. The
        // subscription is added to disposables so it is disposed along with the view model's other
        // subscriptions.
        single.runInBackgroundObservable(sessionManager)
            .doOnNext { Timber.d("[navigateToHome] intent=$it") }
            .map<NavigationEvent> { NavigationEvent.IntentInfo(it) }
            .startWith(NavigationEvent.Proceed)
            .subscribe(mutableUiModels)
            .addTo(this.disposables)
    }
}

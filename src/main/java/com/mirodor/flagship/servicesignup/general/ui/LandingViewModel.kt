/*
 * Asks LandingActivityNavigator for the landing screen intent and publishes it as a
 * NavigationState through uiModel, so the view can start it. navigateToHome is the only member
 * that runs work.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.account.navigation.LandingActivityNavigator
import c.r.h.s.compat.factory.ConfigContract
import com.google.firebase.auth.FirebaseAuth
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.cart.CartProductsRepository
import com.mirodor.flagship.core.products.repository.CartStore
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import timber.log.Timber

class LandingViewModel(
    cartStatusManager: ConfigContract,
    remoteConfigRepository: RemoteConfigRepository,
    firebaseAuth: FirebaseAuth,
    accountRepository: AccountRepository,
    productRepository: CartStore,
    appConfigRepository: ConfigSource,
    cartRepository: CartRepository,
    cartProductsRepository: CartProductsRepository,
    private val landingScreenRoutingRepository: LandingActivityNavigator
) :
    BaseViewModel() {

    /**
     * Holds only navigation states; each intent from navigateToHome arrives here as
     * NavigateToIntent.
     */
    private val mutableUiModel = ConsumableLiveData<NavigationState>()
    val uiModel: LiveData<NavigationState> = mutableUiModel

    /**
     * Fetches the intent with the given Context and true. It is logged after the background stage,
     * then wrapped in NavigateToIntent before reaching mutableUiModel, and the subscription is
     * added to disposables.
     */
    fun navigateToHome(context: Context) {
        (
                landingScreenRoutingRepository
                    .getLandingActivityIntent(context, true)
                    .toObservable()
                    .runInBackgroundObservable(sessionManager)
                    .doOnNext { Timber.d("[navigateToHome] intent=$it") }
                    .map { NavigationState.NavigateToIntent(it) as NavigationState }
                    .subscribe(mutableUiModel)
        ).addTo(disposables)
    }
}

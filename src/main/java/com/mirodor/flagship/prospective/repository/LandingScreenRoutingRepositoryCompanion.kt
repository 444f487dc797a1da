/*
 * Works out which landing screen to open for the current user and returns it as a Single<Intent>.
 * When the SSO toggle is on, the choice is handed to the SSO account manager with every flag
 * false. Otherwise the account is loaded through the account repository's auth-retry wrapper. Its
 * composite customer state, SIM type and, for eSIM accounts, the first order's status then pick
 * the target activity. Errors in that chain and the not-logged-in branch both end on the
 * prospective landing intent.
 */
package com.mirodor.flagship.prospective.repository

import android.content.Context
import android.content.Intent
import account.impl.AccountManager2
import account.impl.AccountRepository
import app.account.navigation.LandingActivityNavigator
import app.auth.activation.ActivationStore
import app.auth.activation.BiometricHelper
import app.order.repository.OrderRepository
import com.mirodor.flagship.account.model.compositeCustomerState
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.ui.ActiveUserActivity
import com.mirodor.flagship.account.ui.PreactiveUserActivity
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.ice.ui.ColdSimActivateStartupActivity
import com.mirodor.flagship.ice.ui.SimType
import com.mirodor.flagship.order.model.OrderStatus
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class DefaultLandingScreenRoutingRepository(
    private val accountRepository: AccountRepository,
    cartRepository: CartRepository,
    private val activationReadyRepository: ActivationStore,
    biometricAuthRepository: BiometricHelper,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val ssoAccountRepo: AccountManager2,
    private val orderRepository: OrderRepository,
) : LandingActivityNavigator {

    override fun getLandingActivityIntent(
        context: Context,
        isProspective: Boolean,
        isSignupFlow: Boolean,
        useAuthRetry: Boolean,
        isRegistered: Boolean,
        showDetails: Boolean,
        hasPurchased: Boolean,
    ): Single<Intent> {
        // Built once up front and reused by the prospect/unknown branch, the error handler and the
        // not-logged-in lambda, so all three open the same screen.
        val fallbackIntent = ProspectiveLandingActivity.createIntent(context, isProspective)
        // On this branch the method's own flag parameters are not passed on; the SSO manager gets
        // five literal false values.
        return if (remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO)) {
            ssoAccountRepo.screenLandingIntent(false, false, false, false, false)
        } else {
            accountRepository
                .withAuthRetry(
                    { single ->
                        @Suppress("CheckResult")
                        single
                            .flatMap { account ->
                                val customerState = account.account.compositeCustomerState()

                                // Declared var because the eSIM check below may overwrite it, so
                                // an eSIM account can follow the cold SIM route.
                                var isColdSim =
                                    SimType.findBySimType(account.account.simType) == SimType.COLD_SIM_TYPE

                                // an eSIM account with a draft eSIM order is routed like a cold SIM
                                if (SimType.findBySimType(account.account.simType) == SimType.ESIM_TYPE) {
                                    // runBlocking holds the thread running this flatMap until the
                                    // order lookup finishes; the suspend body runs on
                                    // Dispatchers.Default.
                                    runBlocking(kotlinx.coroutines.Dispatchers.Default) {
                                            // This resource text is compared, ignoring case,
                                            // against each order item's userDevice.
                                            val userDevice = context.getString(com.yahoo.harmony.R.string.order_activity_visible_sim)
                                            isColdSim = checkOrderStatusForDraftEsimOrder(userDevice)
                                    }
                                }

                                // Each branch wraps its intent in Single.just, so the flatMap
                                // lambda returns a Single whatever the state.
                                val resolvedIntent = when (customerState) {
                                    // fall back to prospective onboarding state
                                    CustomerState.PROSPECT, CustomerState.UNKNOWN -> Single.just(fallbackIntent)
                                    // If isColdSim is true and hasPurchased is false, this opens
                                    // the cold SIM activation screen for the account's SIM type.
                                    // If isColdSim is true and hasPurchased is true, it opens the
                                    // prospective landing with false as the third argument. If
                                    // isColdSim is false, it opens service signup.
                                    CustomerState.REGISTERED -> Single.just(if (isColdSim) if(!hasPurchased) ColdSimActivateStartupActivity.newIntentForSimType(context,account.account.simType) else {
                                        ProspectiveLandingActivity.createIntent(context, isProspective,false)
                                    } else ServiceSignupLandingActivity.createIntent(
                                        context,
                                        isProspective
                                    ))
                                    // Both branches open PreactiveUserActivity; the isProspective
                                    // and isRegistered values are passed only while activation is
                                    // not ready.
                                    CustomerState.PURCHASED, CustomerState.PREACTIVE ->
                                        if (!activationReadyRepository.isActivationReady) {
                                            Single.just(PreactiveUserActivity
                                                .createIntent(context, isProspective, isRegistered))
                                        } else {
                                            Single.just(PreactiveUserActivity.createIntent(context))
                                        }

                                    // All of these states go to the same active-user screen.
                                    CustomerState.ACTIVE, CustomerState.PAUSED, CustomerState.LAPSED,
                                    CustomerState.SUSPENDED, CustomerState.TERMINATED -> Single.just(ActiveUserActivity
                                        .buildIntent(context))
                                }

                                Timber.d("[getLandingActivityIntent] resolvedCustomerState=$customerState - resolvedInten4t=$resolvedIntent")
                                resolvedIntent
                            }
                            .doOnError(ErrorLogger)
                            .onErrorReturn { fallbackIntent }
                    },
                    {
                        Timber.d("[getLandingActivityIntent] user not logged in - intent=$fallbackIntent")
                        Single.just(fallbackIntent)
                    },
                    useAuthRetry
                )
        }
    }

    /**
     * Placed before onErrorReturn in the chain, so the error is logged before it is replaced by
     * the fallback intent.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t, "error retrieving user account - fallback to prospective state")
        }
    }
    /**
     * Returns true only when the first order is DRAFT and has at least one item whose userDevice
     * and simType match, ignoring case. An empty order list gives a null status, which is not
     * DRAFT, so the result is false. Later orders are never checked.
     */
    suspend fun checkOrderStatusForDraftEsimOrder(userDevice:String): Boolean{
        // A failed request throws here and leaves runBlocking inside flatMap, where onErrorReturn
        // turns it into the fallback intent.
        val account_orders_response = orderRepository.getOrder().await()
        return if (account_orders_response.orders.firstOrNull()?.status == OrderStatus.DRAFT) {
            val order = account_orders_response.orders.firstOrNull()
            // The trailing == true makes a null item list count as no match.
            val isDraftEsimOrder = order?.items?.filter {
                it.userDevice.equals(
                    userDevice,
                    true
                ) && it.simType.equals(SimType.ESIM_TYPE.simType, true)
            }?.isNotEmpty() == true
            isDraftEsimOrder
        } else {
            false
        }
    }
}

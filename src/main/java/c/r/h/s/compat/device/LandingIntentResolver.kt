/*
 * Chooses the landing screen Intent from login state and composite customer state. A remote toggle
 * decides which account source is asked: the SSO manager, or the account repository called with
 * true. Logged-out users get the prospective landing Intent at once. For logged-in users the state
 * is mapped inside flatMap, so the Single emits only after the user fetch, and for REGISTERED
 * users only after a cart fetch as well. Both branches map states identically, so a change to one
 * mapping has to be repeated in the other to keep the behaviour the same.
 */
package c.r.h.s.compat.device

import android.content.Context
import android.content.Intent
import account.impl.AccountManager2
import account.impl.AccountRepository
import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.account.model.compositeCustomerState
import com.mirodor.flagship.account.ui.ActiveUserActivity
import com.mirodor.flagship.account.ui.PreactiveUserActivity
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity
import io.reactivex.Single
import timber.log.Timber

class LandingIntentResolver(
    private val accountRepository: AccountRepository,
    private val cartRepository: CartRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val ssoAccountRepository: AccountManager2
) : IntentProvider {

    /**
     * Returns a properly-initialized [Intent] to be opened, determined by login state and current [CustomerState]:
     *
     * * Not logged in: [ProspectiveLandingActivity]
     * * Registered: [ServiceSignupLandingActivity]
     * * Purchased or preactive: [PreactiveUserActivity]
     * * Activated: [ActiveUserActivity]
     */
    override fun createIntent(context: Context): Single<Intent> {
        // The toggle and the login state are read synchronously when createIntent is called, not
        // when the result is subscribed.
        val resolvedIntent = if (remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO)) {
            if (!ssoAccountRepository.isLoggedIn()) {
                // Uses the same arguments (true, false) as the non-SSO logged-out case, so both
                // logged-out paths build the same Intent.
                Single.just(ProspectiveLandingActivity.createIntent(context, true, false))

            } else {
                // A user fetch error is logged and then passed on, so the result fails and no
                // Intent is emitted.
                ssoAccountRepository.getCurrentUser()
                    .doOnError { error -> Timber.e(error, "error retrieving user account") }
                    .flatMap { user ->
                        val resolvedCustomerState = user.account.compositeCustomerState()
                        // Only REGISTERED waits for getCartOptional(true) before emitting, so a
                        // cart error fails the whole result. Any state not listed below becomes an
                        // error Single. The active intent is built with isUpgradeExperience = true.
                        val resolvedIntent = when (resolvedCustomerState) {
                            // The emitted cart value is discarded, and map only turns a successful
                            // fetch into the landing Intent.
                            CustomerState.REGISTERED -> cartRepository.getCartOptional(true, false)
                                .map { ServiceSignupLandingActivity.createIntent(context) }
                                .doOnError { error -> Timber.e(error, "[getRegisteredIntent] getCartOptional failure") }
                            // PURCHASED and PREACTIVE share one screen and need no further
                            // request.
                            CustomerState.PURCHASED,
                            CustomerState.PREACTIVE -> Single.just(
                                PreactiveUserActivity
                                    .createIntent(context)
                            )
                            CustomerState.ACTIVE -> Single.just(
                                ActiveUserActivity
                                    .IntentBuilder
                                    .buildIntent(context, isUpgradeExperience = true)
                            )
                            else -> Single.error<Intent>(
                                RuntimeException("Customer state is invalid and cannot be handled here")
                            )
                        }

                        // This logs the Single object, not an Intent, because the REGISTERED case
                        // has not resolved yet when this line runs.
                        Timber.d("[getLandingActivityIntent] resolvedCustomerState=$resolvedCustomerState - resolvedIntent=$resolvedIntent")

                        resolvedIntent
                    }
            }
        } else {
            // The non-SSO path checks login against the account repository instead of the SSO
            // manager.
            if (!accountRepository.isLoggedIn()) {
                Single.just(ProspectiveLandingActivity.createIntent(context, true, false))
            } else {
                // The user comes from getCurrentUser with isPrepaidUpgrade = true; the state
                // mapping below matches the SSO branch.
                accountRepository.getCurrentUser(true)
                    .doOnError { error -> Timber.e(error, "error retrieving user account") }
                    .flatMap { user ->
                        val resolvedCustomerState = user.account.compositeCustomerState()
                        val resolvedIntent = when (resolvedCustomerState) {
                            // As in the SSO branch, a cart failure is logged and fails the whole
                            // result.
                            CustomerState.REGISTERED -> cartRepository.getCartOptional(true, false)
                                .map {
                                    ServiceSignupLandingActivity.createIntent(context)
                                }
                                .doOnError { error -> Timber.e(error, "[getRegisteredIntent] getCartOptional failure") }
                            CustomerState.PURCHASED,
                            CustomerState.PREACTIVE -> Single.just(
                                PreactiveUserActivity
                                    .createIntent(context)
                            )
                            CustomerState.ACTIVE -> Single.just(
                                ActiveUserActivity
                                    .IntentBuilder
                                    .buildIntent(context, isUpgradeExperience = true)
                            )
                            else -> Single.error<Intent>(
                                RuntimeException("Customer state is invalid and cannot be handled here")
                            )
                        }

                        Timber.d("[getLandingActivityIntent] resolvedCustomerState=$resolvedCustomerState - resolvedIntent=$resolvedIntent")

                        resolvedIntent
                    }
            }
        }

        // The state mapping and the cart request run only once the caller subscribes, and no
        // scheduler is chosen here.
        return resolvedIntent
    }
}

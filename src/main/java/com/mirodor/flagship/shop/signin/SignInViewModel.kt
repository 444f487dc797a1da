/*
 * Drives the sign-in screen. It checks that both credentials are non-blank, signs in through the
 * account repository, and runs flow actions through the flow service. Every result is published as
 * a ShopUiState on one ConsumableLiveData that the screen observes. Each call builds an Rx chain
 * that emits a leading state and then the mapped success or mapped error. Each subscription is
 * added to the disposables held by BaseViewModel, and navigation to the next fragment is handed to
 * the navigator.
 */
package com.mirodor.flagship.shop.signin

import account.impl.AccountRepository
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.ApiErrorCode
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException
import com.mirodor.flagship.core.swrve.EngagementListener
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.apiError
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.functions.Function
import timber.log.Timber

internal class SignInViewModel(
        private val accountRepository: AccountRepository,
        private val swrveEventManager: EngagementListener,
        private val flowRepository: NAFFlowService,
        private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {
        private fun isEmailPresent(email: String) = !email.isBlank()

        private fun isPasswordPresent(password: String) = !password.isBlank()

        /**
         * Whitespace-only input counts as missing, so "  " fails, and both values must be present
         * to return true.
         */
        fun validateCredentials(email: String, password: String): Boolean {
                return isEmailPresent(email) && isPasswordPresent(password)
        }

        private val _uiModel = ConsumableLiveData<ShopUiState>()
        val uiModel: LiveData<ShopUiState> = _uiModel

        /**
         * Emits Dismissed first, then either CtaSuccess holding the response or ErrorState if the
         * call fails. Because onErrorReturn turns a failure into a final state, the stream
         * completes normally instead of ending in an error.
         */
        fun runAction(action: NAFAction, response: NAFResponse) {
                flowRepository.callAction(action, response)
                        .runInBackgroundSingle(schedulerProvider)
                        .toObservable()
                        .map(SignInResponseMapper)
                        .startWith(ShopUiState.Dismissed)
                        .onErrorReturn { ShopUiState.ErrorState(FlowUtils.helpers.toGeneralError(it, appContext)) }
                        .subscribe(_uiModel)
                        .addTo(disposables)

        }

        /**
         * Has the same shape as runAction, but starts with Done and reports InfoSuccess or
         * InfoError. This lets the screen tell this action's results apart from those of
         * runAction.
         */
        fun runFlowAction(action: NAFAction, response: NAFResponse) {
                flowRepository.callAction(action, response)
                        .runInBackgroundSingle(schedulerProvider)
                        .toObservable()
                        .map(FlowSuccessMapper)
                        .startWith(ShopUiState.Done)
                        .onErrorReturn { ShopUiState.InfoError(FlowUtils.helpers.toGeneralError(it, appContext)) }
                        .subscribe(_uiModel)
                        .addTo(disposables)

        }

        /**
         * Navigation away from currentFragment is left entirely to the navigator, which is given
         * the response.
         */
        fun presentFragment(currentFragment: Fragment, response: NAFResponse) {
                flowResponseService.navigateFromFragment(currentFragment, response)
        }

        /**
         * A successful login is mapped to AccountData. Errors pass through ErrorMapper, which
         * turns each throwable into a ShopUiState that is published to uiModel.
         */
        fun signIn(email: String, password: String) {
                // doOnComplete comes after onErrorReturn, so the sign-in-complete event is sent
                // after a success and also after a mapped error. In both cases the stream
                // completes normally.
                accountRepository
                    .signIn(email, password)
                    .map(UserMapper)
                    .toObservable()
                    .startWith(ShopUiState.Loading)
                    .runInBackgroundObservable(schedulerProvider)
                    .onErrorReturn(ErrorMapper)
                    .doOnComplete { swrveEventManager.onEvent(SwrveEvent.SigninComplete) }
                    .subscribe(_uiModel)
                    .addTo(disposables)
        }

        /**
         * The mappers are stateless singleton objects, so one instance serves every call.
         */
        private object SignInResponseMapper : Function<NAFResponse, ShopUiState> {
                override fun apply(response: NAFResponse): ShopUiState = ShopUiState.CtaSuccess(response)
        }

        private object FlowSuccessMapper : Function<NAFResponse, ShopUiState> {
                override fun apply(response: NAFResponse): ShopUiState = ShopUiState.InfoSuccess(response)
        }

        private object UserMapper : Function<User, ShopUiState> {
                override fun apply(user: User): ShopUiState = ShopUiState.AccountData(user)
        }

        // A missing account gets its own state; any other failure becomes an error state.
        private object ErrorMapper : Function<Throwable, ShopUiState> {
                override fun apply(error: Throwable): ShopUiState {
                        // Only a WrappedHttpException carries an apiError. If that apiError is
                        // null, the code check fails and the else branch calls toGeneralError on
                        // null.
                        return if (error is WrappedHttpException) {
                                val apiError = error.apiError
                                if (apiError?.apiErrorCode == ApiErrorCode.NO_VISIBLE_ACCOUNT) {
                                        Timber.e(error , "no visible account error: $apiError")
                                        ShopUiState.Empty
                                } else {
                                        Timber.e(error , "error logging in: $apiError")
                                        ShopUiState.ErrorState(apiError.toGeneralError())
                                }
                        } else {
                                // Any other throwable contributes only its localized message to
                                // the error, and that message may be null.
                                Timber.e(error, "error logging in: ${error.localizedMessage}")
                                ShopUiState.ErrorState(GeneralError(error.localizedMessage))
                        }
                }
        }
}

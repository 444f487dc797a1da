/*
 * Drives account registration and server flow actions for the registration screens. Name, email
 * and password are collected into SettingsStore through updateProfile and updatePassword, and
 * createAccount later reads them back to register, so those updates must come first. Each
 * operation reports through the single uiModel LiveData: the stored info on creation, then a
 * leading state followed by a success or error state for each call. Rx subscriptions are added to
 * disposables from BaseViewModel.
 */
package com.mirodor.flagship.shop.registration

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import app.registration.storage.SettingsStore
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.factories.EmailError
import com.mirodor.flagship.core.factories.EmailValidator
import com.mirodor.flagship.core.factories.NameError
import com.mirodor.flagship.core.factories.NameValidator
import com.mirodor.flagship.core.factories.PasswordError
import com.mirodor.flagship.core.factories.PasswordValidator
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import timber.log.Timber

class RegistrationViewModel(
    private val accountRepository: AccountRepository,
    private val passwordValidator: PasswordValidator,
    private val environmentRepository: ServiceConfig,
    private val registrationInfoRepository: SettingsStore,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val nameValidator: NameValidator,
    private val emailValidator: EmailValidator,
    private val analyticsManager: AnalyticsTracker,
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator
) : BaseViewModel() {

    /**
     * This backing field is also the Rx subscriber for every chain below, so its accept receives
     * each emitted state.
     */
    private val _uiModel = ConsumableLiveData<RegistrationState>()
    val uiModel: LiveData<RegistrationState> = _uiModel

    val environmentName: String
        get() {
            return environmentRepository.getSettings().privacyPolicyUrl
        }

    init {
        // Runs during construction, so the stored registration info is the first state pushed to
        // uiModel.
        emitInitialState()
    }

    private fun emitInitialState() {
        _uiModel.accept(RegistrationState.RegistrationInformation(registrationInfoRepository.getSettings()))
    }

    fun resetRegistrationInfo() {
        registrationInfoRepository.clear(false)
    }

    fun submitFlowAction(action: NAFAction, response: NAFResponse) {
        // Emits Dismissed first, then InfoSuccess with the response. A failure becomes Error, with
        // a general error built in FlowUtils.helpers scope, so the stream ends normally instead of
        // erroring.
        flowRepository
            .callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<RegistrationState> { responseModel -> RegistrationState.InfoSuccess(responseModel) }
            .startWith(RegistrationState.Dismissed)
            .onErrorReturn { OmniscriptError ->
                with(FlowUtils.helpers) {
                    RegistrationState.Error(toGeneralError(OmniscriptError, appContext))
                }
            }.subscribe(_uiModel)
            .addTo(disposables)
    }

    fun handleFlowResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    fun submitAction(action: NAFAction, response: NAFResponse) {
        // Same shape as submitFlowAction, but with Reset, CtaSuccess and CtaError, which lets
        // observers tell the two kinds of action apart.
        flowRepository
            .callAction(action, response)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<RegistrationState> { responseModel -> RegistrationState.CtaSuccess(responseModel) }
            .startWith(RegistrationState.Reset)
            .onErrorReturn { OmniscriptError ->
                with(FlowUtils.helpers) {
                    RegistrationState.CtaError(toGeneralError(OmniscriptError, appContext))
                }
            }.subscribe(_uiModel)
            .addTo(disposables)
    }

    fun updatePassword(newPassword: String) {
        // Copies the stored info with only the password replaced; the other fields stay as last
        // saved.
        registrationInfoRepository.update {
            it.copy(
                password = newPassword
            )
        }
    }

    fun createAccount() {
        val registrationInfo = registrationInfoRepository.getSettings()
        // Sends the stored email, password and names, with the last two arguments passed as null.
        // Initial is emitted first, then RegistrationComplete or a mapped error state.
        accountRepository.register(
            registrationInfo.email,
            registrationInfo.password,
            registrationInfo.firstName,
            registrationInfo.lastName,
            null,
            null
        )
            .map<RegistrationState> { user: User ->
                analyticsManager.reset()
                // Analytics are reset only on success, before the completion state is emitted.
                RegistrationState.RegistrationComplete(user)
            }
            .toObservable()
            .startWith(RegistrationState.Initial)
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "error registering new user") }
            .onErrorReturn {
                // Errors are logged first and then mapped. A Firebase user collision yields
                // Finished rather than an error, an HTTP failure yields Error with the parsed API
                // error, and anything else yields a default Error.
                when (it) {
                    is FirebaseAuthUserCollisionException -> RegistrationState.Finished
                    is WrappedHttpException -> RegistrationState.Error(
                        ApiErrors
                            .toApiError(it)
                            .toGeneralError()
                    )
                    else -> RegistrationState.Error()
                }
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun updateProfile(
        first: String,
        last: String,
        email: String
    ) {
        // Replaces email, first name and last name together while keeping the stored password.
        registrationInfoRepository.update {
            it.copy(
                email = email,
                firstName = first,
                lastName = last
            )
        }
    }

    /**
     * Reads the UI_VERSION2 remote toggle on each call; the result is not cached here.
     */
    fun isUiVersion2Enabled() = remoteConfigRepository.isEnabled(FeatureToggle.UI_VERSION2)

    /**
     * The validators only check input: their results go back to the caller, and nothing is stored
     * or emitted.
     */
    fun validateEmail(email: String): ValidationResult<EmailError, String> =
        emailValidator.validate(email)

    fun validateName(name: String): ValidationResult<NameError, String> =
        nameValidator.validate(name)

    fun validatePassword(password: String): ValidationResult<List<PasswordError>, String> =
        passwordValidator.validate(password)
}

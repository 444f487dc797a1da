/*
 * Drives registration: it keeps the user's draft in a SettingsStore, checks fields with injected
 * validators and submits the draft to the account repository. Submission results, flow actions and
 * the initial draft all land in one ConsumableLiveData of RegistrationState2, while referral
 * checks report on a separate RegistrationState stream. The setters must run before loadUser or
 * reloadUser, which read the stored draft when they are called.
 */
package com.mirodor.flagship.registration.ui

import android.app.Activity
import account.impl.AccountRepository
import account.impl.AccountService
import androidx.lifecycle.LiveData
import app.cart.FlowUtils
import app.cart.OmniscriptNavigator
import app.registration.storage.SettingsStore
import com.google.firebase.auth.FirebaseAuthUserCollisionException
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
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.flow.repository.NAFFlowService
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class RegistrationConfirmationViewModel(
    private val accountRepository: AccountRepository,
    private val passwordValidator: PasswordValidator,
    private val environmentRepository: ServiceConfig,
    private val registrationInfoRepository: SettingsStore,
    private val referralRepository: AccountService,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val nameValidator: NameValidator,
    private val emailValidator: EmailValidator,
    private val analyticsManager: AnalyticsTracker,
    private val flowResponseService: OmniscriptNavigator,
    private val flowRepository: NAFFlowService,
) : BaseViewModel() {
    /**
     * Receives the initial draft from init and is the subscriber of every Rx chain below, so each
     * emitted state, Loading included, ends up here; uiModel exposes it read-only.
     */
    private val uiModelMutable = ConsumableLiveData<RegistrationState2>()
    val uiModel: LiveData<RegistrationState2> = uiModelMutable

    /**
     * Each update copies the current draft and replaces one group of fields, so values saved by
     * the other setters are kept.
     */
    fun setPassword(newPassword: String) {
        registrationInfoRepository.update { it.copy(password = newPassword) }
    }

    fun saveReferralCode(referralCode: String) {
        registrationInfoRepository.update { it.copy(referralCode = referralCode) }
    }

    fun saveNameAndEmail(first: String, last: String, email: String) {
        registrationInfoRepository.update {
            it.copy(email = email, firstName = first, lastName = last)
        }
    }

    /**
     * Only called after the referral service accepts a code, so a failed check leaves the earlier
     * campaign id in place.
     */
    private fun saveCampaignId(campaignId: String) {
        registrationInfoRepository.update {
            it.copy(campaignId = campaignId)
        }
    }

    /**
     * Pure pass-through to the injected validator; nothing is stored in the draft.
     */
    fun validateEmail(email: String): ValidationResult<EmailError, String> {
        return emailValidator.validate(email)
    }

    fun validateName(name: String): ValidationResult<NameError, String> {
        return nameValidator.validate(name)
    }

    fun validatePassword(password: String): ValidationResult<List<PasswordError>, String> {
        return passwordValidator.validate(password)
    }

    fun isReferralsEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.REFERRALS)

    fun isUiVersion2Enabled() = remoteConfigRepository.isEnabled(FeatureToggle.UI_VERSION2)

    /**
     * Same pipeline as loadUser but with the Confirmation logger and mapper. The draft is read
     * once, when the with block runs. Errors become a final state rather than ending the stream,
     * so a user-collision error yields Loading then Idle.
     */
    fun reloadUser() {
        with(registrationInfoRepository.settings) {
                accountRepository.register(email, password, firstName, lastName, referralCode, campaignId)
            }.map<RegistrationState2> {
                    analyticsManager.reset()
                    RegistrationState2.RegistrationComplete(it)
                }.toObservable()
                .startWith(RegistrationState2.Loading)
            .runInBackgroundObservable(sessionManager)
            .doOnError(ConfirmationErrorLogger)
            .onErrorReturn(ConfirmationErrorMapper)
            .subscribe(uiModelMutable)
            .addTo(disposables)
    }

    /**
     * Submits the stored draft as a new account; analytics is reset on success, and observers get
     * Loading, then either RegistrationComplete or the state chosen by RegistrationErrorMapper
     * after the error is logged.
     */
    fun loadUser() {
        with(registrationInfoRepository.settings) {
                accountRepository.register(email, password, firstName, lastName, referralCode, campaignId)
            }.map<RegistrationState2> {
                    analyticsManager.reset()
                    RegistrationState2.RegistrationComplete(it)
                }.toObservable()
                .startWith(RegistrationState2.Loading)
            .runInBackgroundObservable(sessionManager)
            .doOnError(RegistrationErrorLogger)
            .onErrorReturn(RegistrationErrorMapper)
            .subscribe(uiModelMutable)
            .addTo(disposables)
    }

    // Referral code validation state
    private val navigationMutable = ConsumableLiveData<RegistrationState>()
    val navigation: LiveData<RegistrationState> = navigationMutable

    /**
     * Idle is pushed before the request, replacing any earlier Completed or Error while it runs.
     * The code is saved before the network call and stays even if validation fails; the campaign
     * id is saved only on success. Any Exception is logged and turned into an Error built from the
     * API error.
     */
    fun validateReferralCode(referralCode: String) {
        mainScope.launch {
            navigationMutable.accept(RegistrationState.Idle)
            try {
                saveReferralCode(referralCode)
                val response = referralRepository.validateShortCode(referralCode, "").await()
                saveCampaignId(response.campaignId)
                navigationMutable.accept(RegistrationState.Completed)
            } catch (exception: Exception) {
                Timber.e(exception, "[retrieveReferralCode] error retrieving referral code")
                navigationMutable.accept(RegistrationState.Error(ApiErrors.toApiError(exception).toGeneralError()))
            }
        }
    }

    /**
     * Despite its name, returns the privacy policy URL from the service settings, read fresh on
     * every access.
     */
    val environmentName: String
        get() = environmentRepository.settings.privacyPolicyUrl

    fun resetRegistrationInfo() {
        registrationInfoRepository.clear(false)
    }

    /**
     * Runs after the property initializers declared above it, so uiModelMutable already exists
     * when the first state is pushed; moving this block higher would write to an uninitialized
     * field.
     */
    init {
        loadInitialState()
    }

    private fun loadInitialState() {
        uiModelMutable.accept(
            RegistrationState2.RegistrationInformation(
                registrationInfoRepository.settings
            )
        )
    }

    /**
     * Loading is emitted first; a successful response always becomes
     * RegistrationCompleteMoveToBoom and any error becomes an Error built with the app context,
     * with no logging on this path.
     */
    fun callAction(action: NAFAction, response: NAFResponse) {
        flowRepository.callAction(action, response).runInBackgroundSingle(sessionManager)
            .toObservable()
            .map(RegistrationResponseMapper)
            .startWith(RegistrationState2.Loading)
            .onErrorReturn { RegistrationState2.Error(FlowUtils.helpers.toGeneralError(it, appContext)) }
            .subscribe(uiModelMutable)
            .addTo(disposables)
    }

    fun launchFlowResponse(currentActivity: Activity, response: NAFResponse) =
        flowResponseService.navigateFromActivity(currentActivity, response)
}
/**
 * Does not inspect the response; it only wraps it.
 */
private object RegistrationResponseMapper : Function<NAFResponse, RegistrationState2> {
    override fun apply(to: NAFResponse): RegistrationState2 {
        return RegistrationState2.RegistrationCompleteMoveToBoom(to)
    }
}

private object RegistrationErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "error registering new user")
    }
}

/**
 * A user-collision error maps to Idle, not Error, so the screen leaves Loading without an error
 * state; HTTP errors carry the parsed API error and anything else gets a default Error.
 */
private object RegistrationErrorMapper : Function<Throwable, RegistrationState2> {
    override fun apply(from: Throwable): RegistrationState2 {
        return when (from) {
            is FirebaseAuthUserCollisionException -> RegistrationState2.Idle
            is WrappedHttpException ->
                RegistrationState2.Error(ApiErrors.toApiError(from).toGeneralError())
            else -> RegistrationState2.Error()
        }
    }
}

private object ConfirmationErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "error registering new user")
    }
}

/**
 * Same mapping as RegistrationErrorMapper, used by reloadUser.
 */
private object ConfirmationErrorMapper : Function<Throwable, RegistrationState2> {
    override fun apply(from: Throwable): RegistrationState2 {
        return when (from) {
            is FirebaseAuthUserCollisionException -> RegistrationState2.Idle
            is WrappedHttpException ->
                RegistrationState2.Error(ApiErrors.toApiError(from).toGeneralError())
            else -> RegistrationState2.Error()
        }
    }
}

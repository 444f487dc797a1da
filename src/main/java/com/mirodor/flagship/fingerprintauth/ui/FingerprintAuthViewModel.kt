/*
 * Drives the fingerprint setup screen. Enabling biometrics reads the current user's email off the
 * main thread, passes it with the cipher to the biometric helper, then updates the account's
 * biometric type. Loading the landing screen builds a routing intent. Both flows push their states
 * into one shared source that the screen observes through uiModel. Each Rx subscription is added
 * to the inherited disposables.
 */
package com.mirodor.flagship.fingerprintauth.ui

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import account.impl.AccountRepository
import app.account.navigation.LandingActivityNavigator
import app.auth.activation.BiometricHelper
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class FingerprintAuthViewModel(
    private val biometricAuthRepository: BiometricHelper,
    private val landingScreenRoutingRepository: LandingActivityNavigator,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    /**
     * Single sink for both methods' Rx chains. uiModel exposes it only as LiveData, so states from
     * overlapping calls arrive on one stream in emission order.
     */
    private val uiModelSource = ConsumableLiveData<FingerprintAuthUiModel>()
    val uiModel: LiveData<FingerprintAuthUiModel> = uiModelSource

    fun enableBiometrics(cipher: Cipher) {
        mainScope.launch {
            try {
                // The user lookup runs on the IO dispatcher, and await turns its Rx result into a
                // suspending call, so the main thread is not blocked before processCipher gets the
                // email.
                val email = withContext(Dispatchers.IO) { accountRepository.getCurrentUser(false).await().account.email }
                // If reading the email or processing the cipher throws, the error is recorded, Error
                // is emitted and the account update below never runs.
                biometricAuthRepository.processCipher(cipher, email);
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e);
                uiModelSource.accept(FingerprintAuthUiModel.Error())
                return@launch
            }

            // Emits Loading, then Retry once the account update completes.
            val obs = accountRepository
                .updateAccount("Fingerprint")
                .toSingle<FingerprintAuthUiModel> { FingerprintAuthUiModel.Retry }
                .toObservable()
                .startWith(FingerprintAuthUiModel.Loading)

            // doOnError comes before onErrorReturn so the raw failure is logged before it becomes
            // an Error state. doOnComplete fires only when the update succeeds, so biometrics are
            // marked enabled only after the account change. A failure ends as Loading then Error
            // rather than as an error signal.
            obs
                .runInBackgroundObservable(sessionManager)
                .doOnError { Timber.e(it, "Error updating biometric type on user account") }
                .doOnComplete { biometricAuthRepository.setEnabled(true) }
                .onErrorReturn { FingerprintAuthUiModel.Error(ApiErrors.toApiError(it).toGeneralError()) }
                .subscribe(uiModelSource)
                .addTo(disposables)
        }
    }

    /**
     * Emits Loading, then IntentInfo with the landing intent, or Error if building it fails.
     */
    fun loadLandingScreen(context: Context, isEnabledGuestMode: Boolean) {
        // startWith comes before onErrorReturn, so a failure to build the intent still yields
        // Loading followed by Error.
        landingScreenRoutingRepository.getLandingActivityIntent(context, isEnabledGuestMode)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnNext { intent -> Timber.d("[navigateToHome] intent=$intent") }
            .map<FingerprintAuthUiModel> { FingerprintAuthUiModel.IntentInfo(it) }
            .startWith(FingerprintAuthUiModel.Loading)
            .onErrorReturn { FingerprintAuthUiModel.Error(ApiErrors.toApiError(it).toGeneralError()) }
            .subscribe(uiModelSource)
            .addTo(disposables)
    }


}

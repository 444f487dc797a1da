/*
 * Turns biometrics off, both locally and on the user account, and reads a remote feature toggle
 * that decides whether reset password is hidden.
 */
package com.mirodor.flagship.account.ui

import account.impl.AccountRepository
import app.auth.activation.BiometricHelper
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class PrivacyAndSecurityViewModel(
    private val accountRepository: AccountRepository,
    private val biometricAuthRepository: BiometricHelper,
    private val remoteConfigRepository: RemoteConfigRepository,
) : BaseViewModel() {

    /**
     * The local flag is cleared first and synchronously, so it stays off even if the account
     * update later fails; that update runs in mainScope, and any exception is only logged, never
     * passed back to the caller.
     */
    fun disableBiometrics() {
        biometricAuthRepository.setEnabled(false)

        mainScope.launch {
            try {
                accountRepository.updateAccount("Disabled").await()
            } catch (e: Exception) {
                Timber.e(e, "Error updating biometric type on user account")
            }
        }
    }

    /**
     * Asks remoteConfigRepository on every call.
     */
    fun shouldHideResetPassword() = remoteConfigRepository.isEnabled(FeatureToggle.HIDE_RESET_PASSWORD)
}

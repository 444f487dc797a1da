/*
 * Builds the sign-out Completable: accountRepository.signOut() is called, and only when it
 * completes does the local cleanup run. That cleanup covers the signup supplement, cart cache,
 * activation, biometric data, analytics, WebView storage and registration settings. The YAHOO_SSO
 * toggle picks one of two chains when signOut() is called, not when the result is subscribed. The
 * SSO chain also calls ssoAccountRepo.logout() at termination. The other chain instead resets two
 * SharedPreferences flags and never touches ssoAccountRepo.
 */
package com.mirodor.flagship.core.auth

import android.content.SharedPreferences
import android.webkit.WebStorage
import androidx.core.content.edit

import account.impl.AccountManager2
import account.impl.AccountRepository
import app.auth.activation.ActivationStore
import app.auth.activation.BiometricHelper
import app.registration.storage.SettingsStore
import c.r.h.s.compat.device.StateStore

import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository

import io.reactivex.Completable
import timber.log.Timber

class SignOutManager constructor(
    private val accountRepository: AccountRepository,
    private val cartRepository: CartRepository,
    private val serviceSignupInfoSupplementRepository: StateStore,
    private val activationReadyRepository: ActivationStore,
    private val biometricAuthRepository: BiometricHelper,
    private val analyticsManager: AnalyticsTracker,
    private val remoteConfigRepository: RemoteConfigRepository,
    // SSO RELATED
    private val ssoAccountRepo: AccountManager2,
    private val registrationInfoRepository: SettingsStore,
    private val sharedPrefs: SharedPreferences,
    private val navCartIconModuleInfoSharedPrefs: SharedPreferences
) {

    /**
     * Handle a Sign out action
     * Remove stored shared preferences
     */
    fun signOut(): Completable {
        // Read once per signOut() call, so a toggle change after the Completable is built does not
        // switch branches.
        if (remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO)) {
            // Cleanup runs only when the account sign-out completes, so on error no local state is
            // cleared. ssoAccountRepo.logout() sits in doFinally, so it runs on completion, error
            // or dispose.
            return accountRepository.signOut()
                    .doOnComplete {
                        Timber.d("[signOutRx] signed out of SSO successfully")
                        serviceSignupInfoSupplementRepository.clear()
                        cartRepository.clearCache()
                        activationReadyRepository.clearActivation()
                        biometricAuthRepository.clear()
                        analyticsManager.reset()
                        // Deletes web storage for every origin held by the app's WebView, not just
                        // the account's pages.
                        WebStorage.getInstance().deleteAllData()
                        registrationInfoRepository.clear(true)

                    }
                    .doFinally { ssoAccountRepo.logout() }
        } else {
            // This chain has no doFinally, so if signOut() fails, neither local state nor
            // ssoAccountRepo is touched.
            return accountRepository.signOut()
                    .doOnComplete {
                        Timber.d("[signOutRx] signed out of firebase successfully")
                        serviceSignupInfoSupplementRepository.clear()
                        cartRepository.clearCache()
                        activationReadyRepository.clearActivation()
                        biometricAuthRepository.clear()
                        analyticsManager.reset()
                        WebStorage.getInstance().deleteAllData()
                        registrationInfoRepository.clear(true)
                        // Clear the shared preferences that saves device lock flow status
                        sharedPrefs.edit {
                            // Writes an explicit false instead of removing the key; androidx edit
                            // applies the change asynchronously by default.
                            putBoolean("isShownDeviceLockScreen", false)
                        }
                        // reset cart icon module info
                        navCartIconModuleInfoSharedPrefs.edit {
                            putBoolean("KEY_SHOW_CART_ICON", false)
                        }
                    }
        }
    }

}

/*
 * Serves three URLs that are read again from the environment settings on each access, and counts
 * taps on the version so that later taps throw an unchecked exception.
 */
package com.mirodor.flagship.care.ui

import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.util.BaseViewModel
import timber.log.Timber

class AppInfoViewModel(private val environmentRepository: ServiceConfig) : BaseViewModel() {

    val privacyPolicyUrl: String
        get() = environmentRepository.settings.privacyPolicyUrl

    val termsOfUseUrl: String
        get() = environmentRepository.settings.termsOfUseUrl

    val termsAndConditionsUrl: String
        get() = environmentRepository.settings.registerTermsAndConditionsUrl

    /**
     * This count is kept only in memory, so it restarts with each new view model. Because of the
     * >= check, every tap from the 25th on throws.
     */
    private var tapCount = 0

    /**
     * Forces a crash once the version has been tapped 25 times.
     */
    fun onVersionTapped() {
        if (++tapCount >= 25) {
            Timber.d("[versionTapped] forcing crashlytics crash now")
            throw RuntimeException("forcing crashlytics crash now")
        }
    }

    companion object

}

/*
 * Keeps the onboarding state in SharedPreferences and holds the Rx disposables it inherits from
 * BaseViewModel.
 */
package com.mirodor.flagship.onboarding

import android.content.SharedPreferences
import androidx.core.content.edit
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel

class OnboardingViewModel(
    private val sharedPrefs: SharedPreferences,
    remoteConfigRepository: RemoteConfigRepository
) : BaseViewModel() {

    fun clear() {
        disposables.clear()
    }

    fun markFirstOpenDone() {
        // Clears pending work, then stores "first_open" as false.
        disposables.clear()
        sharedPrefs.edit { putBoolean("first_open", false) }
    }

    companion object
}

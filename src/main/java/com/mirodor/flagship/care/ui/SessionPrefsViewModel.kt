package com.mirodor.flagship.care.ui

import android.content.SharedPreferences
import androidx.core.content.edit
import app.cart.OmniscriptNavigator
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.auth.session.OAuthTokenRepository
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.flow.repository.NAFFlowService

/**
 * The dev options' view model (DevOptionsActivity), built by CareProviderFactory: its "insert fake
 * OAuth key" button puts a made-up access token in the session prefs, to try the token refresh.
 */
class SessionPrefsViewModel(
    private val environmentRepository: ServiceConfig,
    private val signOutManager: SignOutManager,
    private val flowRepository: NAFFlowService,
    private val omniscriptNavigator: OmniscriptNavigator,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val preferences: SharedPreferences
) : BaseViewModel() {

    fun storeSessionTokens() {
        preferences.edit { putString(OAuthTokenRepository.OAT_PREFS_ACCESS_TOKEN, FAKE_ACCESS_TOKEN) }
    }

    companion object {
        private const val FAKE_ACCESS_TOKEN = "fake-oauth-key"
    }
}

/*
 * Welcome screen for an account that is not yet active. Its three buttons lead to fingerprint
 * password setup, to a landing-screen request through ActivationViewModel, or to the care
 * overview. The view model's navigation events then start activities or show errors. Biometric
 * authentication is requested each time the activity starts, after onCreate has attached the
 * observer.
 */
package com.mirodor.flagship.activation.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.fingerprintauth.ui.FingerprintAuthPasswordActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_welcome_activity.*
import timber.log.Timber

class PreActiveWelcomeActivity : BaseActivity() {


    private val viewModel: ActivationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory()).get(ActivationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A finishing activity skips the layout, observer and button setup.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.pre_active_welcome_activity)
        window.apply {
            statusBarColor = ContextCompat.getColor(this@PreActiveWelcomeActivity, R.color.negative_status_bar_10)
        }
        // Throws an exception if the LiveData delivers null.
        viewModel.uiModel.observe(this, Observer { model ->
            onUiModelChanged(model!!)
        })

        navigateBtnToSafely(continueToSetupButton) {
            launchActivity(FingerprintAuthPasswordActivity.newIntent(this))
        }

        navigateBtnToSafely(setupLaterButton) {
            viewModel.observeLandingScreen(this)
        }

        navigateBtnToSafely(careButton) {
            startActivity(CareOverviewActivity.CareOverviewIntents.createIntent(this))
        }

    }

    private fun onUiModelChanged(model: NavigationEvent2) {
        Timber.d("[onUiModelChanged] uiModel=$model")
        when (model) {
            is NavigationEvent2.IntentInfo -> startActivity(model.intent)
            is NavigationEvent2.Error -> if (!model.isRedelivered) {
                displayErrorActivity(model.error)
            }

            NavigationEvent2.NavigationIdle -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        loadData()
    }
    private fun loadData() {
        // Runs on every onStart, so returning to the screen repeats the request.
        viewModel.authenticateBiometric()
    }
}

/*
 * Shows the pre-activation notification choice screen and reacts to LandingState emissions from
 * LandingScreenViewModel. Buttons call into the view model or open the care screen. An emitted
 * IntentInfo is started as an activity, and an emitted Error is shown through showError unless it
 * is redelivered.
 */
package com.mirodor.flagship.activation.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_notification_option_activity.*
import timber.log.Timber

class PreActiveNotificationOptionActivity : BaseActivity() {

    private val viewModelFactory by lazy { provideViewModelFactory() }
    /**
     * Created lazily on first use, so the factory and view model are built only when onCreate
     * reaches the observer setup.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(LandingScreenViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after the base onCreate, the layout, status bar
        // color and listeners are never set up.
        if (isFinishing) return

        setContentView(R.layout.pre_active_notification_option_activity)

        window.statusBarColor = ContextCompat.getColor(this, R.color.negative_status_bar_30)

        // Establish Observers
        viewModel.uiModel.observe(this, Observer { onUiModelChanged(it!!) })

        continueToSetupNotificationButton.setThrottledClickListener {
        }

        setupNotificationLaterButton.setThrottledClickListener {
            viewModel.navigateToHome(this)
        }

        careButton.setThrottledClickListener {
            startActivity(CareOverviewActivity.createIntent(this))
        }
    }

    private fun onUiModelChanged(uiModel: LandingState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            LandingState.LandingIdle -> { }
            is LandingState.Error -> {
                if (uiModel.isRedelivered()) return
                showError(uiModel.error)
            }
            is LandingState.IntentInfo -> startActivity(uiModel.intent)
        }
    }

}

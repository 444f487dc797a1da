/*
 * Shows the screen that confirms an account was created and moves the user on when they press
 * continue. A launch built with createIntentWithAction carries a FLOWBASE flag and a NAFAction,
 * and pressing continue hands that action to RegistrationViewModel. A plain launch opens the
 * device compatibility check instead. The view model's state LiveData drives the continue button's
 * loading spinner and the error display. States marked as redelivered are skipped, so an error or
 * response is handled once even when the observer receives it again. The view model factory must
 * be assigned before the view model is first used in onCreate.
 */
package com.mirodor.flagship.registration.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.views.ViewIds
import com.mirodor.flagship.core.analytics.trackClick
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.servicesignup.general.ui.DeviceCompatibilityInitCheckActivity
import com.yahoo.harmony.R
import timber.log.Timber

@TealiumPage(flowName = "", pageName = "account_created", tealiumEvent = "pageview")
class RegistrationCompleteActivity : BaseActivity() {
    /**
     * Must be set before onCreate subscribes to viewModel.state, because reading an unassigned
     * lateinit property throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The lazy wrapper defers reading the lateinit factory until the view model itself is first
     * needed.
     */
    private val viewModelFactoryLazy: Lazy<ViewModelProvider.Factory> = lazy { viewModelFactory }
    /**
     * The view model is scoped to this activity through ViewModelProviders, so its state outlives
     * recreation on configuration changes.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactoryLazy.value)[RegistrationViewModel::class.java] }

    private fun renderUiModel(uiModel: FlowUiState) {
        Timber.d("[onByodUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            FlowUiState.Loading -> findViewById<LoadingButton>(ViewIds.continueButton).setLoading(true)
            is FlowUiState.Error -> if (!uiModel.isRedelivered()) showGeneralError(uiModel.error)
            FlowUiState.Idle -> findViewById<LoadingButton>(ViewIds.continueButton).setLoading(false)
            is FlowUiState.FlowError -> {
                // The spinner is stopped before the redelivery check, so even a replayed state
                // leaves the button usable.
                findViewById<LoadingButton>(ViewIds.continueButton).setLoading(false)
                if (uiModel.isRedelivered()) return
                showGeneralError(uiModel.error)
            }
            is FlowUiState.FlowSuccess -> {
                findViewById<LoadingButton>(ViewIds.continueButton).setLoading(false)
                if (uiModel.isRedelivered()) return
                // The response is handled only on first delivery, with this activity passed as the
                // context.
                viewModel.handleResponse(this, uiModel.response)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        setContentView(R.layout.activity_registration_complete)

        window.statusBarColor = ContextCompat.getColor(this, R.color.negative_status_bar_70)

        findViewById<LoadingButton>(ViewIds.continueButton).throttleClicks(scheduler) { _, _ ->
            analyticsManager.get().trackClick("next", "")
            // The flag defaults to false, so intents from createIntent always take the
            // compatibility-check branch.
            val isFlowBase = intent.getBooleanExtra("FLOWBASE", false)
            if (isFlowBase) {
                // Flow-based launches hand the end action back to the view model
                val action = intent.getSerializableExtra("ENDACTION") as? NAFAction
                // If the extra is missing or is not a NAFAction, the safe cast yields null and the
                // tap only records the click.
                action?.let{ viewModel.sendAction(it) }
            }
            else {
                launchActivity(DeviceCompatibilityInitCheckActivity.createIntent(this, true))
            }
        }

        val careButton =  findViewById<ImageView>(ViewIds.careButton)

        // Taps are throttled and recorded under "help" before the care overview opens.
        careButton.throttleAndTrackEvents("help") {
            startActivity(CareOverviewActivity.createIntent(this@RegistrationCompleteActivity))
        }

        // The observer is bound to this activity's lifecycle, so rendering happens only while the
        // screen is active.
        viewModel.state.observe(this, Observer { uiModel -> renderUiModel(uiModel!!) })
    }

    companion object RegistrationLauncher {
        fun createIntent(context: Context) =
                Intent(context, RegistrationCompleteActivity::class.java)

        fun createIntentWithAction(context: Context,
                                   action: NAFAction) =
            Intent(context, RegistrationCompleteActivity::class.java).apply {
                putExtra("FLOWBASE", true)
                // The action is read back with getSerializableExtra when continue is pressed.
                putExtra("ENDACTION", action)
            }
    }
}

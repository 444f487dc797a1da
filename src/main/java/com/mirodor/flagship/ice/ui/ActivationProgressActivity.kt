/*
 * Shows a service-activation screen that either runs a countdown-driven progress bar or goes
 * straight to a result page, depending on the intent extras. onCreate reads an NAFResponse and a
 * flag from the intent, then subscribes to the view model's UI model. On success or timeout the
 * activity hides the progress container, shows the fragment container and passes the response,
 * with its usePage rewritten, to the view model's handleResponse. Fragment attachment and loading
 * indicators are handed to a FragmentStackNavigator. Every branch that reads response needs the
 * response extra to be present.
 */
package com.mirodor.flagship.ice.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BaseActivity2
import com.mirodor.flagship.core.ui.composition.FragmentStackNavigator
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.activity_activation_progress.*
import java.io.Serializable
import timber.log.Timber

/**
 * Activation Progress Screen
 */
@TealiumPage(
    pageName = "app_setup_activating_service",
    flowName = "",
    tealiumEvent = "pageview"
)
class ActivationProgressActivity : BaseActivity2(), LoadingHost {

    /**
     * Built lazily on first access, which happens in onCreate after super.onCreate has run.
     */
    private val viewModel: ActivateViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ActivateViewModel::class.java)
    }

    /**
     * Target of the LoadingHost and navigation overrides below, which forward to it unchanged.
     */
    private val composition = FragmentStackNavigator(supportFragmentManager)

    /**
     * Assigned only when the intent extra is an NAFResponse. Reading it before that throws, so
     * both the success page and the timeout path need the extra.
     */
    lateinit var response: NAFResponse
    /**
     * Selects the initial branch in onCreate and decides whether back closes the screen.
     */
    private var isFromActivation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation_progress)
        setSupportActionBar(toolbar)


        (intent.getSerializableExtra(responseExtraKey) as? NAFResponse)?.let {
            response = it
        }

        // Defaults to false, so an intent from createIntent always starts the timer.
        isFromActivation = intent.getBooleanExtra(isFromActivationExtraKey, false)

        viewModel.activateUiModel.observe(this, Observer { activateUiModel ->
            onActivateUiModelChanged(activateUiModel!!)
        })

        if (!isFromActivation) {
            startActivationTimer()
        } else {
            // Routes on usePage ignoring case. For example, "SIMACTIVATIONSUCCESS" shows success
            // at once, "paymentFailureError" opens that page, and an unknown value shows the
            // generic error.
            when {
                response.usePage.equals("simActivationSuccess", ignoreCase = true) -> {
                    showSimActivationSuccess()
                }
                response.usePage.equals("activationError", ignoreCase = true) ||
                        response.usePage.equals("paymentFailureError", ignoreCase = true) -> {
                    navigateToUsePage(response.usePage)
                }
                response.usePage.equals("simActivationProgress", ignoreCase = true) -> {
                    startActivationTimer()
                }
                else -> {
                    val error = GeneralError(message = getString(R.string.common_error_message))
                    showError(error)
                }
            }
        }
    }

    private fun startActivationTimer() {
        // Each timer value is either the threshold marker, which routes to the error page, or an
        // integer step added to the bar. For example, progress 40 plus "5" gives 45.
        Observer<String> { timerValue ->
            when (timerValue) {
                "CounterThresholdReached" -> navigateToUsePage(null)
                else -> progressBar.progress = (progressBar.progress + timerValue.toInt())
            }
        }.let {
            viewModel.errorMessage.observe(this, it)
        }

        // Starts the countdown whose ticks feed the observer registered just above.
        viewModel.startCountdown(150000L)
    }

    private fun onActivateUiModelChanged(activateUiModel: ActivationUiModel) {
        Timber.d(" ============= [onActivateUiModelChanged] activateUiModel=$activateUiModel")
        when (activateUiModel) {
            ActivationUiModel.Loading -> Unit

            is ActivationUiModel.ActivationError -> showError(activateUiModel.error)

            is ActivationUiModel.Success -> {
                // Only an activated result stops the countdown. Otherwise the state is logged and
                // the timer keeps running until activation or the threshold.
                if (activateUiModel.isActivated) {
                    viewModel.cancelCountdown()

                    // Fills the bar to its end before the content swaps to the success page.
                    progressBar.progress = 100
                    showSimActivationSuccess()
                }
                else
                    Timber.d("Customer state : "+activateUiModel.customerState+"  isActivated : "+activateUiModel.isActivated)
            }
        }
    }

    private fun navigateToUsePage(usePage: String?) {
        viewModel.cancelCountdown()

        // A null or empty usePage falls back to "activationError". The timeout path passes null,
        // so it always lands on the error page.
        if (usePage?.isNotEmpty() == true)
            response.usePage = usePage
        else
            response.usePage = "activationError"

        hideView(activationProgressContainer)
        showView(fragmentContainer)
        viewModel.handleResponse(this, response)
    }

    private fun showSimActivationSuccess() {
        // Overwrites usePage so handleResponse routes to the success page, whatever value the
        // server sent.
        response.usePage = "simActivationSuccess"
        (analyticsManager.get() as AnalyticsTracker).trackEventMap(
            "pageview",
            hashMapOf(LinkTag.LINK_LOCATION.tag to "app_setup_you_did_it", LinkTag.LINK_TYPE.tag to "view")
        )
        // Clearing the flag means back presses are ignored once success is shown.
        isFromActivation = false
        hideView(toolbar)
        hideView(activationProgressContainer)
        showView(fragmentContainer)
        viewModel.handleResponse(this, response)
    }

    override fun attachContent(action: NavigationAction) {
        composition.attachContent(action)
    }

    override fun detachContent() {
        composition.detachContent()
    }

    override fun setLoading(visible: Boolean, style: LoaderStyle) {
        composition.setLoading(visible, style)
    }

    // Back only closes the screen when it was opened from the activation screen
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // super is never called, so back does nothing unless the screen was opened with the flag
        // set to true.
        if (isFromActivation)
            finish()
    }

    companion object IntentFactory {
        var responseExtraKey = "NAF_RESPONSE"
        var isFromActivationExtraKey = "IS_FROM_ACTIVATION_SCREEN"

        /**
         * Leaves out the activation flag, so the screen opens in countdown mode.
         */
        fun createIntent(context: Context, response: NAFResponse): Intent {
            return Intent(context, ActivationProgressActivity::class.java).apply {
                putExtra(
                    responseExtraKey,
                    response as Serializable
                )
            }
        }

        fun createIntentWithActivation(
            context: Context,
            response: NAFResponse,
            isFromActivation: Boolean
        ): Intent {
            return Intent(context, ActivationProgressActivity::class.java).apply {
                putExtra(
                    responseExtraKey,
                    response as Serializable
                )
                // With true, onCreate routes on response.usePage instead of always starting the
                // timer.
                putExtra(isFromActivationExtraKey, isFromActivation)
            }
        }
    }
}

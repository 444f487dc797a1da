/*
 * Shows the screen that confirms a finished service signup and sends the purchase-complete
 * tracking event only once per screen, even after the activity is recreated. onCreate reads a
 * saved flag and sends the event only if the flag is false, and onSaveInstanceState stores the
 * flag again. The next button and onNextPressed both ask HomeNavigationViewModel to load the home
 * route. The view model's uiModels stream then drives the button spinner and launches the next
 * activity.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.service_signup_complete_activity.*
import timber.log.Timber

class ServiceSignupCompleteActivity : BaseActivity() {
    companion object {
        /**
         * Builds a plain intent with no extras or flags.
         */
        fun createIntent(context: Context) = Intent(context, ServiceSignupCompleteActivity::class.java)

        /**
         * Bundle key shared by onSaveInstanceState (write) and onCreate (read).
         */
        private const val PURCHASE_EVENT_SENT_KEY = "purchase_event_sent"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access, so viewModelFactory must be injected by then; the first access is
     * the observe call at the end of onCreate.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HomeNavigationViewModel::class.java)
    }

    /**
     * Once set to true it stays true for this instance and is carried into any recreated one.
     */
    private var purchaseEventSent = false

    private fun renderUiModel(uiModel: NavigationEvent) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            NavigationEvent.Back -> nextButton.setLoading(false)
            NavigationEvent.Proceed -> nextButton.setLoading(true)
            is NavigationEvent.IntentInfo -> {
                startActivity(uiModel.intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base activity is already finishing, layout, tracking and observers are all
        // skipped.
        if (isFinishing) return
        setContentView(R.layout.service_signup_complete_activity)

        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBar)

        // The flag is read from the state kept by the base activity, so the event is only sent once
        purchaseEventSent = restoredState?.getBoolean(PURCHASE_EVENT_SENT_KEY) == true

        // First launch: no restored state, so null == true is false and the event is sent; after a
        // rotation the saved true is read and nothing is sent.
        if (!purchaseEventSent) {
            Timber.d("[onCreate] sending swrve ${SwrveEvent.PurchaseComplete} event")
            swrve.trackEvent(SwrveEvent.PurchaseComplete)
            purchaseEventSent = true
        }

        setSupportActionBar(toolbar)
        styleForNavigateBack()

        // Clicks are throttled on the shared scheduler; this takes the same path as onNextPressed,
        // after the keyboard is hidden.
        nextButton.throttleClicks(scheduler) { parentView, _ ->
            hideKeyboard(parentView)
            viewModel.loadHomeRoute(this)
        }

        viewModel.uiModels.observe(this, Observer { uiModel: NavigationEvent -> renderUiModel(uiModel) })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("[onSaveInstanceState]")
        // Without this write, the check in onCreate would find no flag after recreation and send
        // the event again.
        outState.putBoolean(PURCHASE_EVENT_SENT_KEY, purchaseEventSent)
    }

    override fun onNextPressed() {
        viewModel.loadHomeRoute(this)
    }
}

/*
 * Shows the screen that follows a completed activation and routes the user onward from it. On
 * creation it tracks the ActivationComplete event, unless a saved flag under
 * "activation_event_sent" says it was already sent, so recreating the activity does not repeat the
 * event. Both the go button and onGoClicked ask LandingRoutingViewModel to navigate home. The view
 * model's uiModel stream then drives the button's loading state and starts the destination intent.
 */
package com.mirodor.flagship.activation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.logging.Logger
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.ui.BaseActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.activation_complete_activity.*

class ActivationCompleteActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context) =
            Intent(context, ActivationCompleteActivity::class.java)
    }

    // Becomes true once the event is tracked, and onSaveInstanceState writes it out so a recreated
    // activity does not track again.
    private var eventSent = false

    // This must be assigned before viewModel is first read, or the lateinit access throws
    // UninitializedPropertyAccessException.
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Done shows the button as loading, while Idle and IntentInfo both clear it. IntentInfo also
    // launches the intent the view model built.
    private fun renderUiModel(uiModel: NavigationEvent) {
        Logger.log("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            NavigationEvent.Idle -> goButton.setLoading(false)
            NavigationEvent.Done -> goButton.setLoading(true)
            is NavigationEvent.IntentInfo -> {
                goButton.setLoading(false)
                startActivity(uiModel.intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If super.onCreate already finished the activity, layout and observers are skipped.
        if (isFinishing) return

        setContentView(R.layout.activation_complete_activity)

        window.statusBarColor =
            ContextCompat.getColor(this, R.color.negative_status_bar_40)

        // A missing bundle or key counts as not sent, so a first launch tracks the event.
        eventSent = extrasBundle?.getBoolean("activation_event_sent") ?: false

        if (!eventSent) {
            Logger.log("[onCreate] sending swrve ${SwrveEvent.ActivationComplete} event")
            swrveTracker.track(SwrveEvent.ActivationComplete)
            eventSent = true
        }

        setSupportActionBar(toolbar)

        goButton.throttleClicks(scheduler) { parentView, buttonView ->
            trackFocusedView(parentView)
            viewModel.navigateToHome(this)
        }

        // The observer is bound to this activity's lifecycle, so renders stop once it is
        // destroyed.
        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Logger.log("[onSaveInstanceState]")

        outState.putBoolean("activation_event_sent", eventSent)
    }

    override fun onGoClicked() {
        viewModel.navigateToHome(this)
    }

    private val viewModel: LandingRoutingViewModel by run {
        // The factory itself is only resolved when the view model is first accessed
        val factory = lazy { viewModelFactory }
        // ViewModelProviders keeps one instance per activity scope, so a configuration change
        // reuses the same view model.
        lazy { ViewModelProviders.of(this, factory.value).get(LandingRoutingViewModel::class.java) }
    }
}

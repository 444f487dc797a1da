/*
 * Shows the phone number being ported and lets the user submit the port order, then reflects the
 * order's progress on the next button. The raw number arrives as the PORT_NUMBER intent extra and
 * is formatted by SubmitOrderViewModel before it goes into the title. A tap on the next button
 * calls submitOrder. Each state the view model then emits through uiModel reaches renderState,
 * which toggles the button's loading and enabled state or opens PreactiveUserActivity on success.
 * Back presses are ignored, so leaving this screen goes through the order flow.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.shared.common.ViewIds
import com.mirodor.flagship.account.ui.PreactiveUserActivity
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.yahoo.harmony.R
import logging.core.Logger
import javax.inject.Inject

class PortConfirmationActivity : BaseActivity() {

  companion object {
    /**
     * Intent extra key for the unformatted port number; callers must put it as a String, since
     * onCreate reads it with getStringExtra.
     */
    const val PORT_NUMBER = "port_number"
  }

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Lazy, so the factory is first read on first use; that use must come after viewModelFactory is
   * injected, because reading a lateinit property before it is set throws.
   */
  private val viewModel: SubmitOrderViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory)[SubmitOrderViewModel::class.java]
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Returns before inflating the layout or registering observers when the activity is already
    // finishing.
    if (isFinishing) return
    setContentView(R.layout.port_confirmation_activity)

    window.statusBarColor = ContextCompat.getColor(this, R.color.negative_status_bar_60)
    setSupportActionBar(findViewById(ViewIds.toolbar))

    // ?.run formats only when the extra is present; without it portedNumber stays null.
    val portedNumber = intent.getStringExtra(PORT_NUMBER)?.run { viewModel.formatPhoneNumber(this) }
    findViewById<TextView>(ViewIds.portNumberConfirmTitle).text =
      String.format(getString(R.string.port_confirmation_title), portedNumber)

    // Taps are throttled on the scheduler. LoadingState also disables the button while an
    // order is in flight.
    findViewById<LoadingButton>(ViewIds.nextButton).throttleClicks(scheduler) { _, _ ->
      findViewById<LoadingButton>(ViewIds.nextButton).trackClick()
      // Passes the activity itself to the view model along with the submit request.
      viewModel.submitOrder(this)
    }

    // Observing with this activity as the lifecycle owner means renderState only runs while the
    // activity is active.
    viewModel.uiModel.observe(this) { renderState(it!!) }
  }

  /**
   * IdleState and ErrorState both stop the spinner and re-enable the button so the order can be
   * retried. LoadingState does the reverse.
   */
  private fun renderState(state: SubmitOrderUiModel) {
    when (state) {
      is SubmitOrderUiModel.IdleState -> {
        Logger.log("[submitOrderUiModel] State: IDLE - Enable nextButton")
        findViewById<LoadingButton>(ViewIds.nextButton).setLoading(false)
        findViewById<LoadingButton>(ViewIds.nextButton).enable()
      }
      is SubmitOrderUiModel.SuccessState -> {
        Logger.log("[submitOrderUiModel] State: SUCCESS")
        // The true argument goes to PreactiveUserActivity.createIntent unchanged.
        openScreen(PreactiveUserActivity.createIntent(this, true))
      }
      is SubmitOrderUiModel.LoadingState -> {
        Logger.log("[submitOrderUiModel] State: LOADING")
        findViewById<LoadingButton>(ViewIds.nextButton).setLoading(true)
        findViewById<LoadingButton>(ViewIds.nextButton).disable()
      }
      is SubmitOrderUiModel.ErrorState -> {
        Logger.log("[submitOrderUiModel] State: ERROR - Enable nextButton")
        findViewById<LoadingButton>(ViewIds.nextButton).setLoading(false)
        findViewById<LoadingButton>(ViewIds.nextButton).enable()
      }
    }
  }

  /**
   * Overriding without calling super makes the back press do nothing; the annotation only silences
   * the lint check for the missing super call.
   */
  @SuppressLint("MissingSuperCall")
  override fun onBackPressed() {
    // Do nothing.
  }
}

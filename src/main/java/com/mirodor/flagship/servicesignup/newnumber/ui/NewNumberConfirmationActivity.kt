/*
 * Shows the chosen phone number for confirmation and submits the order through
 * SubmitOrderViewModel when the confirm button is clicked. The number arrives as the extra set by
 * createIntent and is formatted by PhoneNumberTransformer for display. The view model reports
 * through uiModel, and dispatchState maps each state to the button's loading and enabled state or
 * to navigation. Back presses are ignored on this screen.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.resources.view.ViewIds
import com.mirodor.flagship.account.ui.PhoneNumberTransformer
import com.mirodor.flagship.account.ui.PreactiveUserActivity
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.TextViewHelper
import com.yahoo.harmony.R
import javax.inject.Inject

class NewNumberConfirmationActivity : BaseActivity() {

  /**
   * Must be injected before viewModel is first read, because the lazy delegate passes it to
   * ViewModelProviders on first access.
   */
  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
  private lateinit var phoneNumber: String

  /**
   * In onCreate, the first access is the uiModel observer registration, since the click handler
   * runs only later.
   */
  private val viewModel: SubmitOrderViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(SubmitOrderViewModel::class.java)
  }

  companion object {

    private const val PHONE_NUMBER = "PHONE_NUMBER"

    fun createIntent(context: Context, phoneNumber: String): Intent {
      val intent = Intent(context, NewNumberConfirmationActivity::class.java)
      intent.putExtra(PHONE_NUMBER, phoneNumber)
      return intent
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (isFinishing) return

    // The extra is required. Starting this activity without the PHONE_NUMBER extra that
    // createIntent sets makes !! throw.
    phoneNumber = intent.getStringExtra(PHONE_NUMBER)!!

    setContentView(R.layout.new_number_confirmation_activity)
    window.statusBarColor = ContextCompat.getColor(this, R.color.negative_status_bar_60)

    val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
    setSupportActionBar(toolbar)

    findViewById<LoadingButton>(ViewIds.confirmNumberButton).throttleClicks { _, _ ->
      val button = findViewById<LoadingButton>(ViewIds.confirmNumberButton)
      button.hideKeyboard()
      viewModel.submitOrder(this)
    }

    viewModel.uiModel.observe(this) {
      // The observer assumes every emitted state is non-null, and a null throws here.
      dispatchState(it!!)
    }

    val newNumberMDN: TextView = findViewById(ViewIds.newNumberMDN)
    newNumberMDN.text = PhoneNumberTransformer(application, phoneNumber).transform()

    TextViewHelper.checkTextViewOverflow(findViewById(ViewIds.newNumberMDN))
  }

  private fun dispatchState(state: NumberPickerUiModel) {
    // Idle and Error both stop the spinner and re-enable the button so the user can submit again.
    // Loading disables the button while a submission is pending. Empty leaves the button untouched
    // and opens PreactiveUserActivity with true as its second argument.
    when (state) {
      is NumberPickerUiModel.Idle -> {
        val button = findViewById<LoadingButton>(ViewIds.confirmNumberButton)
        button.setLoading(false)
        button.enable()
      }
      is NumberPickerUiModel.Empty -> {
        val intent = PreactiveUserActivity.createIntent(this, true)
        navigateTo(intent)
      }
      is NumberPickerUiModel.Loading -> {
        val button = findViewById<LoadingButton>(ViewIds.confirmNumberButton)
        button.setLoading(true)
        button.disable()
      }
      is NumberPickerUiModel.Error -> {
        val button = findViewById<LoadingButton>(ViewIds.confirmNumberButton)
        button.setLoading(false)
        button.enable()
      }
    }
  }

  /**
   * Overriding without calling super means the system back button does nothing while this screen
   * is shown.
   */
  @Suppress("EmptyFunctionBlock")
  @SuppressLint("MissingSuperCall")
  override fun onBackPressed() {
    // Disable back button
  }
}

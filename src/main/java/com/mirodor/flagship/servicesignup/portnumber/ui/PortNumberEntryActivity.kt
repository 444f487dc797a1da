/*
 * Collects a phone number to port and shows the next button only while the number, with formatting
 * removed, passes isPhoneNumberValid. A submit from the button or the keyboard action goes to
 * onPhoneNumberSubmitted, which in STANDARD mode calls viewModel.fetchPortCarriers. The view
 * model's ui model then drives onUiModelChanged: Loading, Error, Completed or Success. Success
 * stores phoneNumber and portCarrierInfoList and then calls completeProgress. Its completion
 * listener, fabCompletionAnimationFinished, reads those fields to navigate. navigationProxy is
 * picked in onCreate from the injected navigationSet by screen mode, and it handles errors and
 * navigation.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import signup.portnumber.validation.PortFieldValidators.isPhoneNumberValid
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.scrollToBottom
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarriers
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.port_number_entry_activity.*
import timber.log.Timber

/**
 * Entry point for the phone number to Port.
 */
class PortNumberEntryActivity : BaseActivity() {

    /**
     * Decoded in onCreate from the ordinal stored in the intent extra.
     */
    private lateinit var navigationType: PortScreenMode

    /**
     * Assigned only when a Success model arrives. STANDARD-mode completion reads it, so reading it
     * before Success throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: String
    private lateinit var portCarrierInfoList: List<PortCarrierInfo>

    /**
     * Must be populated before onCreate reaches the proxy lookup. The first call there throws
     * NoSuchElementException if no listener has the requested screen mode.
     */
    lateinit var navigationSet: Set<@JvmSuppressWildcards PortNumberEntryListener>
    private lateinit var navigationProxy: PortNumberEntryListener

    /**
     * Lazy, so viewModelFactory is first read on access, after onCreate has begun.
     */
    private val viewModel: PortNumberEntryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PortNumberEntryViewModel::class.java)
    }

    companion object {

        /**
         * Stores the mode as an ordinal, which onCreate uses to index PortScreenMode.values().
         */
        fun createIntent(context: Context, navigationType: PortScreenMode): Intent {
            return Intent(context, PortNumberEntryActivity::class.java)
                .apply { putExtra("navigation_type", navigationType.ordinal) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If finish() was already called, skips the layout and all subscriptions.
        if (isFinishing) return
        setContentView(R.layout.port_number_entry_activity)

        // An intent without the extra falls back to STANDARD.
        val ord = intent.getIntExtra("navigation_type", PortScreenMode.STANDARD.ordinal)
        navigationType = PortScreenMode.values()[ord]
        navigationProxy = navigationSet.first { it.screenMode == navigationType }
        Timber.d("[onCreate] navigationProxy=$navigationProxy")

        setSupportActionBar(toolbar)

        if (navigationType == PortScreenMode.ERROR_RECOVERY_MODAL) {
            navigationProxy.onInputError(this, getString(R.string.port_number_entry_error_correction_title))
        } else {
            navigationProxy.onInputError(this, getString(R.string.port_number_entry_error_correction_title))
        }

        phoneNumberEdit.trackFocusedAnalytics()

        // Formatting characters are stripped before the number is validated or submitted.
        phoneNumberEdit.textChangeEvents()
            .map { t -> isPhoneNumberValid(t.text().toString().replace(Regex("[()\\s-]+"), "")) }
            .subscribe {
                // For example, the text "(555) 123-4567" is reduced to "5551234567" before
                // validation.
                when (it) {
                    true -> {
                        nextButton.show()
                        scrollview.scrollToBottom()
                    }
                    else -> {
                        nextButton.hide()
                    }
                }
            }
            .addTo(compositeDisposable)

        // The keyboard action submits only when the stripped number is valid, matching the
        // button's visibility rule.
        phoneNumberEdit
            .throttleAndFilterEnabledEditorActionEvents()
            .filter { t -> isPhoneNumberValid(t.view().text.toString().replace(Regex("[()\\s-]+"), "")) }
            .subscribe { t -> onPhoneNumberSubmitted(t.view().text.toString().replace(Regex("[()\\s-]+"), "")) }
            .addTo(compositeDisposable)

        // Inserts formatting characters as the user types, which is why every reader strips them
        // again.
        phoneNumberEdit.addTextChangedListener(PhoneNumberFormattingTextWatcher())

        fabProgressCircle.addOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        // Runs after completeProgress finishes its animation, and moves the flow on to navigation
        // or resubmission.
        fabProgressCircle.setOnCompletionListener(::fabCompletionAnimationFinished)

        nextButton.throttleClicks {
            // The button is shown only while the number validates, so a click normally submits a
            // valid number.
            val phone = phoneNumberEdit.text.toString().replace(Regex("[()\\s-]+"), "")
            onPhoneNumberSubmitted(phone)
        }

        viewModel.getUiModel().observe(this, Observer {
            // The !! assumes the live data never emits null.
            onUiModelChanged(it!!)
        })
    }

    private fun onUiModelChanged(uiModel: PortNumberEntryUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            PortNumberEntryUiModel.Completed -> showInputEnabled()
            // Disables input so the number cannot change during the fetch.
            PortNumberEntryUiModel.Loading -> {
                fabProgressCircle.showProgress()
                nextButton.disableViewTree()
                phoneNumberEdit.disableViewTree()
            }
            is PortNumberEntryUiModel.Error -> {
                hideKeyboardNow()
                fabProgressCircle.stopProgress()
                showInputEnabled()
                // After progress stops and input is re-enabled, error handling is left to the
                // mode-specific listener.
                navigationProxy.onGeneralError(this, uiModel.error)
            }
            is PortNumberEntryUiModel.Success -> {
                hideKeyboardNow()
                // Both fields are stored before completeProgress because the completion callback
                // reads them.
                phoneNumber = uiModel.phoneNumber
                portCarrierInfoList = uiModel.portCarrierInfoList
                fabProgressCircle.completeProgress(uiModel.isRedelivered)
            }
        }
    }

    private fun onPhoneNumberSubmitted(phoneNumber: String) {
        // Only STANDARD mode fetches carriers. Other modes skip the view model and run the
        // completion handling at once.
        if (navigationProxy.screenMode == PortScreenMode.STANDARD) {
            viewModel.fetchPortCarriers(phoneNumber)
        } else {
            setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            fabCompletionAnimationFinished()
        }
    }

    /**
     * After the FAB Progress Circle has completed the I/O progress indicator and success checkmark.
     *
     * @see BrFabProgressCircle.setOnCompletionListener
     */
    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")
        if (navigationProxy.screenMode == PortScreenMode.STANDARD) {
            navigateToNextScreen(phoneNumber, portCarrierInfoList)
        } else {
            // In non-standard modes, the current text is stripped and passed to
            // homeViewModel.resubmitMdn. The progress circle and input are then reset instead of
            // navigating.
            setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            homeViewModel.resubmitMdn(phoneNumberEdit.text.toString().replace(Regex("[()\\s-]+"), ""))
            fabProgressCircle.stopProgress()
            showInputEnabled()
        }
    }

    private fun navigateToNextScreen(phoneNumber: String, portCarrierInfoList: List<PortCarrierInfo>) {
        val portCarriers = PortCarriers(portCarrierInfoList)
        Timber.d("[navigateToNextScreen] portCarriers=$portCarriers")
        navigationProxy.onPortAccepted(this, phoneNumber, portCarriers)
        // User data is loaded 500 ms after the listener is told that the port was accepted.
        nextButton.postDelayed({
            homeViewModel.loadUserData()
        }, 500)
    }

    fun showInputEnabled() {
        nextButton.enableViewTree()
        phoneNumberEdit.enableViewTree()
        phoneNumberEdit.addTextChangedListener(PhoneNumberFormattingTextWatcher())
    }

    override fun onDestroy() {
        // Removes the listener added in onCreate. The ?. covers a missing view, for example after
        // onCreate returned early.
        fabProgressCircle?.removeOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        super.onDestroy()
    }
}

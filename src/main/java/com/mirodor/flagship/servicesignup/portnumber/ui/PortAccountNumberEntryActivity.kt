/*
 * Collects the customer's account number for a number port and then moves the flow forward. The
 * screen mode passed in the intent picks one injected PortNumberEntryListener, which receives the
 * title texts and the finished PortNumberInfo. Text changes go through a two-stage check
 * (PortFieldValidators, then the injected validator) that shows an error or reveals the next
 * button. Several paths can navigate: editor done, throttled text events and the next button. Each
 * path calls navigateToNextScreen, which either hands a copy of the info to the listener or
 * resubmits the number through homeViewModel.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.widget.EditText
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.throttleTextEvents
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.disableAndClearError
import com.mirodor.flagship.core.util.enableAndSetError
import com.mirodor.flagship.core.util.scrollToTopOfView
import com.mirodor.flagship.core.util.setTextViewContent
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.port_account_number_entry_activity.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import signup.portnumber.validation.NameValidationError
import signup.portnumber.validation.NameValidator
import signup.portnumber.validation.PortFieldValidators
import timber.log.Timber

/**
 * Presents UI for collecting account number from customer during port number process.
 *
 * This activity has the option of allowing input during an error recovery process
 *
 * @see PortScreenMode
 */
class PortAccountNumberEntryActivity : BaseActivity() {

    /**
     * Read from the intent in onCreate before any navigation path is subscribed;
     * navigateToNextScreen copies it and never modifies this field.
     */
    private lateinit var portNumberInfo: PortNumberInfo
    /**
     * The single listener from navigationSet whose screenMode matches the intent's mode; it
     * decides where a completed entry goes.
     */
    private lateinit var navigationProxy: PortNumberEntryListener

    @Inject
    lateinit var accountNumberValidator: NameValidator

    /**
     * onCreate picks from this set with first, which throws NoSuchElementException when no
     * listener has the requested mode.
     */
    @Inject
    lateinit var navigationSet: Set<@JvmSuppressWildcards PortNumberEntryListener>

    @Inject
    lateinit var portInstructionsTransformerFactory: PortInstructionsTransformerFactory

    companion object {
        /**
         * The mode is stored as its ordinal and read back in onCreate by indexing
         * PortScreenMode.values(), so both sides depend on the same constant order.
         */
        fun createIntent(
            context: Context,
            portNumberInfo: PortNumberInfo,
            navigationType: PortScreenMode
        ) : Intent {
            val intent = Intent(context, PortAccountNumberEntryActivity::class.java)
            intent.putExtra("port_number_info", portNumberInfo)
            intent.putExtra("navigation_type", navigationType.ordinal)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after the base setup, no layout, listeners or
        // subscriptions are created.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.port_account_number_entry_activity)

        // A missing extra falls back to STANDARD's ordinal; an out-of-range int would throw
        // ArrayIndexOutOfBoundsException here.
        val navigationType = PortScreenMode.values()[intent.getIntExtra("navigation_type",
            PortScreenMode.STANDARD.ordinal)]
        navigationProxy = navigationSet.first {it.screenMode == navigationType}

        Timber.d("[onCreate] navigationProxy=$navigationProxy")

        setSupportActionBar(toolbar)
        // Error-recovery mode only passes a title and hides the subtitle view; every other mode
        // also sends the help text through onPortNumberChanged.
        if (PortScreenMode.ERROR_RECOVERY_MODAL == navigationType) {
            val title = getString(R.string.port_account_number_entry_error_correction_title)
            navigationProxy.onInputError(this, title)
            // no sub-title for this type
            subTitle.visibility = View.GONE
        } else {
            val title = getString(R.string.port_account_number_entry_title)
            navigationProxy.onInputError(this, title)
            val subTitle = getString(R.string.port_account_number_entry_help_text)
            navigationProxy.onPortNumberChanged(this, subTitle)
        }

        // config values based on intent data
        portNumberInfo = intent.getParcelableExtra<PortNumberInfo>("port_number_info")!!

        // The !! just above throws if the intent lacks port_number_info. The formatter is chosen
        // by the selected carrier plus the ACCOUNT_NUMBER input type.
        val instructions = portInstructionsTransformerFactory
            .createFormatter(portNumberInfo.selectedPortCarrier, PortInputType.ACCOUNT_NUMBER)
        instructionDescriptionText.setHtmlTextViewContent(instructions.formatInstructionDescription())

        // A second formatter with the same arguments supplies the trouble and support text.
        val troubleInstructions = portInstructionsTransformerFactory
            .createFormatter(portNumberInfo.selectedPortCarrier, PortInputType.ACCOUNT_NUMBER)
        havingTroubleSupportText.setTextViewContent(troubleInstructions.formatTroubleAndSupport())

        // Each time the soft keyboard opens, the scroll view moves to the input layout so the
        // field stays visible.
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(open: Boolean) {
                if (open) {
                    Timber.d("[onCreate] keyboard open; scrolling to top of input to keep input in view")
                    scrollToTopOfView(scrollview, accountNumberTextInputLayout)
                }
            }
        })

        accountNumberEdit.setupEditorDone()
        // Only trimmed text that passes isAccountNumberValid reaches validateName. Text that fails
        // the first check leaves the error and button state from the last text that passed.
        accountNumberEdit.textChangeEvents()
            .filter { t ->
                PortFieldValidators.isAccountNumberValid(t.text().trimmedString())
            }
            .map {
                accountNumberValidator.validateName(it.text().trimmedString())
            }.subscribe { result ->
                when (result) {
                    is ValidationResult.Valid -> with(accountNumberTextInputLayout) {
                        disableAndClearError()
                        nextButton.show()
                    }

                    is ValidationResult.Invalid -> with(nextButton) {
                        hide()

                        with(accountNumberTextInputLayout) {
                            when {
                                // A NameTooLong error gets its own message; any other Invalid
                                // error shows the generic input error.
                                result.error is NameValidationError.NameTooLong -> {
                                    val tooLong = getString(R.string.port_account_number_entry_input_too_long)
                                    enableAndSetError(tooLong)
                                }
                                else -> {
                                    val error = getString(R.string.port_account_number_entry_input_error)
                                    enableAndSetError(error)
                                }
                            }
                        }
                    }
                }
            }.addTo(compositeDisposable)


        // Every throttled text event whose full text passes isAccountNumberValid navigates on its
        // own, without a button press.
        accountNumberEdit.throttleTextEvents()
            .filter { t ->
                PortFieldValidators.isAccountNumberValid(t.view().text.toString())
            }
            .subscribe {
                navigateToNextScreen(it.view().text.toString())
            }.addTo(compositeDisposable)

        // The click passes the field's current text as is, without a further validity check here.
        nextButton.throttleClicks {
            navigateToNextScreen(accountNumberEdit.text.toString())
        }
    }

    /**
     * Done actions from the enabled editor navigate only when the text passes
     * isAccountNumberValid. The subscription is owned by compositeDisposable like the others.
     */
    private fun EditText.setupEditorDone() {
        throttleAndFilterEnabledEditorActionEvents()
            .filter { PortFieldValidators.isAccountNumberValid(it.view().text.toString()) }
            .subscribe { navigateToNextScreen(it.view().text.toString()) }
            .addTo(compositeDisposable)
    }

    /**
     * All navigation paths end here with the raw string they received.
     */
    private fun navigateToNextScreen(accountNumber: String) {
        val modifiedPortNumberInfo = portNumberInfo.copy(accountNumber = accountNumber)
        Timber.d("[navigateToNextScreen] modifiedPortNumberInfo=$modifiedPortNumberInfo")

        // STANDARD hands the updated copy to the listener. Other modes hide the keyboard, call
        // setLoading and resubmit only the account number string to homeViewModel.
        if (navigationProxy.screenMode == PortScreenMode.STANDARD) {
            navigationProxy.onInfoLoaded(this, modifiedPortNumberInfo)
        } else {
            accountNumberEdit.hideKeyboard()
            setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            // continue thru port number flow
            homeViewModel.resubmitAccountNumber(accountNumber)
        }
    }
}

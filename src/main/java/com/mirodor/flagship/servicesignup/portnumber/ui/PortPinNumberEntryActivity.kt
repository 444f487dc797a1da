/*
 * Collects a digits-only PIN for a number port and forwards it in a way chosen by a screen mode.
 * onCreate reads the mode ordinal and the PortNumberInfo from the extras written by createIntent,
 * picks the matching listener from the injected set, and fills the title, help and carrier texts.
 * Two subscriptions watch the PIN field: one shows or hides the next button by validity, and a
 * throttled one navigates on its own once the PIN is valid. navigateToNextScreen either hands an
 * updated copy of the info to the listener in STANDARD mode or resubmits the PIN through
 * homeViewModel.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.scrollToTopOfView
import com.mirodor.flagship.core.util.setTextWithOptionalLink
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.throttleTextEvents
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.port_pin_number_entry_activity.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import signup.portnumber.validation.PortFieldValidators.isPinValid
import timber.log.Timber

/**
 * Activity used to input PIN number for phone porting flow.
 */
class PortPinNumberEntryActivity : BaseActivity() {

    @Inject
    lateinit var portInstructionsTransformerFactory: PortInstructionsTransformerFactory


    /**
     * The set needs one listener whose screenMode equals each mode that can arrive, or the first
     * call in onCreate throws NoSuchElementException.
     */
    @Inject
    lateinit var navigationSet: Set<@JvmSuppressWildcards PortNumberEntryListener>

    private lateinit var navigationProxy: PortNumberEntryListener

    private lateinit var portNumberInfo: PortNumberInfo

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is already finishing, the layout, the listener and the subscriptions
        // are never set up.
        if (isFinishing) return

        setContentView(R.layout.port_pin_number_entry_activity)

        // The mode travels as an ordinal, so a missing extra falls back to STANDARD and an
        // out-of-range number throws; for example, ordinal 0 maps back to values()[0].
        val screenMode = PortScreenMode.values()[intent.getIntExtra("navigation_type", PortScreenMode.STANDARD.ordinal)]
        navigationProxy = navigationSet.first { it.screenMode == screenMode }
        Timber.d("[onCreate] navigationProxy=$navigationProxy")

        setSupportActionBar(toolbar)


        // Error-recovery mode passes a different string to onInputError and hides the subtitle,
        // and it skips the help text given to onPortNumberChanged.
        if (screenMode == PortScreenMode.ERROR_RECOVERY_MODAL) {
            // setup additional views
            navigationProxy.onInputError(this, getString(R.string.port_pin_number_entry_error_correction_title))
            subTitle.visibility = View.GONE
        } else {
            navigationProxy.onInputError(this, getString(R.string.port_pin_number_entry_title))
            navigationProxy.onPortNumberChanged(this, getString(R.string.port_pin_number_entry_help_text))
        }

        // This throws if the extra is absent; createIntent always writes it.
        portNumberInfo = intent.getParcelableExtra<PortNumberInfo>("port_number_info")!!

        // setup instructions
        val instructions = portInstructionsTransformerFactory.createFormatter(portNumberInfo.selectedPortCarrier, PortInputType.PIN_NUMBER)
        pinInstructionDescriptionText.setHtmlTextViewContent(instructions.formatInstructionDescription())

        // setup support
        val carrierInstructions = portInstructionsTransformerFactory.createFormatter(portNumberInfo.selectedPortCarrier, PortInputType.PIN_NUMBER)
        pinHavingTroubleSupportText.setTextWithOptionalLink(carrierInstructions.formatTroubleAndSupport())

        // Scrolling when the keyboard opens keeps the input above the keyboard.
        KeyboardVisibilityEvent.setEventListener(this, KeyboardVisibilityEventListener { isOpen ->
            if (isOpen) {
                Timber.d("[onCreate] keyboard open; scrolling to top of input to keep input in view")
                scrollToTopOfView(scrollview, pinNumberTextInputLayout)
            }
        })

        pinNumberEdit.applyInputFilter()
        // Each text change re-checks the PIN, so the next button is only visible while isPinValid
        // holds.
        pinNumberEdit.textChangeEvents()
                .map { t -> isPinValid(t.text().toString()) }
                .subscribe { valid ->
                    if (valid) nextButton.showView() else nextButton.hideView()
                }.addTo(compositeDisposable)

        // Only valid text passes the filter, so typing a complete PIN moves on without a tap.
        pinNumberEdit.throttleTextEvents()
                .filter { t -> isPinValid(t.view().text.toString()) }
                .subscribe { t -> navigateToNextScreen(t.view().text.toString()) }.addTo(compositeDisposable)

        nextButton.throttleClicks { navigateToNextScreen(pinNumberEdit.text.toString()) }
    }

    /** Port-out PINs are digits only. */
    private fun EditText.applyInputFilter() {
        // This assignment replaces any filters the field already had.
        filters = arrayOf(DigitsKeyListener.getInstance("0123456789"))
    }

    private fun navigateToNextScreen(pin: String) {
        // copy leaves portNumberInfo itself untouched, so a later attempt starts again from the
        // intent's values.
        val modifiedPortNumberInfo = portNumberInfo.copy(pinNumber = pin)
        Timber.d("[navigateToNextScreen] screenMode=${navigationProxy.screenMode}")

        if (navigationProxy.screenMode == PortScreenMode.STANDARD) {
            navigationProxy.onInfoLoaded(this, modifiedPortNumberInfo)
        } else {
            // Other modes stay on this screen and send only the PIN through homeViewModel.
            pinNumberEdit.hideKeyboard()
            setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            homeViewModel.resubmitPinNumber(pin)
        }
    }

    companion object {

        /**
         * These keys and the ordinal encoding must match what onCreate reads.
         */
        fun createIntent(context: Context, portNumberInfo: PortNumberInfo, navigationType: PortScreenMode)
                = Intent(context, PortPinNumberEntryActivity::class.java).apply {
            putExtra("port_number_info", portNumberInfo)
            putExtra("navigation_type", navigationType.ordinal)
        }
    }
}

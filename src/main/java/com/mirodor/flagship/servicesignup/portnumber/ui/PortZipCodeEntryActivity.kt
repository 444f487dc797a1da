/*
 * Collects a ZIP code for a number port and enables the next step only while the entered text
 * passes isZipCodeValid. The screen mode arrives as an enum ordinal in the intent and picks, from
 * the injected listener set, the proxy that receives this screen's callbacks. When the entry is
 * valid, the keyboard action key or the next button builds a copy of the incoming PortNumberInfo
 * with the new ZIP code. In STANDARD mode that copy goes to the proxy; in other modes only the ZIP
 * code is resubmitted through homeViewModel behind a loader.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import signup.portnumber.validation.PortFieldValidators.isZipCodeValid
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.scrollToBottom
import com.mirodor.flagship.core.util.scrollToTopOfView
import com.mirodor.flagship.servicesignup.portnumber.model.PortNumberInfo
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.port_zipcode_entry_activity.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import timber.log.Timber

class PortZipCodeEntryActivity : BaseActivity() {

    companion object {

        /**
         * The mode is stored by its ordinal, so onCreate must map it back using the same enum
         * order.
         */
        fun createIntent(
            context: Context,
            portNumberInfo: PortNumberInfo,
            navigationType: PortScreenMode
        ): Intent =
            Intent(context, PortZipCodeEntryActivity::class.java).apply {
                putExtra("port_number_info", portNumberInfo)
                putExtra("navigation_type", navigationType.ordinal)
            }
    }

    /**
     * onCreate uses the listener in this set whose screenMode matches the intent's mode.
     */
    @Inject
    lateinit var navigationSet: Set<@JvmSuppressWildcards PortNumberEntryListener>

    private lateinit var navigationProxy: PortNumberEntryListener

    private lateinit var portNumberInfo: PortNumberInfo

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base setup has already started finishing the activity, no views or subscriptions
        // are created.
        if (isFinishing) return

        setContentView(R.layout.port_zipcode_entry_activity)

        // A missing extra falls back to STANDARD, and an ordinal outside the enum's range throws
        // here.
        val navigationType =
            PortScreenMode.values()[intent.getIntExtra(
                "navigation_type", PortScreenMode.STANDARD.ordinal
            )]

        // first throws if no listener has this mode; if several do, the set's iteration order
        // decides which one is used.
        navigationProxy = navigationSet.first { it.screenMode == navigationType }
        Timber.d("[onCreate] navigationProxy=${navigationProxy}")

        setSupportActionBar(toolbar)

        // Both branches send the same description. Only the first string differs, and
        // ERROR_RECOVERY_MODAL uses the error-correction title.
        if (navigationType == PortScreenMode.ERROR_RECOVERY_MODAL) {
            navigationProxy.onInputError(
                this@PortZipCodeEntryActivity, getString(R.string.port_zipcode_entry_error_correction_title)
            )
            navigationProxy.onPortNumberChanged(
                this@PortZipCodeEntryActivity, getString(R.string.port_zipcode_entry_description)
            )
        } else {
            navigationProxy.onInputError(this@PortZipCodeEntryActivity, getString(R.string.port_zipcode_entry_title))
            navigationProxy.onPortNumberChanged(
                this@PortZipCodeEntryActivity, getString(R.string.port_zipcode_entry_description)
            )
        }

        // The !! makes a missing info extra fail here rather than later in navigateToNextScreen.
        portNumberInfo = intent.getParcelableExtra("port_number_info")!!

        KeyboardVisibilityEvent.setEventListener(this@PortZipCodeEntryActivity, KeyboardVisibilityEventListener {
            if (it) {
                Timber.d("[onCreate] keyboard open; scrolling to top of input to keep input in view")
                // keyboard open; scroll till top of input layout so we are sure input never hides behind keyboard
                scrollview.scrollToTopOfView(zipCodeTextInputLayout)
            }
        })

        zipCodeEdit.apply {
            showKeyboard(this)
            // textChangeEvents emits the current text on subscribe, so the button's visibility is
            // set for the starting value and then again after each edit.
            textChangeEvents()
                .map {
                    isZipCodeValid(
                        this@PortZipCodeEntryActivity,
                        it.text().toString()
                    )
                }
                .subscribe {
                    if (it) {
                        nextButton.show()
                        scrollview.scrollToBottom()
                    } else {
                        nextButton.hide()
                    }
                }
                .addTo(compositeDisposable)

            // The keyboard action navigates only when the text is valid, the same rule that
            // controls the next button's visibility.
            throttleAndFilterEnabledEditorActionEvents()
                .filter { isZipCodeValid(this@PortZipCodeEntryActivity, it.view().text.toString()) }
                .subscribe {
                    navigateToNextScreen(zipCodeEdit.text.toString())
                }.addTo(compositeDisposable)
        }

        // This path has no validity check of its own; it relies on the button being hidden while
        // the text is invalid.
        nextButton.setThrottledClickListener {
            navigateToNextScreen(zipCodeEdit.text.toString())
        }

    }

    private fun navigateToNextScreen(zipCode: String) {

        // Only portinZipcode changes, and every other field comes from the intent's info.
        val info = portNumberInfo.copy(portinZipcode = zipCode)
        Timber.d("[navigateToNextScreen] portNumberInfo=${info}")

        // In other modes only the ZIP code string reaches homeViewModel, so the updated copy is
        // used just for the log.
        if (navigationProxy.screenMode == PortScreenMode.STANDARD) {
            navigationProxy.onInfoLoaded(this@PortZipCodeEntryActivity, info)
        } else {

            zipCodeEdit.hideKeyboard()
            showLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)

            homeViewModel
                .resubmitZipCode(zipCode)
        }

    }
}

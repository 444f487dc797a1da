/*
 * Collects a first and last name during registration, checking both fields as the user types and
 * showing the next button only while both are present and valid. onCreate binds RxBinding text,
 * focus and editor-action streams, adding each subscription to compositeDisposable. It also
 * watches the view model's name state to prefill the fields. Moving forward saves the name through
 * the view model, then opens either the email step or payment setup, depending on
 * viewModel.isUiVersion2Enabled(). An optional end action travels in the intent extras "FLOWBASE"
 * and "ENDACTION" and is passed on to the email and sign-in screens.
 */
package com.mirodor.flagship.registration.ui

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.registration.validation.areNamesProvided
import app.registration.validation.displayErrorWhenInvalid
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.attachScrollView
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.scrollToBottom
import com.mirodor.flagship.core.util.sharedFocusChanges
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.ui.PresentationMode
import com.mirodor.flagship.servicesignup.general.ui.SetupPaymentActivity
import com.mirodor.flagship.signin.SignInActivity
import com.yahoo.harmony.R
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import timber.log.Timber

@TealiumPage(flowName = "name", pageName = "create_account", tealiumEvent = "pageview")
class RegistrationNameActivity : RegistrationBaseActivity() {

    companion object {
        /**
         * Creates a new Intent for RegistrationNameActivity with no pending action
         */
        fun createIntent(context: Context): Intent {
            return Intent(
                context,
                RegistrationNameActivity::class.java
            )
        }

        /**
         * The end action is read back from "ENDACTION" with getSerializableExtra, both in
         * navigateToEmail and in the sign-in link handler.
         */
        fun createIntentWithAction(context: Context, action: NAFAction): Intent {
            // The action is also kept in the companion, shared by every instance. Only this
            // method sets it.
            pendingEndAction = action

            return Intent(
                context,
                RegistrationNameActivity::class.java
            ).apply {
                // navigateToEmail reads this flag with a default of false, so an intent from
                // createIntent never takes the flow branch.
                putExtra("FLOWBASE", true)
                putExtra("ENDACTION", action)
            }
        }

        /**
         * This outlives any single activity instance. It stays null until createIntentWithAction
         * runs.
         */
        private var pendingEndAction: NAFAction? = null

    }


    /**
     * Must be assigned before viewModel is first read; otherwise the lazy initializer throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access and scoped to this activity through ViewModelProviders, so every call
     * in this class shares one NameViewModel.
     */
    private val viewModel: NameViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(NameViewModel::class.java)
    }

    /**
     * Only RegistrationInformation fills the fields. Any other state leaves what the user typed untouched.
     */
    private fun fillNameFields(state: NameUiState) {
        if (state is NameUiState.RegistrationInformation) {
            findViewById<TextInputEditText>(R.id.firstNameEdit)
                    .setText(state.firstName)
            findViewById<TextInputEditText>(R.id.lastNameEdit)
                    .setText(state.lastName)
        }
    }

    /**
     * Null editor text becomes "" and both values are trimmed before checking. If either name is
     * missing or invalid, the method returns without saving or navigating. On success, updateName
     * runs before the payment screen opens in STANDARD mode.
     */
    private fun navigateToPayment() {
        val firstName = findViewById<TextInputEditText>(R.id.firstNameEdit).text?.trimmedString() ?: ""
        val lastName = findViewById<TextInputEditText>(R.id.lastNameEdit).text?.trimmedString() ?: ""

        val isFirstNameValid = viewModel.validateName(firstName)
        val isLastNameValid = viewModel.validateName(lastName)

        if (areNamesProvided(firstName, lastName) && isFirstNameValid.isValid() && isLastNameValid.isValid()) {
            viewModel.updateName(firstName, lastName)

            startActivity(SetupPaymentActivity.createIntent(this, PresentationMode.STANDARD))
        }
    }

    /**
     * Uses the same checks as navigateToPayment and saves the name first. Example: with FLOWBASE
     * true and no usable ENDACTION, the name is saved but no screen is launched.
     */
    private fun navigateToEmail() {
        val firstName = findViewById<TextInputEditText>(R.id.firstNameEdit).text?.trimmedString() ?: ""
        val lastName = findViewById<TextInputEditText>(R.id.lastNameEdit).text?.trimmedString() ?: ""

        val isFirstNameValid = viewModel.validateName(firstName)
        val isLastNameValid = viewModel.validateName(lastName)

        if (areNamesProvided(firstName, lastName)
            && isFirstNameValid.isValid() && isLastNameValid.isValid()
        ) {
            viewModel.updateName(firstName, lastName)

            if (intent.getBooleanExtra("FLOWBASE", false)) {
                // The safe cast turns an absent or non-NAFAction extra into null, which then skips
                // the launch.
                val endAction = intent.getSerializableExtra("ENDACTION") as? NAFAction
                if (endAction != null) {
                    launchActivity(
                        RegistrationEmailActivity.createFlowIntent(
                            this,
                            endAction
                        )
                    )
                }
            } else {
                launchActivity(
                    RegistrationEmailActivity.createIntent(
                        this
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops setup when the activity is already finishing after super.onCreate, so no layout or
        // subscriptions are created.
        if (isFinishing) return
        setContentView(R.layout.registration_name_activity)

        // Sign-in link; continues with the pending end action when one was given
        findViewById<TextView>(R.id.signInFromCreateAccount).throttleAndTrackEvents("sign_in") {
            // Reads ENDACTION regardless of FLOWBASE, so any intent carrying the extra starts
            // sign-in in flow mode.
            val endAction = intent.getSerializableExtra("ENDACTION") as? NAFAction
            if (endAction == null) {
                launchActivity(SignInActivity.createIntent(this))
            } else {
                launchActivity(SignInActivity.createFlowIntent(this, endAction))
            }
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setupActionBar()

        val waterfallToolbar = findViewById<WaterfallToolbar>(R.id.waterfallToolbar)
        val scrollView = findViewById<ScrollView>(R.id.scrollview)
        waterfallToolbar.attachScrollView(scrollView)

        // This one focus observable feeds both the last-name analytics and the scroll-to-bottom
        // subscription further down.
        val lastNameFocusObs = findViewById<TextInputEditText>(R.id.lastNameEdit).sharedFocusChanges()

        findViewById<TextInputEditText>(R.id.firstNameEdit).trackFocusedAnalytics()
        findViewById<TextInputEditText>(R.id.lastNameEdit).trackFocusedAnalytics(lastNameFocusObs)

        // Each field gets its own error text, built from the validation result and that field's
        // display name. The subscription is stored in compositeDisposable so it is disposed along
        // with the others.
        findViewById<TextInputEditText>(R.id.firstNameEdit).displayErrorWhenInvalid(
                inputLayout = findViewById<TextInputLayout>(R.id.firstNameTextInputLayout),
                validator = { viewModel.validateName(it) },
                getErrorCopy = { it.toMessage(this, getString(R.string.general_first_name_field_name)) })
                .addTo(compositeDisposable)

        findViewById<TextInputEditText>(R.id.lastNameEdit).displayErrorWhenInvalid(
                inputLayout = findViewById<TextInputLayout>(R.id.lastNameTextInputLayout),
                validator = { viewModel.validateName(it) },
                getErrorCopy = { it.toMessage(this, getString(R.string.general_last_name_field_name)) })
                .addTo(compositeDisposable)

        val firstNameTextChanges = findViewById<TextInputEditText>(R.id.firstNameEdit).textChangeEvents()
        val lastNameTextChanges = findViewById<TextInputEditText>(R.id.lastNameEdit).textChangeEvents()
        // combineLatest emits only after both fields have emitted. RxBinding's textChangeEvents
        // emits the current text on subscribe, so the button state is set right away. After that
        // it is recomputed on every keystroke in either field.
        Observable.combineLatest(firstNameTextChanges, lastNameTextChanges,
            BiFunction<TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean> { firstName, lastName ->
            val isFirstNameValid = viewModel.validateName(firstName.text().trimmedString())
            val isLastNameValid = viewModel.validateName(lastName.text().trimmedString())
            // Presence and validity are both judged on trimmed text. Example: first "Ann" and last
            // "" gives areNamesProvided false, so the result is false and the button hides.
            val firstNameText = firstName.text().trimmedString()
            val lastNameText = lastName.text().trimmedString()
            areNamesProvided(firstNameText, lastNameText)
                && isFirstNameValid.isValid() && isLastNameValid.isValid()
        })
            .subscribe {
                // Only the button's visibility changes here. navigateToEmail and navigateToPayment
                // still repeat the checks, because the editor-action path can call them while the
                // button is hidden.
                if (it) {
                    findViewById<FloatingActionButton>(R.id.nextButton).show()
                } else {
                    findViewById<FloatingActionButton>(R.id.nextButton).hide()
                }
            }
            .addTo(compositeDisposable)

        // enable layout transitions
        findViewById<ConstraintLayout>(R.id.contentContainer)
            .layoutTransition
            .enableTransitionType(LayoutTransition.CHANGING)

        // render state
        viewModel.nameState.observe(this, Observer { fillNameFields(it!!) })

        // Prevent content to be hidden by keyboard
        lastNameFocusObs.filter { focused -> focused }
                .subscribe {
                    // The last name is the lowest field, so scrolling to the bottom keeps content
                    // below it visible above the keyboard.
                    Timber.d("[onCreate] last name focused; scrolling to bottom to prevent show text below the field")
                    scrollView.scrollToBottom()
                }
                .addTo(compositeDisposable)

        // An editor action on the last name field proceeds like the next button
        findViewById<TextInputEditText>(R.id.lastNameEdit).throttleAndFilterEnabledEditorActionEvents()
                .subscribe {
                    // Chooses the same route as the next button: the email step when the version-2
                    // flag is on, payment setup otherwise.
                    if(viewModel.isUiVersion2Enabled()){
                        navigateToEmail()
                    }else {
                        navigateToPayment()
                    }
                }.addTo(compositeDisposable)

        // Records the "next" link click and hides the keyboard before the same flag-based routing
        // as the editor action.
        findViewById<FloatingActionButton>(R.id.nextButton).throttleClicks {
            analyticsManager.get().trackLinkClick("next", "", "")
            hideKeyboard(this@RegistrationNameActivity)
            if(viewModel.isUiVersion2Enabled()){
                navigateToEmail()
            }else{
                navigateToPayment()
            }
        }
    }
}

/*
 * Password step of registration: each edit to passwordEdit is sent to
 * PasswordViewModel.validatePassword, and the results come back through the passwordState LiveData
 * into renderState. renderState drives the requirement indicators and whether the next button
 * shows. Submitting, from the keyboard action or the next button, rechecks the rules with
 * checkPasswordRules, stores the password in the view model and opens the next screen. Which
 * screen opens depends on the UI version and on the FLOWBASE and ENDACTION extras. All Rx
 * subscriptions are added to compositeDisposable.
 */
package com.mirodor.flagship.registration.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.factories.PasswordError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.clearErrorOnTextChange
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.scrollToBottom
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.trimmedString
import com.yahoo.harmony.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.registration_password_activity.*

@TealiumPage(flowName = "password", pageName = "create_account", tealiumEvent = "pageview")
class RegistrationPasswordActivity : RegistrationBaseActivity() {


    // Must be assigned before viewModel is first read, because the lazy initializer below uses it.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Built on first access, which comes after injection; the activity-scoped provider returns the
    // same PasswordViewModel across configuration changes.
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PasswordViewModel::class.java]
    }

    companion object {
        /**
         * Has no extras, so submitPassword reads FLOWBASE as false and opens the confirmation
         * screen without an end action.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RegistrationPasswordActivity::class.java)
        }

        /**
         * submitPassword reads these extras back under the same "FLOWBASE" and "ENDACTION" keys,
         * so the keys in both places must match.
         */
        fun createIntent(context: Context, action: NAFAction): Intent {
            val intent = Intent(context, RegistrationPasswordActivity::class.java)
            intent.putExtra("FLOWBASE", true)
            intent.putExtra("ENDACTION", action)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already finished the activity, this skips the layout, the
        // subscriptions and the observers.
        if (isFinishing) return
        setContentView(R.layout.registration_password_activity)
        setSupportActionBar(toolbar)
        setupToolbar()
        ToolbarUtils.attachScrollBehavior(waterfallToolbar, scrollview)

        passwordTextInputLayout.typeface =
            ResourcesCompat.getFont(this, R.font.futura_std_book)

        passwordEdit.trackFocusedAnalytics()

        passwordEdit.textChangeEvents()
            .doOnNext {
                // start 0 with count of at least 1 means text was inserted at the front, for
                // example the first character typed into an empty field (start 0, count 1).
                if (it.start() == 0 && it.count() >= 1) {
                    scrollview.scrollToBottom()
                }
            }
            .map(PasswordTextMapper)
            .subscribe {
                // Only starts validation; the outcome arrives later through passwordState and
                // renderState.
                viewModel.validatePassword(it)
            }.addTo(compositeDisposable)

        passwordEdit.throttleAndFilterEnabledEditorActionEvents()
            .subscribe {
                // Takes the same submit path as the next button, but reads the text from the
                // event's view.
                submitPassword(it.view().text.trimmedString())
            }.addTo(compositeDisposable)

        // Assigning the array replaces any filters set earlier; whitespace is removed as it is
        // typed, so "a b" is stored as "ab".
        passwordEdit.filters = arrayOf(WhitespaceFilter)

        // LiveData delivers states only while this activity is started, so none arrive after it is
        // destroyed.
        viewModel.passwordState.observe(this, Observer {
            renderState(it!!)
        })

        passwordEdit.clearErrorOnTextChange(passwordTextInputLayout)
            .addTo(compositeDisposable)

        nextButton.throttleClicks {
            analyticsManager.get().trackEvent("next", "", "button")
            KeyboardUtils.hideKeyboard(this)
            // A null Editable is submitted as an empty string, which then goes through
            // checkPasswordRules like any other text.
            submitPassword(passwordEdit.text?.trimmedString() ?: "")
        }

    }

    // Valid marks every requirement met and shows the next button. PasswordState writes the
    // password back into the field, which raises another text-change event and so another
    // validatePassword call. Validation errors mark the failed requirements and hide the button.
    private fun renderState(state: PasswordUiState) {
        when (state) {
            is PasswordUiState.PasswordValidState -> {
                updateRequirements(emptyList())
                setLoading(true)
            }
            is PasswordUiState.PasswordState -> {
                passwordEdit.setText(state.password)
            }
            is PasswordUiState.PasswordValidationErrors -> {
                updateRequirements(state.errors)
                setLoading(false)
            }
        }.exhaustive
    }

    // A met requirement gets the check icon; an unmet one gets the empty drawable.
    private fun setBackgroundState(view: View?, isActive: Boolean) {
        if (isActive) {
            view?.setBackgroundResource(R.drawable.ic_circle_check)
        } else {
            view?.setBackgroundResource(R.drawable.ic_empty)
        }
    }

    // Met requirement labels use neutral90 and unmet ones use neutral60.
    private fun setTextColorState(text: TextView?, isActive: Boolean) {

        if (isActive) {
            text?.setTextColor(text.resources.getColor(R.color.neutral90, null))
        } else {
            text?.setTextColor(text.resources.getColor(R.color.neutral60, null))
        }

    }

    // Used only by the older UI version: the indicator is shown when the requirement is met and
    // hidden otherwise.
    private fun setVisibleState(view: View, isActive: Boolean) {

        if (isActive) {
            view.showView()
        } else {
            view.hideView()
        }

    }

    // A valid password clears any earlier error and is stored trimmed before navigation. An
    // invalid one sets the error text and stays on this screen.
    private fun submitPassword(password: String) {
        val result = viewModel.checkPasswordRules(password)
        if (result.isValid()) {
            passwordTextInputLayout.setError(null)
            viewModel.updatePassword(password.trim())

            // The UI version picks the next screen: confirmation through launchActivity, or the
            // name screen through plain startActivity.
            if (viewModel.isUiVersion2Enabled()) {
                if (intent.getBooleanExtra("FLOWBASE", false)) {
                    // as? yields null when the extra is missing or is not an NAFAction; the let is
                    // then skipped and no screen opens.
                    val action = intent.getSerializableExtra("ENDACTION") as? NAFAction

                    action?.let {
                        launchActivity(RegistrationConfirmationActivity.createFlowIntent(this, it))
                    }

                } else {
                    launchActivity(RegistrationConfirmationActivity.createIntent(this))
                }
            } else {
                startActivity(RegistrationNameActivity.createIntent(this))
            }
        } else {
            passwordTextInputLayout.setError(getString(R.string.registration_password_error))
        }
    }

    // true shows the next button and scrolls so it is in view; false hides it.
    private fun setLoading(value: Boolean) {
        if (value) {
            nextButton.show()
            scrollview.scrollToBottom()
        } else {
            nextButton.hide()
        }
    }

    // Looks up the four indicator and label pairs on every call. For example, errors [TooShort,
    // NotEnoughSpecialSymbols] mark min length and symbol unmet and leave uppercase and lowercase
    // met. The empty list sent for a valid state marks all four met.
    private fun updateRequirements(errors: List<PasswordError>) {
        val checkMinLength = findViewById<ImageView>(R.id.checkMinLength)
        val checkUppercaseLetter = findViewById<ImageView>(R.id.checkUppercaseLetter)
        val checkLowercaseLetter = findViewById<ImageView>(R.id.checkLowercaseLetter)
        val checkSymbol = findViewById<ImageView>(R.id.checkSymbol)
        val textMinLength = findViewById<TextView>(R.id.textMinLength)
        val textUppercaseLetter = findViewById<TextView>(R.id.textUppercaseLetter)
        val textLowercaseLetter = findViewById<TextView>(R.id.textLowercaseLetter)
        val textSymbol = findViewById<TextView>(R.id.textSymbol)

        // Every requirement starts as met; reported errors mark it unmet.
        val ecollectView: MutableMap<View, Boolean> = mutableMapOf(
            checkMinLength to true,
            checkUppercaseLetter to true,
            checkLowercaseLetter to true,
            checkSymbol to true
        )

        // Pairs each indicator with its label, so the UI version 2 branch can recolor the label
        // together with the icon.
        val textCollectView: MutableMap<View, View?> = mutableMapOf(
            checkMinLength to textMinLength,
            checkUppercaseLetter to textUppercaseLetter,
            checkLowercaseLetter to textLowercaseLetter,
            checkSymbol to textSymbol
        )

        // A repeated error only sets the same entry to false again; ContainsWhitespace changes no
        // indicator.
        errors.forEach { it ->
            when (it) {
                is PasswordError.NotEnoughSpecialSymbols -> {
                    ecollectView[checkSymbol] = false
                }
                is PasswordError.NotEnoughLowercaseLetters -> {
                    ecollectView[checkLowercaseLetter] = false
                }
                is PasswordError.NotEnoughUppercaseLetters -> {
                    ecollectView[checkUppercaseLetter] = false
                }
                is PasswordError.TooShort -> {
                    ecollectView[checkMinLength] = false
                }
                is PasswordError.ContainsWhitespace -> {
                }
            }.exhaustive
        }

        // The UI version is checked for each indicator: version 2 swaps icons and label colors,
        // and the older version shows or hides the indicator itself.
        ecollectView.keys.forEach {
            if (viewModel.isUiVersion2Enabled()) {
                setBackgroundState(it, ecollectView[it] ?: false)
                setTextColorState(textCollectView[it] as TextView?, ecollectView[it] ?: false)
            } else {
                setVisibleState(it, ecollectView[it] ?: false)
            }
        }
    }
}

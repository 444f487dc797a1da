/*
 * Runs the registration review screen, where the user confirms first name, last name, email and
 * password and may enter a referral code. Each field gets an inline validator that shows its own
 * error. A combined text-change stream enables the continue button only when every field passes.
 * Pressing continue either submits at once or first validates the referral code; that result
 * arrives through `navigation`, and its `Completed` state calls `submitForm`. Submitting saves
 * names and email and loads the user, and the `uiModel` states that follow toggle loading, show
 * errors, prefill fields or navigate on, disabling and re-enabling the shared `formViews` list.
 */
package com.mirodor.flagship.registration.ui

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.registration.validation.areNamesProvided
import app.registration.validation.displayErrorWhenInvalid
import app.registration.validation.isEmailProvided
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.analytics.trackAction
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.factories.PasswordError
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applyClickableLink
import com.mirodor.flagship.core.util.disableAndClearError
import com.mirodor.flagship.core.util.enableAndSetError
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.trimmedString
import com.yahoo.harmony.R
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.android.synthetic.main.registration_confirmation_activity.*
import timber.log.Timber

@TealiumPage(flowName = "lets_review", pageName = "create_account", tealiumEvent = "pageview")
class RegistrationConfirmationActivity : RegistrationBaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is read on first access; `viewModelFactory` must be injected by then or
     * the `lateinit` read throws `UninitializedPropertyAccessException`.
     */
    private val viewModel: RegistrationConfirmationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(RegistrationConfirmationViewModel::class.java)
    }

    /**
     * Inputs that are disabled together while a request runs and re-enabled afterwards; the
     * password field is not in this list, so it stays editable during loading.
     */
    private val formViews = arrayListOf<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already finished the activity, no layout, validators or observers are
        // set up.
        if (isFinishing) return
        setContentView(R.layout.registration_confirmation_activity)

        setSupportActionBar(toolbar)
        setupActionBar()

        ToolbarUtils.attachWaterfall(waterfallToolbar, scrollview)
        formViews.add(firstNameEdit)
        formViews.add(lastNameEdit)
        formViews.add(emailAddressEdit)
        formViews.add(referralCodeEdit)

        // Only these three fields report focus here; the referral field gets its own listener
        // below.
        emailAddressEdit.trackFocusedAnalytics()
        firstNameEdit.trackFocusedAnalytics()
        lastNameEdit.trackFocusedAnalytics()

        // The view model decides validity, and any error is turned into a message that names the
        // field; each subscription is kept in `compositeDisposable` so it ends with the activity.
        firstNameEdit.displayErrorWhenInvalid(
            firstNameTextInputLayout,
            { viewModel.validateName(it) },
            { it.toMessage(this, getString(R.string.general_first_name_field_name)) }
        ).addTo(compositeDisposable)

        lastNameEdit.displayErrorWhenInvalid(
            lastNameTextInputLayout,
            { viewModel.validateName(it) },
            { it.toMessage(this, getString(R.string.general_last_name_field_name)) }
        ).addTo(compositeDisposable)

        emailAddressEdit.displayErrorWhenInvalid(
            emailAddressTextInputLayout,
            { viewModel.validateEmail(it) },
            { getString(R.string.registration_email_error) }
        ).addTo(compositeDisposable)

        // Only the first reported password error is shown, so a password that is both too short
        // and lacks uppercase shows whichever error the validator put first; the `when` covers
        // each listed `PasswordError` type to yield a string.
        passwordEdit.displayErrorWhenInvalid(
            passwordTextInputLayout,
            { viewModel.validatePassword(it) },
            { errors ->
                val first = errors.first()
                when (first) {
                    is PasswordError.TooShort -> getString(R.string.create_account_password_short_error)
                    is PasswordError.ContainsWhitespace -> getString(R.string.create_account_password_whitespace_error)
                    is PasswordError.NotEnoughLowercaseLetters -> getString(R.string.create_account_password_lowercase_error)
                    is PasswordError.NotEnoughUppercaseLetters -> getString(R.string.create_account_password_uppercase_error)
                    is PasswordError.NotEnoughSpecialSymbols -> getString(R.string.create_account_password_special_error)
                }
            }
        ).addTo(compositeDisposable)

        // The focus flag is ignored, so this tracks both gaining and losing focus.
        referralCodeEdit.setOnFocusChangeListener { _, _ ->
            analyticsManager.get().trackAction("referral_promo_code", "")
        }

        bindFormValidity()

        // Animates size changes in the container, such as error text appearing under a field.
        contentContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        continuecta.throttleClicks(scheduler) { _, _ ->
            KeyboardUtils.hideKeyboard(this)
            analyticsManager.get().trackAction("next", "")
            // A null or blank referral code skips all referral handling.
            if (referralCodeEdit.text.isNullOrBlank()) {
                submitForm()
            } else {
                // With referrals on, the code is validated first and the form is submitted only
                // when `handleFlowState` receives `Completed`. With referrals off, the code is
                // saved unchecked and the form is submitted at once.
                if (viewModel.isReferralsEnabled()) {
                    trackEvent("promo_code_entered", "", "form_field")
                    viewModel.validateReferralCode(referralCodeEdit.text!!.trimmedString())
                } else {
                    viewModel.saveReferralCode(referralCodeEdit.text!!.trimmedString())
                    submitForm()
                }
            }
        }

        // The `!!` assumes the LiveData never emits null; a null value would crash here.
        viewModel.uiModel.observe(this, Observer { handleUiModel(it!!) })

        viewModel.navigation.observe(this, Observer { handleFlowState(it!!) })

        // The span argument is unused; the link always opens the privacy page for the view model's
        // environment.
        privacyLink.applyClickableLink(
            getString(R.string.registration_confirmation_privacy_policy) + " ",
            getString(R.string.registration_confirmation_privacy_policy_suffix),
            { urlSpan ->
                trackEvent("privacy_policy", "", "link")
                startActivity(
                    WebViewActivity.createIntent(
                        this,
                        viewModel.environmentName,
                        getString(R.string.privacy_policy_webview_title)
                    )
                )
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // When referrals are off, the field is relabelled with the invite-code hint.
        if (!viewModel.isReferralsEnabled()) {
            referralCodeTextInputLayout.hint = getString(R.string.registration_confirmation_invite_code_hint)
        }
    }

    private fun bindFormValidity() {
        // RxBinding's `textChangeEvents` emits the current text on subscribe, so `combineLatest`
        // fires at once and sets the button state before any typing. The lambda ignores the events
        // and re-reads all four fields.
        Observable.combineLatest(
            firstNameEdit.textChangeEvents(),
            lastNameEdit.textChangeEvents(),
            emailAddressEdit.textChangeEvents(),
            passwordEdit.textChangeEvents(),
            { _, _, _, _ -> hasValidNamesAndEmail() && isFormValid() && isPasswordValid() }
        ).subscribe { continuecta.isEnabled = it }
            .addTo(compositeDisposable)
    }

    /**
     * Checks names and email against the view model's rules; null text becomes an empty string and
     * input is trimmed, so "  Ann " is checked as "Ann".
     */
    private fun isFormValid(): Boolean {
        val firstName = firstNameEdit.text?.trimmedString().orEmpty()
        val lastName = lastNameEdit.text?.trimmedString().orEmpty()
        val email = emailAddressEdit.text?.trimmedString().orEmpty()
        return (viewModel.validateName(firstName).isValid() &&
            viewModel.validateName(lastName).isValid() &&
            viewModel.validateEmail(email).isValid())
    }

    /**
     * Only checks that names and email are present; rule checks are left to `isFormValid`.
     */
    private fun hasValidNamesAndEmail(): Boolean {
        val firstName = firstNameEdit.text?.trimmedString().orEmpty()
        val lastName = lastNameEdit.text?.trimmedString().orEmpty()
        val email = emailAddressEdit.text?.trimmedString().orEmpty()
        return areNamesProvided(firstName, lastName) && isEmailProvided(email)
    }

    /**
     * Trimmed before checking, so leading or trailing spaces do not count against the password
     * here.
     */
    private fun isPasswordValid(): Boolean {
        val password = passwordEdit.text?.trimmedString().orEmpty()
        return viewModel.validatePassword(password).isValid()
    }

    /**
     * Reacts to the registration request state; redelivered `Error` and `Idle` values return early
     * so their dialog is not shown a second time.
     */
    private fun handleUiModel(uiModel: RegistrationState2) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            RegistrationState2.Loading -> {
                continuecta.setLoading(true)
                formViews.forEach { it.disableViewTree() }
            }
            is RegistrationState2.Error -> {
                if (uiModel.isRedelivered()) return
                continuecta.setLoading(false)
                showErrorDialog(uiModel.error)
                formViews.forEach { it.enableViewTree() }
            }
            // `Idle` is treated here as the email already being registered.
            RegistrationState2.Idle -> {
                if (uiModel.isRedelivered()) return
                continuecta.setLoading(false)
                showErrorDialog(
                    GeneralError(
                        getString(R.string.registration_error_email_address_already_registered)
                    )
                )
                formViews.forEach { it.enableViewTree() }
            }
            is RegistrationState2.RegistrationComplete -> {
                // Stored registration info is cleared before leaving for the completion screen.
                viewModel.resetRegistrationInfo()
                navigateToCompletion()
                formViews.forEach { it.enableViewTree() }
            }
            is RegistrationState2.RegistrationInformation -> {
                val user = uiModel.info
                emailAddressEdit.setText(user.email)
                firstNameEdit.setText(user.firstName)
                lastNameEdit.setText(user.lastName)
                // The password is only prefilled when UI version 2 is enabled.
                if (viewModel.isUiVersion2Enabled()) {
                    passwordEdit.setText(user.password)
                }
            }
            is RegistrationState2.RegistrationCompleteMoveToBoom ->
                return
        }
    }

    /**
     * Reacts to referral-code validation; here `Idle` means a check is running, so the form is
     * locked.
     */
    private fun handleFlowState(flowState: RegistrationState) {
        when (flowState) {
            is RegistrationState.Idle -> {
                continuecta.setLoading(true)
                formViews.forEach { it.disableViewTree() }
            }
            is RegistrationState.Error -> {
                if (flowState.isRedelivered()) return
                continuecta.setLoading(false)
                formViews.forEach { it.enableViewTree() }
                // Keeps the user on this screen with the error under the referral field.
                referralCodeTextInputLayout.enableAndSetError(getString(R.string.invalid_referral_code))
            }
            is RegistrationState.Completed -> {
                if (flowState.isRedelivered()) return
                continuecta.setLoading(false)
                formViews.forEach { it.enableViewTree() }
                referralCodeTextInputLayout.disableAndClearError()
                // A valid referral code continues into the normal submission.
                submitForm()
            }
        }
    }

    /**
     * Re-checks names and email; if they fail, nothing is saved or loaded and no message is shown.
     * The password is not passed here.
     */
    private fun submitForm() {
        val email = emailAddressEdit.text?.trimmedString().orEmpty()
        val firstName = firstNameEdit.text?.trimmedString().orEmpty()
        val lastName = lastNameEdit.text?.trimmedString().orEmpty()

        if (isFormValid()) {
            viewModel.saveNameAndEmail(firstName, lastName, email)
            // Loading the user makes the view model emit the `uiModel` states handled in
            // `handleUiModel`.
            viewModel.loadUser()
        }
    }

    private fun navigateToCompletion() {
        // Inside a flow, the end action is forwarded; if the extra is missing or not an
        // `NAFAction`, no screen is launched.
        if (intent.getBooleanExtra("FLOWBASE", false)) {
            val endAction = intent.getSerializableExtra("ENDACTION") as? NAFAction
            endAction?.let {
                launchActivity(RegistrationCompleteActivity.createIntentWithAction(this, it))
            }
        } else {
            launchActivity(RegistrationCompleteActivity.createIntent(this))
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, RegistrationConfirmationActivity::class.java)

        /**
         * The extra keys here must match those read in `navigateToCompletion`.
         */
        fun createFlowIntent(context: Context, endAction: NAFAction): Intent {
            val intent = Intent(context, RegistrationConfirmationActivity::class.java)
            intent.putExtra("FLOWBASE", true)
            intent.putExtra("ENDACTION", endAction)

            return intent
        }
    }
}

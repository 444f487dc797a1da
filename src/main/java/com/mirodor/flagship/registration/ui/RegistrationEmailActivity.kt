/*
 * Runs the email step of account registration. Typing in the email field shows the next button
 * only once an email is entered. The button or the keyboard's editor action submits the trimmed
 * text to a local format check, then hands it to the view model. The view model's uiModel stream
 * drives the screen's states: loading, error dialog, "already registered" sign-in modal, or a
 * progress completion animation. When that animation ends, the password screen opens, and the view
 * model is reset 500 ms later.
 */
package com.mirodor.flagship.registration.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.FakelyDisablableTextInputEditText
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.bindScrollView
import com.mirodor.flagship.core.util.clearErrorOnTextChange
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.scrollToBottom
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.signin.SignInActivity
import com.yahoo.harmony.R
import app.registration.validation.isEmailProvided
import app.resources.ui.ViewIds
import javax.inject.Inject
import timber.log.Timber

@TealiumPage(flowName = "email", pageName = "create_account", tealiumEvent = "pageview")
class RegistrationEmailActivity : RegistrationBaseActivity(), GroupFinder {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Reading viewModelFactory is deferred until first use, because touching a lateinit property
     * before it is set throws UninitializedPropertyAccessException.
     */
    private val factoryLazy: Lazy<ViewModelProvider.Factory> = lazy { viewModelFactory }

    /**
     * Resolved on first access, which happens in onCreate after super.onCreate, so the factory is
     * read only then.
     */
    private val viewModel: EmailRegistrationViewModel by lazy {
        ViewModelProviders.of(this, factoryLazy.value).get(EmailRegistrationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class already finished the activity during super.onCreate, layout inflation
        // and all subscriptions are skipped.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.registration_email_activity)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        setupToolbar()

        bindScrollView(findViewById<WaterfallToolbar>(ViewIds.waterfallToolbar), findViewById<ScrollView>(ViewIds.scrollview))

        // Throws if the extra is missing; both factory methods always put it. Blank codes, such as
        // the default "", are not forwarded.
        val inviteCode = getIntent().getStringExtra(INVITE_CODE)!!
        if (inviteCode.isNotBlank()) {
            viewModel.updateReferralCode(inviteCode)
        }

        findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).focusAndShowKeyboard()
        // Each text change maps the trimmed text to whether an email is present. The button is
        // shown and the view scrolled to the bottom so the button is in view; otherwise the button
        // is hidden.
        findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit)
            .textChangeEvents()
            .map {
                isEmailProvided(it.text().trimmedString())
            }.subscribe { isEmailAdded ->
                if (isEmailAdded) {
                    findViewById<FloatingActionButton>(ViewIds.nextButton).show()
                    findViewById<ScrollView>(ViewIds.scrollview).scrollToBottom()
                } else {
                    findViewById<FloatingActionButton>(ViewIds.nextButton).hide()
                }
            }.addTo(compositeDisposable)

        // The keyboard editor action submits the trimmed text through the same path as the next
        // button.
        findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit)
            .throttleAndFilterEnabledEditorActionEvents()
            .subscribe {
                val input = it.view().text.trimmedString()
                submitEmail(input)
            }
            .addTo(compositeDisposable)

        findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit)
            .clearErrorOnTextChange(findViewById(ViewIds.emailAddressTextInputLayout))
            .addTo(compositeDisposable)

        // The layout listener added here is removed in onDestroy. The animation end callback is
        // what triggers navigation.
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)?.addOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)?.setAnimationEndListener(::fabCompletionAnimationFinished)

        findViewById<FloatingActionButton>(ViewIds.nextButton)
            .setOnClickListener {
                analyticsManager.get().trackEvent("next", "", "button")
                hideKeyboard()
                val input = findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).text?.trimmedString() ?: ""
                submitEmail(input)
            }

        // The !! makes a null emission from the LiveData throw rather than be ignored.
        viewModel.uiModel.observe(this, Observer { uiModel -> onUiModelChanged(uiModel!!) })
    }

    override fun onDestroy() {
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)?.removeOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        super.onDestroy()
    }

    override fun onBackPressedCustom() {
        Timber.d("[onBackPressedCustom] Clearing registration info.")
        // Registration info is cleared before the base class handles the back press.
        viewModel.clearRegistrationInfo()
        super.onBackPressedCustom()
    }

    /**
     * A registered email resets loading and shows the sign-in modal unless isRedelivered is set.
     * An unregistered email finishes the progress circle, whose end animation navigates onward.
     */
    private fun onUiModelChanged(uiModel: RegistrationConfirmationUiModel) {
        Timber.d("[onUiModelChanged] uiModel=" + uiModel)
        when (uiModel) {
            is RegistrationConfirmationUiModel.RegistrationEmailInfo -> {
                if (uiModel.isEmailRegistered) {
                    resetLoadingState()
                    if (uiModel.isRedelivered) {
                        return
                    }
                    showSignInModal()
                } else {
                    findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)!!.finishProgress(uiModel.isRedelivered)
                }
            }
            is RegistrationConfirmationUiModel.RegistrationInformation -> findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).setText(uiModel.email)
            // Only leaves the loading state; no dialog or field error is shown.
            RegistrationConfirmationUiModel.EmailInUse -> resetLoadingState()
            RegistrationConfirmationUiModel.Loading -> showLoadingState()
            is RegistrationConfirmationUiModel.Error -> {
                // A redelivered error returns before the reset, so the screen state and dialogs
                // are left untouched.
                if (uiModel.isRedelivered) return
                resetLoadingState()
                showErrorDialog(uiModel.error)
            }
        }
    }

    private fun resetLoadingState() {
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)?.hideProgress()
        findViewById<FloatingActionButton>(ViewIds.nextButton).enableViewTree()
        findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).enableViewTree()
    }

    /**
     * Mirror of resetLoadingState. While loading, both the button and the field are disabled so no
     * second submit can start.
     */
    private fun showLoadingState() {
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)?.showProgress()
        findViewById<FloatingActionButton>(ViewIds.nextButton).disableViewTree()
        findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).disableViewTree()
    }

    private fun submitEmail(emailAddress: String) = validateEmail(emailAddress)

    private fun showSignInModal() {
        MessageDialogFragment.Builder(this).apply {
            setTitle(getString(R.string.registration_email_modal_title))
            setMessage(getString(R.string.registration_email_modal_text))
            setPositiveRes(R.string.sign_in)
            setNegativeRes(R.string.cancel)
        }.build()
            .showForActivity(this, SIGN_IN_MODAL)
    }

    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")
        navigateToNextScreen()
    }

    /**
     * With UI version 2 enabled and a flow start, the END_ACTION extra is passed on. If that extra
     * is absent or not a NAFAction, nothing is launched. Every other case opens the plain password
     * intent.
     */
    private fun navigateToNextScreen() {
        if (viewModel.isUiVersion2Enabled()) {
            if (intent.getBooleanExtra(START_BY_FLOW, false)) {
                (getIntent().getSerializableExtra(END_ACTION) as? NAFAction)
                    ?.let { launchActivity(RegistrationPasswordActivity.createIntent(this, it)) }
            } else {
                launchActivity(RegistrationPasswordActivity.createIntent(this))
            }
        } else {
            launchActivity(RegistrationPasswordActivity.createIntent(this))
        }

        // Posting on the button runs the reset on the main thread 500 ms after the launch call.
        findViewById<FloatingActionButton>(ViewIds.nextButton).postDelayed({
            viewModel.reset()
        }, 500)
    }


    /**
     * An invalid format only sets the field error and never reaches the view model. A valid one
     * clears any earlier error first.
     */
    private fun validateEmail(emailAddress: String) {
        when (viewModel.validateEmailFormat(emailAddress)) {
            is ValidationResult.Valid -> {
                findViewById<TextInputLayout>(ViewIds.emailAddressTextInputLayout).error = null
                viewModel.validateEmail(emailAddress)
            }
            is ValidationResult.Invalid -> onEmailError()
        }.exhaustive
    }

    private fun onEmailError() {
        findViewById<TextInputLayout>(ViewIds.emailAddressTextInputLayout).error = getString(R.string.registration_email_error)
    }

    /**
     * Only the SIGN_IN_MODAL tag gets a real listener; any other tag, including null, gets an
     * empty one.
     */
    override fun findGroup(tag: String?): DialogListener {
        return when (tag) {
            SIGN_IN_MODAL -> dialogListener
            else -> {
                Timber.d("[provide] unhandled dialog listener, falling back to super")
                return DialogListener.empty()
            }
        }
    }

    /**
     * The positive button opens sign-in with the trimmed field text as a hint, falling back to
     * DEFAULT_HINT when the text is null. Negative and cancel do nothing, leaving the user on this
     * screen.
     */
    private val dialogListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            val emailAddress = findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit)
            val emailHint = emailAddress.text?.trimmedString() ?: DEFAULT_HINT
            launchActivity(SignInActivity.createIntent(this@RegistrationEmailActivity, emailHint))
        }

        override fun onNeutralClicked(dialog: MessageDialogFragment) {
            super.onNeutralClicked(dialog)
        }

        override fun onNegativeClicked(dialog: MessageDialogFragment) {
        }

        override fun onCancelled(dialog: MessageDialogFragment) {
        }
    }

    companion object {
        private const val DEFAULT_HINT = ""
        private const val SIGN_IN_MODAL = "sign_in_modal"
        private const val INVITE_CODE = "invite_code"
        private const val START_BY_FLOW = "FLOWBASE"
        private const val END_ACTION = "ENDACTION"
        private const val TRIGGER_EVENT = "TriggerEvent"

        /**
         * The invite code is always stored, which keeps the !! in onCreate from throwing. For
         * example, createIntent(ctx) stores "", which is blank and therefore skipped. The trigger
         * event is stored only when it is non-empty.
         */
        fun createIntent(context: Context, inviteCode: String = "", fireSwrveEvent: String = ""): Intent {
            val intent = Intent(context, RegistrationEmailActivity::class.java).apply {
                putExtra(INVITE_CODE, inviteCode)
            }

            if (fireSwrveEvent.isNotEmpty()) {
                intent.putExtra(TRIGGER_EVENT, fireSwrveEvent)
            }
            return intent
        }

        /**
         * Sets the START_BY_FLOW and END_ACTION extras that navigateToNextScreen reads to forward
         * endAction to the password screen.
         */
        fun createFlowIntent(context: Context, endAction: NAFAction, inviteCode: String = "") =
            Intent(context, RegistrationEmailActivity::class.java).apply {
                putExtra(START_BY_FLOW, true)
                putExtra(END_ACTION, endAction)
                putExtra(INVITE_CODE, inviteCode)
            }

    }
}

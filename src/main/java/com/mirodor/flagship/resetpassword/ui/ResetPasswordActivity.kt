/*
 * Drives the password-reset screen, where the user types only the part of an email address before
 * a fixed domain suffix, which the code appends before validating or submitting. Two text-change
 * streams run side by side: one shows or hides the next button, and a throttled one sets or clears
 * the inline error. A click on the next button validates again and asks the view model to request
 * the reset. The view model's uiModel then moves the screen through its states. When the progress
 * circle's completion animation ends, the confirmation screen opens and this activity finishes.
 */
package com.mirodor.flagship.resetpassword.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.logging.Logger
import com.app.common.ViewIds
import app.registration.validation.isEmailProvided
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.StaticTextDrawable
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.attachScrollView
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.throttleViewClicks
import com.mirodor.flagship.core.util.scrollToBottom
import com.mirodor.flagship.core.util.setEmailFilters
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.signin.throttledTextChanges
import com.yahoo.harmony.R
import javax.inject.Inject

/**
 * Reset Password Activity that allows the user to reset their password
 *
 */

class ResetPasswordActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily, so viewModelFactory must already be set at the first access in onCreate.
     * ViewModelProviders keeps the same instance for this activity across configuration changes.
     */
    private val viewModel: ResetPasswordViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ResetPasswordViewModel::class.java)
    }

    /**
     * Trailing drawable inside the email field that shows the field's tag text, with the same size
     * and hint colour as the field.
     */
    private lateinit var textDrawable: StaticTextDrawable

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Skips all setup when the activity is already finishing after super.onCreate, so no
        // layout, observers or subscriptions are created.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.reset_password_activity)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        setupToolbar()

        findViewById<WaterfallToolbar>(ViewIds.waterfallToolbar).attachScrollView(findViewById<ScrollView>(ViewIds.scrollview))

        // The !! makes a null value posted to uiModel throw instead of being ignored.
        viewModel.uiModel.observe(this, Observer<ResetPasswordUiModel> { uiModel -> onUiModelChanged(uiModel!!) })

        // Email input
        this.textDrawable = StaticTextDrawable(this)
        val emailEdit = findViewById<TextInputEditText>(ViewIds.emailAddressEdit)

        textDrawable.setText(emailEdit.tag.toString())
        textDrawable.setTextSize(emailEdit.textSize)
        textDrawable.setTextColor(emailEdit.hintTextColors)

        emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,null, textDrawable, null)

        // RxBinding emits the current text as soon as this subscribes, so the button starts hidden
        // or shown to match whatever the field already holds.
        emailEdit.textChangeEvents()
                .map { t -> isEmailProvided(t.text().trimmedString()) }
                .subscribe {
                    if(it){
                        findViewById<FloatingActionButton>(ViewIds.nextButton).show()
                        val scroll = findViewById<ScrollView>(ViewIds.scrollview)
                        // Scrolls to the bottom so the button that has just appeared is in view.
                        scroll.scrollToBottom()
                    } else{
                        findViewById<FloatingActionButton>(ViewIds.nextButton).hide()
                    }
                }
                .addTo(compositeDisposable)

        // Throttled typing validates the address, with the fixed domain appended, as it is typed.
        emailEdit.throttledTextChanges()
                .subscribe { t ->
                    val email = "${t.view().text.trimmedString()}@yahoo.com"
                    // Each throttled change either clears the error or sets it. For example,
                    // typing "a b" validates "a b" plus the domain suffix, and the error shows
                    // only if validateEmail rejects it.
                    findViewById<TextInputLayout>(ViewIds.emailAddressTextInputLayout).error =
                            if (viewModel.validateEmail(email).isValid()) null else getString(R.string.registration_email_error)
                }.addTo(compositeDisposable)

        emailEdit.setEmailFilters()

        // Adds a 70-character cap to the filters already set. The domain suffix is not counted,
        // because it is added only when the text is read.
        emailEdit.filters += InputFilter.LengthFilter(70)

        // Set completion callback
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).addOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        // The completion animation is started by completeProgress in the Success state, and it
        // ends in navigateToConfirmation.
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).setCompletionCallback(::fabCompletionAnimationFinished)

        // Only the no-account branch sets the extra description for users who changed their email.
        if (viewModel.isAccountAvailable()) {
            findViewById<TextView>(ViewIds.titleText).setText(R.string.reset_password_title_loggedin)
            findViewById<TextView>(ViewIds.descriptionText).setText(R.string.reset_password_description_loggedin)
        } else {
            findViewById<TextView>(ViewIds.titleText).setText(R.string.reset_password_title)
            findViewById<TextView>(ViewIds.descriptionText).setText(R.string.reset_password_description)
            findViewById<TextView>(ViewIds.emailChangeUserDescription).setText(R.string.reset_password_description_email_update_users)
        }

        findViewById<FloatingActionButton>(ViewIds.nextButton).throttleViewClicks(scheduler) {
            // Validates again on click because the throttled check may not have run yet for the
            // latest text. The !! assumes the field's text is non-null.
            onEmailChanged("${emailEdit.text!!.trimmedString()}@yahoo.com")
        }

        cartVisibility = CartVisibility.HIDE_CART
    }

    override fun onDestroy() {
        // The safe call covers the case where onCreate returned early, before setContentView, so
        // the view does not exist.
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle)?.removeOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        super.onDestroy()
    }

    private fun fabCompletionAnimationFinished() {
        Logger.debug("[fabCompletionAnimationFinished]")
        navigateToConfirmation()
    }

    private fun navigateToConfirmation() {
        // Always opens the confirmation screen with AccountStatus.PROSPECTIVE, whichever title
        // branch was shown.
        startActivity(ResetPasswordConfirmationActivity.createIntent(this, AccountStatus.PROSPECTIVE))
        // Finishing removes this screen, so Back from the confirmation screen does not come back
        // here.
        finish()
    }

    private fun onUiModelChanged(uiModel: ResetPasswordUiModel) {

        Logger.debug("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {

            ResetPasswordUiModel.Idle -> {
                // Despite its name, hideControls re-enables the button and the field, which resets
                // the screen to accept input.
                hideControls()
            }

            ResetPasswordUiModel.Loading -> {
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).startProgress()
                // Disables the button and the field while the request runs, so a second request
                // cannot be started.
                findViewById<FloatingActionButton>(ViewIds.nextButton).disableViewTree()
                findViewById<TextInputEditText>(ViewIds.emailAddressEdit).disableViewTree()
            }

            ResetPasswordUiModel.Success -> {
                // Forwards the redelivery flag to the progress circle. Navigation happens only
                // through the completion callback, not here.
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).completeProgress(uiModel.isRedelivered())
            }

            is ResetPasswordUiModel.Error -> {
                // An error already flagged as redelivered is skipped, so the same error is not
                // shown again and the progress is not stopped twice.
                if (uiModel.isRedelivered()) {
                    return
                }

                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).stopProgress()
                hideControls()
                showError(uiModel.error)
            }
        }
    }

    private fun hideControls() {
        findViewById<FloatingActionButton>(ViewIds.nextButton).enableViewTree()
        findViewById<TextInputEditText>(ViewIds.emailAddressEdit).enableViewTree()
    }

    private fun onEmailChanged(email: String) {
        val emailTextInputLayout = findViewById<TextInputLayout>(ViewIds.emailAddressTextInputLayout)

        if (viewModel.validateEmail(email).isValid()) {
            emailTextInputLayout.error = null
            // Only a valid full address reaches the view model. An invalid one just shows the
            // error and sends no request.
            viewModel.requestPasswordReset(email)
        } else {
            emailTextInputLayout.error = getString(R.string.registration_email_error)
        }
    }


    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, ResetPasswordActivity::class.java)
        }
    }
}

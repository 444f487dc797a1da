/*
 * Runs a sign-in screen. Text changes in the email and password fields go through the view model's
 * credential check to show or hide the login button, and the button passes the entered credentials
 * to the view model's login. The view model publishes SignInState values through uiModel, and
 * onUiModelChanged turns each one into enabling or disabling the inputs, driving the progress
 * circle, showing errors or launching the next screen. When the account data arrives, the progress
 * circle completes, and its completion callback either performs the NAFAction carried by the
 * starting intent or opens the landing screen.
 */
package com.mirodor.flagship.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.swrve.sdk.SwrveIdentityResponse
import com.swrve.sdk.SwrveSDKBase
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.StaticTextDrawable
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.setEmailFilters
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.logEvent
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.ice.ui.SimType
import com.mirodor.flagship.resetpassword.ui.ResetPasswordActivity
import com.yahoo.harmony.R
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_sign_in.*
import timber.log.Timber

class SignInActivity : BaseActivity() {

    /**
     * Must be assigned before onCreate reaches setupViews, because the first text events there
     * read viewModel, whose lazy getter uses this factory.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Draws the email field's tag text at the field's right edge, using the field's text size and
     * hint colors.
     */
    private lateinit var textDrawable: StaticTextDrawable
    /**
     * The input layouts that are enabled and disabled together with the login button; setupViews
     * fills it once.
     */
    private val loginViews = mutableListOf<View>()
    /**
     * Created on first read and scoped to this activity through ViewModelProviders, so every later
     * read returns the same instance.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(SignInViewModel::class.java) }

    /*
     * Lifecycle Overrides
     */

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // If finish() has already been called, for example during super.onCreate, the layout and
        // wiring are skipped.
        if (isFinishing) return

        // Set the layout
        setContentView(R.layout.activity_sign_in)

        // Setup and set the text drawable for the email field
        textDrawable = StaticTextDrawable(this)
        // The tag is converted with toString(), so whatever object the layout stores there becomes
        // the drawable's text.
        textDrawable.setText(emailAddressEdit.tag.toString())
        textDrawable.setTextSize(emailAddressEdit.textSize)
        textDrawable.setTextColor(emailAddressEdit.hintTextColors)
        emailAddressEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, textDrawable, null)

        // Set up the toolbar
        setSupportActionBar(toolbar)
        setupToolbar()

        // Set up reset password button
        forgotPasswordTextButton.setThrottledClickListener {
            startActivity(ResetPasswordActivity.createIntent(this))
        }

        // Setup views
        setupViews()

        // Get the email extra and populate the field if present
        val emailExtra = intent.getStringExtra("EMAIL_EXTRA")
        // setupViews has already subscribed to text changes, so a prefilled email passes through
        // the credential check like typed text.
        emailExtra?.let {
            emailAddressEdit.setText(it)
        }

        // The keyboard's Next action moves focus to the password and consumes the event by
        // returning true. Any other action returns false and gets default handling.
        emailAddressEdit.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    passwordEdit.requestFocus()
                    true
                }
                else -> false
            }
        }

        // Subscribe to state changes
        viewModel.uiModel.observe(this, Observer { uiModel ->
            onUiModelChanged(uiModel!!)
        })

        // Setup fab loading circle
        with(fabProgressCircle) {
            addOnLayoutChangeListener(BrFabProgressCircle.layoutChangeListener)
            // Completion is triggered by completeProgress in the AccountData branch. This callback
            // is what leaves the screen after a successful login.
            setOnCompletionListener(this@SignInActivity::fabCompletionAnimationFinished)
        }
    }

    /*
     * Other
     */
    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")

        // FLOWBASE is only set by createFlowIntent. If ENDACTION is missing or is not a NAFAction,
        // the as? cast gives null and nothing is performed.
        if (intent.getBooleanExtra("FLOWBASE", false)) {
            (intent.getSerializableExtra("ENDACTION") as? NAFAction)?.let {
                viewModel.performAction(it)
            }
        } else {
            viewModel.openLandingScreen(this)
        }
    }

    /**
     * Wires three text-change streams to onLoginEnabledChanged and the login button to
     * viewModel.login. It must run after setContentView, because it reads the synthetic views.
     */
    private fun setupViews() {
        loginViews.add(emailAddressTextInputLayout)
        loginViews.add(passwordTextInputLayout)

        emailAddressTextInputLayout.clearErrorOnFocus()
        passwordTextInputLayout.clearErrorOnFocus()

        // Caps the email field at 70 characters.
        emailAddressEdit.filters += InputFilter.LengthFilter(70)

        // Show the login button only while the entered credentials are valid
        Observable.combineLatest(
            emailAddressEdit.textChangeEvents(),
            passwordEdit.textChangeEvents(),
            BiFunction<TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean> { email, password ->
                viewModel.isCredentialsValid(email.text().trimmedString(), password.text().trimmedString())
            })
            .subscribe { onLoginEnabledChanged(it) }
            .addTo(compositeDisposable)

        emailAddressEdit.setEmailFilters()
        // The += builds a new filter array with this cap appended and assigns it, so the filters
        // set by setEmailFilters stay in place.
        emailAddressEdit.filters += InputFilter.LengthFilter(70)

        // Show the login button once typing pauses on valid credentials
        emailAddressEdit.throttledTextChanges().subscribe {
            // Both fields are read afresh on each throttled email change, so the check always
            // pairs the new email with the current password. A null text counts as empty.
            val email = emailAddressEdit.text?.trimmedString() ?: ""
            val password = passwordEdit.text?.trimmedString() ?: ""
            // A throttled change in either field only shows or hides the login button. A pause
            // while typing can leave a partial password, so login starts from the button alone.
            if (viewModel.isCredentialsValid(email, password)) {
                onLoginEnabledChanged(true)
            } else {
                onLoginEnabledChanged(false)
            }
        }.addTo(compositeDisposable)

        // Repeats the email stream's check for throttled password changes. Whichever of the three
        // streams emits last decides whether the button is shown.
        passwordEdit.throttledTextChanges().subscribe {
            val email = emailAddressEdit.text?.trimmedString() ?: ""
            val password = passwordEdit.text?.trimmedString() ?: ""
            if (viewModel.isCredentialsValid(email, password)) {
                onLoginEnabledChanged(true)
            } else {
                onLoginEnabledChanged(false)
            }
        }.addTo(compositeDisposable)

        loginButton.setThrottledClickListener {
            // Uses the fields' current text, not the values from the last check. The trimmed entry
            // gets a fixed domain appended, so the field holds only the part before it; for
            // example, "jdoe" becomes "jdoe" followed by that suffix. The !! throws if either text
            // is null.
            val email = emailAddressEdit.text!!.trimmedString() + "@yahoo.com"
            KeyboardUtils.hideKeyboard(this)
            viewModel.login(email, passwordEdit.text!!.trimmedString())
        }
    }

    @Suppress("DEPRECATION")
    private fun onUiModelChanged(uiModel: SignInState) {
        // Each state either unlocks the form, locks it, or moves on. Error states stop the
        // progress and unlock the inputs only on first delivery, which avoids showing the same
        // error twice.
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            is SignInState.SignInError -> {
                if (uiModel.isRedelivered()) return
                loginButton.enableViewTree()
                fabProgressCircle.stopProgress()
                loginViews.forEach { it.enableViewTree() }
                showError(uiModel.error)
            }

            is SignInState.IntentInfo -> {
                val predefinedEvent = mutableMapOf<String, String>()
                // The logged value is the raw field text, without trimming or the appended domain.
                predefinedEvent["emailaddress"] = emailAddressEdit.text.toString()
                logEvent("user_info_sign_in", predefinedEvent)
                // finish() is called before the next activity is launched, so this screen is not
                // kept underneath it.
                finish()
                launchActivity(uiModel.intent)
            }

            SignInState.SignInStarted -> {
                // Skipped when the button is already disabled, so a repeated SignInStarted does
                // not restart the progress or disable the views a second time.
                if (!loginButton.isEnabled || uiModel.isRedelivered()) return
                fabProgressCircle?.startProgress()
                loginButton.disableViewTree()
                loginViews.forEach { it.disableViewTree() }
            }

            is SignInState.AccountData -> {
                // Only a COLD_SIM_TYPE account turns remember-me on. A null user, account or
                // simType makes the chain null, which never equals that type.
                if (uiModel.user?.account?.simType?.let { SimType.findBySimType(it) } == SimType.COLD_SIM_TYPE) {
                    viewModel.onRememberMeChanged(true)
                }

                Timber.d("Global key after successful login: " + uiModel.user?.account?.globalKey)
                // Both callbacks only log, so the sign-in continues whether identification
                // succeeds or fails.
                SwrveSDKBase.identify(uiModel.user?.account?.globalKey.toString(), object : SwrveIdentityResponse {
                    override fun onError(responseCode: Int, errorMessage: String?) {
                        Timber.e("Inside Swrve identify error at login")
                        Timber.e("Error in enabling Swrve primary key. reponseCode = " + responseCode + " & errorMessage = " + errorMessage)
                    }

                    override fun onSuccess(status: String?, swrveId: String?) {
                        Timber.d("Inside Swrve identify success after successful login")
                    }
                })

                // The redelivery flag is passed through, and the completion listener then calls
                // fabCompletionAnimationFinished.
                fabProgressCircle!!.completeProgress(uiModel.isRedelivered())
            }

            is SignInState.FlowSuccess -> {
                // Routing uses this activity as the context for whatever screen the flow response
                // leads to.
                viewModel.routeFlowResponse(this, uiModel.response)
            }

            is SignInState.FlowError -> {
                if (uiModel.isRedelivered()) return
                loginButton.enableViewTree()
                fabProgressCircle.stopProgress()
                loginViews.forEach { it.enableViewTree() }
                showError(uiModel.error)
            }

            // Leaves the inputs disabled and the progress stopped, then shows the string resource
            // message and calls showLoading(false).
            SignInState.SignInLoading -> {
                fabProgressCircle.stopProgress()
                loginButton.disableViewTree()
                loginViews.forEach { it.disableViewTree() }
                showMessage(R.string.prospective_landing_log_in_error)
                showLoading(false)
            }
            // Idle only disables the button and inputs. The progress circle is left as it is.
            SignInState.SignInIdle -> {
                loginButton.disableViewTree()
                loginViews.forEach { it.disableViewTree() }
            }
            SignInState.SignInCancelled -> {
                // Ignored when redelivered or when the button is disabled. Otherwise it re-enables
                // the button and inputs.
                if (!loginButton.isEnabled || uiModel.isRedelivered()) return
                fabProgressCircle?.startProgress()
                loginButton.enableViewTree()
                loginViews.forEach { it.enableViewTree() }
            }
        }
    }

    private fun onLoginEnabledChanged(loginEnabled: Boolean) {
        // Only shows or hides the button and leaves its enabled state unchanged. This method is
        // called from all three text streams.
        if (loginEnabled) {
            loginButton.show()
        } else {
            loginButton.hide()
        }
    }

    /*
     * Companion
     */
    companion object {

        fun createIntent(context: Context, email: String? = null): Intent {
            val intent = Intent(context, SignInActivity::class.java)
            // The extra is added only for a non-null email; onCreate reads it back under the same
            // key.
            email?.let { intent.putExtra("EMAIL_EXTRA", it) }
            return intent
        }

        /**
         * Method to open the sign in from any flow where the user is not signed in before going to a new line flow
         *
         * @param context The context to start the activity with
         * @param nafAction The action at the end, when navigate to activity will be one of the end action
         */

        fun createFlowIntent(context: Context, nafAction: NAFAction): Intent {
            val intent = Intent(context, SignInActivity::class.java)
            // Both extras are read back in fabCompletionAnimationFinished. ENDACTION is retrieved
            // with getSerializableExtra and cast with as?.
            intent.putExtra("FLOWBASE", true)
            intent.putExtra("ENDACTION", nafAction)
            return intent
        }
    }
}

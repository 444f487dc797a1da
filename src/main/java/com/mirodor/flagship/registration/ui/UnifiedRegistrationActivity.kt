/*
 * Runs a registration form that collects first name, last name, email, password and an optional
 * referral code, and passes the values to a confirmation view model. onCreate reads a serialized
 * page and response from the launching intent. It then wires field validation and the password
 * rule checklist through RxBinding text streams and adds every subscription to
 * compositeDisposable. The continue button either has the referral code checked first, with the
 * result coming back through viewModel.navigation into handleReferralState, or calls
 * submitRegistration directly. Registration progress comes back through viewModel.uiModel into
 * handleUiModel, which switches the loading state, locks or unlocks the inputs, shows errors and,
 * on completion, runs a flow action or opens the completion screen.
 */
package com.mirodor.flagship.registration.ui

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.core.factories.PasswordError
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.FakelyDisablableTextInputEditText
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applyClickableLink
import com.mirodor.flagship.core.util.bindToScrollView
import com.mirodor.flagship.core.util.clearErrorOnTextChange
import com.mirodor.flagship.core.util.disableAndClearError
import com.mirodor.flagship.core.util.disableInput
import com.mirodor.flagship.core.util.enableAndSetError
import com.mirodor.flagship.core.util.enableInput
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.signin.SignInActivity
import app.registration.validation.areNamesProvided
import app.registration.validation.displayErrorWhenInvalid
import app.registration.validation.isEmailProvided
import app.resources.common.ViewIds
import com.yahoo.harmony.R
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Function4
import javax.inject.Inject
import logging.core.Logger

class UnifiedRegistrationActivity : RegistrationBaseActivity() {

  /**
   * createIntent writes the extras under these keys and onCreate reads them back through the same
   * fields, so the two sides always agree.
   */
  companion object {
    private var registrationExtraKey = "NFA_REGISTRATION"
    private var responseExtraKey = "NFA_RESPONSE"
    /**
     * Read by the sign-in link. When it holds an action, sign-in opens through createFlowIntent
     * with that action; otherwise it opens through the plain sign-in intent.
     */
    private var sharedAction: NAFAction? = null
    fun getRegistrationExtraKey() = registrationExtraKey
    fun getResponseExtraKey() = responseExtraKey

    /**
     * The FLOWBASE flag set here makes navigateToCompletion run the page's cta action instead of
     * opening RegistrationCompleteActivity. onCreate reads the page and response back with
     * getSerializableExtra and a safe cast, so a value of another type becomes null rather than
     * throwing.
     */
    fun createIntent(
      context: Context,
      unifiedRegistrationPage: RegistrationBasePage,
      response: NAFResponse
    ): Intent {
      return Intent(context, UnifiedRegistrationActivity::class.java).apply {
        putExtra("FLOWBASE", true)
        putExtra(getResponseExtraKey(), response)
        putExtra(getRegistrationExtraKey(), unifiedRegistrationPage)
      }
    }
  }

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * All three are filled in onCreate from the intent. ctaAction stays null when the page is
   * missing or has no wrapper item of type "cta".
   */
  private var unifiedPage: RegistrationBasePage? = null
  private var ctaAction: NAFAction? = null
  private var response: NAFResponse? = null

  /**
   * Lazy, so the factory is first used on the first access. This view model must not be touched
   * before viewModelFactory is injected, because reading an unset lateinit property throws.
   */
  private val viewModel: RegistrationConfirmationViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(RegistrationConfirmationViewModel::class.java)
  }

  /**
   * Owns the live password rule checks that drive the checklist. The form-wide password check
   * still goes through viewModel.validatePassword.
   */
  private val viewModelPassword: PasswordViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(PasswordViewModel::class.java)
  }

  /**
   * Checks only that values are present, using the shared validation helpers. A null Editable
   * counts as an empty string.
   */
  private fun isNameAndEmailValid(): Boolean {
    val firstNameText = findViewById<TextInputEditText>(ViewIds.firstNameEdit).text?.trimmedString() ?: ""
    val lastNameText = findViewById<TextInputEditText>(ViewIds.lastNameEdit).text?.trimmedString() ?: ""
    val emailText = findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).text?.trimmedString() ?: ""

    return areNamesProvided(firstNameText, lastNameText) && isEmailProvided(emailText)
  }

  /**
   * Runs the view model's own name and email validators on trimmed text. submitRegistration uses
   * this check alone as its gate.
   */
  private fun isAllFieldsValid(): Boolean {
    val firstNameText = findViewById<TextInputEditText>(ViewIds.firstNameEdit).text?.trimmedString() ?: ""
    val lastNameText = findViewById<TextInputEditText>(ViewIds.lastNameEdit).text?.trimmedString() ?: ""
    val emailText = findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).text?.trimmedString() ?: ""

    return viewModel.validateName(firstNameText).isValid() &&
      viewModel.validateName(lastNameText).isValid() &&
      viewModel.validateEmail(emailText).isValid()
  }

  /**
   * Trims the text before validating, so spaces at either end are never judged against the
   * password rules.
   */
  private fun isPasswordValid(): Boolean {
    val password = findViewById<TextInputEditText>(ViewIds.passwordEdit).text?.trimmedString() ?: ""

    return viewModel.validatePassword(password).isValid()
  }

  /**
   * With FLOWBASE set, completion means calling the cta action with the stored response. It runs
   * only when both are non-null and otherwise does nothing. Without the flag it opens the
   * completion screen.
   */
  private fun navigateToCompletion() {
    if (intent.getBooleanExtra("FLOWBASE", false)) {
      val action = ctaAction
      action?.let {
        val compositeResponse = response
        if (compositeResponse != null) {
          viewModel.callAction(action, compositeResponse)
        }
      }
    } else {
      navigateTo(RegistrationCompleteActivity.createIntent(this))
    }
  }

  /**
   * The four text inputs that are locked and unlocked together while a request is running. The
   * password field is not in this list, so it stays editable during loading.
   */
  private val editableViews = arrayListOf<View>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Stops when the activity is already finishing after the base setup. No layout, intent parsing
    // or subscriptions are set up for a screen that is closing.
    if (isFinishing) return

    setContentView(R.layout.registration_unified)
    setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
    setupToolbar()
    val toolbar = findViewById<WaterfallToolbar>(ViewIds.waterfallToolbar)
    val scrollView = findViewById<ScrollView>(ViewIds.scrollview)
    bindToScrollView(toolbar, scrollView)
    unifiedPage = intent.getSerializableExtra(registrationExtraKey) as? RegistrationBasePage
    response = intent.getSerializableExtra(responseExtraKey) as? NAFResponse

    val page = unifiedPage
    if (page != null) {
      // Each wrapper item of type "cta" overwrites ctaAction, so when there are several the last
      // one wins. An item whose action is null sets ctaAction back to null.
      page.wrapperItemList?.filter { it.type == "cta"}?.forEach { wrapperItem ->
        ctaAction = wrapperItem.action?.toAction(page.actions)
      }
    }

    editableViews.add(findViewById(ViewIds.firstNameEdit))
    editableViews.add(findViewById(ViewIds.lastNameEdit))
    editableViews.add(findViewById(ViewIds.emailAddressEdit))
    editableViews.add(findViewById(ViewIds.referralCodeEdit))

    val signInTextView = findViewById<TextView>(ViewIds.signInFromCreateAccount)
    signInTextView.throttleAndTrackEvents("sign_in") {
      val action = sharedAction
      if (action == null)
        navigateTo(SignInActivity.createIntent(this))
      else {
        navigateTo(SignInActivity.createFlowIntent(this, action))
      }
    }

    val firstName = findViewById<TextInputEditText>(ViewIds.firstNameEdit)
    val firstNameHolder = findViewById<TextInputLayout>(ViewIds.firstNameTextInputLayout)
    // Both name fields share one validator. The field label passed to toMessage lets the same
    // error read correctly for first and last name.
    firstName.displayErrorWhenInvalid(firstNameHolder,
        validator = { name -> viewModel.validateName(name) },
        getErrorCopy = { error -> error.toMessage(this, getString(R.string.general_first_name_field_name)) })
        .addTo(compositeDisposable)

    val lastName = findViewById<TextInputEditText>(ViewIds.lastNameEdit)
    val lastNameHolder = findViewById<TextInputLayout>(ViewIds.lastNameTextInputLayout)
    lastName.displayErrorWhenInvalid(lastNameHolder,
        validator = { name -> viewModel.validateName(name) },
        getErrorCopy = { error -> error.toMessage(this, getString(R.string.general_last_name_field_name)) })
        .addTo(compositeDisposable)

    val emailAddress = findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit)
    val emailHolder = findViewById<TextInputLayout>(ViewIds.emailAddressTextInputLayout)
    // The email message is a single fixed string, whatever kind of error the validator returns.
    emailAddress.displayErrorWhenInvalid(emailHolder,
        validator = { email -> viewModel.validateEmail(email) },
        getErrorCopy = { getString(R.string.registration_email_error) })
        .addTo(compositeDisposable)


    val passwordEdit = findViewById<TextInputEditText>(ViewIds.passwordEdit)
    // Each password change is trimmed by PasswordTextExtractor and sent to viewModelPassword. Its
    // passwordState answer drives the rule checklist through handlePasswordState.
    val passwordTextChanged = passwordEdit.textChangeEvents()
        .map(PasswordTextExtractor)
        .subscribe { password -> viewModelPassword.validatePassword(password) }
    passwordTextChanged.addTo(compositeDisposable)
    // Replaces any filters set in the layout, leaving WhitespaceFilter as the only one.
    passwordEdit.filters = arrayOf<InputFilter>(WhitespaceFilter)
    // The !! means a null state emitted by the LiveData would throw here.
    viewModelPassword.passwordState.observe(this, Observer { state ->
      handlePasswordState(state!!)
    })

    val passwordTextInputLayout = findViewById<TextInputLayout>(ViewIds.passwordTextInputLayout)
    passwordEdit.clearErrorOnTextChange(passwordTextInputLayout).addTo(compositeDisposable)

    observeFormValidity()

    val container = findViewById<ConstraintLayout>(ViewIds.contentContainer)
    // Animates the container when children change size, for example when password rule rows are
    // shown or hidden. This relies on the layout giving the container a LayoutTransition; if
    // layoutTransition is null, this call throws.
    container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

    val continueCta = findViewById<LoadingButton>(ViewIds.continuecta)
    // A non-blank referral code takes one of two paths. When referrals are enabled it is
    // validated, and submission waits for RegistrationState.Completed in handleReferralState.
    // Otherwise the code is only saved and the form is submitted at once. A blank or missing code
    // submits directly.
    continueCta.throttleClicks(scheduler) { _, _ ->
      hideKeyboard(this)

      val referralCodeText = findViewById<TextInputEditText>(ViewIds.referralCodeEdit).text
      if (!referralCodeText.isNullOrBlank()) {
        if (viewModel.isReferralsEnabled()) {
          viewModel.validateReferralCode(referralCodeText.trimmedString())
        } else {
          viewModel.saveReferralCode(referralCodeText.trimmedString())
          submitRegistration()
        }
      } else {
        submitRegistration()
      }
    }

    viewModel.uiModel.observe(this, Observer { uiModel ->
      handleUiModel(uiModel!!)
    })

    viewModel.navigation.observe(this, Observer { state ->
      handleReferralState(state!!)
    })

    val privacyPolicyText = findViewById<TextView>(ViewIds.privacyLink)
    val privacyPolicyPrefix = "${getString(R.string.registration_confirmation_privacy_policy)} "
    val privacyPolicySuffix = getString(R.string.registration_confirmation_privacy_policy_suffix)

    // Tapping the link opens the privacy policy in WebViewActivity, using the view model's
    // environment name and a localized title.
    privacyPolicyText.applyClickableLink(privacyPolicyPrefix, privacyPolicySuffix) {
      val title = getString(R.string.privacy_policy_webview_title)
      startActivity(WebViewActivity.createIntent(this, viewModel.environmentName, title))
    }
  }

  override fun onResume() {
    super.onResume()

    // Runs on every resume. When referrals are off, the referral field is relabelled with the
    // invite code hint.
    if (!viewModel.isReferralsEnabled()) {
      val referralCodeHolder = findViewById<TextInputLayout>(ViewIds.referralCodeTextInputLayout)
      referralCodeHolder.hint = getString(R.string.registration_confirmation_invite_code_hint)
    }
  }

  // Enables the continue button only while every form field holds a valid value
  private fun observeFormValidity() {
    val firstNameChanges = findViewById<TextInputEditText>(ViewIds.firstNameEdit).textChangeEvents()
    val lastNameChanges = findViewById<TextInputEditText>(ViewIds.lastNameEdit).textChangeEvents()
    val emailChanges = findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).textChangeEvents()
    val passwordChanges = findViewById<TextInputEditText>(ViewIds.passwordEdit).textChangeEvents()

    // combineLatest emits nothing until all four fields have emitted once, then emits on any
    // change. The combiner ignores the events and rereads the current text from the views. Typing
    // one letter into the last name field reruns all three checks across every field.
    val formValidity = Observable.combineLatest(firstNameChanges, lastNameChanges, emailChanges, passwordChanges,
        Function4<TextViewTextChangeEvent, TextViewTextChangeEvent, TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean> { _, _, _, _ ->
          isNameAndEmailValid() && isAllFieldsValid() && isPasswordValid()
        })
        .subscribe { enableButton ->
          findViewById<LoadingButton>(ViewIds.continuecta).isEnabled = enableButton
        }
    formValidity.addTo(compositeDisposable)
  }

  /**
   * Renders the states that registration publishes. Only Loading locks the inputs, and Idle, Error
   * and RegistrationComplete unlock them again.
   */
  private fun handleUiModel(uiModel: RegistrationState2) {
    Logger.log("[onUiModelChanged] uiModel=${uiModel}")
    val continueButton = findViewById<LoadingButton>(ViewIds.continuecta)

    when (uiModel) {
      is RegistrationState2.RegistrationInformation -> {
        val user = uiModel.info
        findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).setText(user.email)
        findViewById<TextInputEditText>(ViewIds.firstNameEdit).setText(user.firstName)
        findViewById<TextInputEditText>(ViewIds.lastNameEdit).setText(user.lastName)
        // The stored password is put back only when UI version 2 is enabled. Otherwise the
        // password field keeps whatever it holds.
        if (viewModel.isUiVersion2Enabled()) {
          findViewById<TextInputEditText>(ViewIds.passwordEdit).setText(user.password)
        }
      }
      RegistrationState2.Idle -> {
        // A state marked as redelivered is ignored, so the message is not shown again and the
        // button and inputs keep their current state.
        if (uiModel.isRedelivered()) return

        continueButton.setLoading(false)
        // Idle that has not been redelivered is shown as the "email already registered" error, and
        // the form is reopened for editing.
        showError(GeneralError(getString(R.string.registration_error_email_address_already_registered)))
        editableViews.forEach { it.enableInput() }
      }
      RegistrationState2.Loading -> {
        continueButton.setLoading(true)
        editableViews.forEach { it.disableInput() }
      }
      is RegistrationState2.Error -> {
        if (uiModel.isRedelivered()) return

        continueButton.setLoading(false)
        showError(uiModel.error)
        editableViews.forEach { it.enableInput() }
      }
      is RegistrationState2.RegistrationComplete -> {
        // Clears the stored registration info before navigating onward.
        viewModel.resetRegistrationInfo()
        navigateToCompletion()
        editableViews.forEach { it.enableInput() }
      }
      is RegistrationState2.RegistrationCompleteMoveToBoom -> {
        if(response != null) viewModel.launchFlowResponse(this, uiModel.response)
        viewModel.resetRegistrationInfo()
      }
    }
  }

  /**
   * A PasswordState writes its text back into the field. That fires the field's change stream
   * again, which sends the text through viewModelPassword.validatePassword once more.
   */
  private fun handlePasswordState(state: PasswordUiState) {
    when (state) {
      is PasswordUiState.PasswordState -> {
        findViewById<TextInputEditText>(ViewIds.passwordEdit).setText(state.password)
      }
      is PasswordUiState.PasswordValidationErrors -> {
        updatePasswordRules(state.errors)
      }
      is PasswordUiState.PasswordValidState -> {
        // An empty error list marks all four rules as met.
        updatePasswordRules(listOf())
      }
    }.exhaustive
  }

  /**
   * Renders the referral code check. Here Idle means the check is running, so the inputs are
   * locked and the button shows loading.
   */
  private fun handleReferralState(state: RegistrationState) {
    val continueButton = findViewById<LoadingButton>(ViewIds.continuecta)

    when (state) {
      is RegistrationState.Idle -> {
        continueButton.setLoading(true)
        editableViews.forEach { it.disableInput() }
      }
      is RegistrationState.Completed -> {
        if (state.isRedelivered()) return

        continueButton.setLoading(false)
        editableViews.forEach { it.enableInput() }

        val referralCodeHolder = findViewById<TextInputLayout>(ViewIds.referralCodeTextInputLayout)
        // After a valid code the referral field is disabled and its error cleared, so the code
        // cannot change while submitRegistration runs.
        referralCodeHolder.disableAndClearError()
        submitRegistration()
      }
      is RegistrationState.Error -> {
        if (state.isRedelivered()) return

        continueButton.setLoading(false)
        editableViews.forEach { it.enableInput() }

        val referralCodeHolder = findViewById<TextInputLayout>(ViewIds.referralCodeTextInputLayout)
        // On an invalid code the referral field stays enabled and shows the error, and nothing is
        // submitted.
        referralCodeHolder.enableAndSetError("${getString(R.string.invalid_referral_code)}")
      }
    }
  }

  /**
   * Reads all four fields trimmed, with null text read as an empty string. When isAllFieldsValid
   * fails, nothing is stored or requested. On success the password, names and email are handed to
   * the view model before reloadUser is called.
   */
  private fun submitRegistration() {
    val email = findViewById<FakelyDisablableTextInputEditText>(ViewIds.emailAddressEdit).text?.trimmedString() ?: ""
    val firstName = findViewById<TextInputEditText>(ViewIds.firstNameEdit).text?.trimmedString() ?: ""
    val lastName = findViewById<TextInputEditText>(ViewIds.lastNameEdit).text?.trimmedString() ?: ""
    val password = findViewById<TextInputEditText>(ViewIds.passwordEdit).text?.trimmedString() ?: ""

    if (isAllFieldsValid()) {
      viewModel.setPassword(password)
      viewModel.saveNameAndEmail(firstName, lastName, email)
      viewModel.reloadUser()
    }
  }

  /**
   * A single shared mapper so the password stream carries trimmed strings instead of change
   * events.
   */
  private object PasswordTextExtractor : Function<TextViewTextChangeEvent, String> {
    override fun apply(t: TextViewTextChangeEvent): String {
      return t.text().trimmedString()
    }
  }

  /**
   * Input without whitespace is kept as is, and other input is replaced by its whitespace-free
   * copy, so pasting "a b" inserts "ab".
   */
  private object WhitespaceFilter : InputFilter {
    override fun filter(
      source: CharSequence,
      start: Int,
      end: Int,
      dest: Spanned?,
      dstart: Int,
      dend: Int
    ): CharSequence? {
      val range = source.subSequence(start, end)
      return if (range.none { it.isWhitespace() }) null else range.filterNot { it.isWhitespace() }
    }
  }

  /**
   * Null views are skipped. A met rule gets the fixed drawable id and an unmet rule gets ic_empty.
   */
  private fun setIconBackground(view: View?, valid: Boolean) {
    if (view != null) {
      if (valid) {
        view.setBackgroundResource(2131231221)
      } else {
        view.setBackgroundResource(R.drawable.ic_empty)
      }
    }
  }

  /**
   * Met rules use the neutral90 colour and unmet rules use neutral60. Null views are skipped.
   */
  private fun setRuleTextColor(view: TextView?, valid: Boolean) {
    if (view != null) {
      if (valid) {
        view.setTextColor(view.resources.getColor(R.color.neutral90, null))
      } else {
        view.setTextColor(view.resources.getColor(R.color.neutral60, null))
      }
    }
  }

  /**
   * Used only for the older UI, where a rule row is visible only while that rule is met.
   */
  private fun setRuleVisibility(view: View, valid: Boolean) {
    if (valid) {
      view.showView()
    } else {
      view.hideView()
    }
  }

  /**
   * Every rule starts as met and each error marks one rule unmet. ContainsWhitespace has no row of
   * its own. For example, [TooShort, NotEnoughSpecialSymbols] leaves the length and symbol rules
   * unmet and both letter rules met.
   */
  private fun updatePasswordRules(errors: List<PasswordError>) {
    val checkMinLengthRule = findViewById<ImageView>(R.id.checkMinLength)
    val checkUppercaseLetterRule = findViewById<ImageView>(R.id.checkUppercaseLetter)
    val checkLowercaseLetterRule = findViewById<ImageView>(R.id.checkLowercaseLetter)
    val checkSymbolRule = findViewById<ImageView>(R.id.checkSymbol)

    val minLengthTextRule = findViewById<TextView>(R.id.textMinLength)
    val uppercaseLetterTextRule = findViewById<TextView>(R.id.textUppercaseLetter)
    val lowercaseLetterTextRule = findViewById<TextView>(R.id.textLowercaseLetter)
    val symbolTextRule = findViewById<TextView>(R.id.textSymbol)

    val rules = mutableMapOf<ImageView, Boolean>(Pair(checkMinLengthRule, true),Pair(checkUppercaseLetterRule, true),
        Pair(checkLowercaseLetterRule, true), Pair(checkSymbolRule, true))

    // Links each rule icon to its label, so the UI version 2 path can colour the text that belongs
    // to each icon.
    val rulesTextMatch = mutableMapOf<ImageView, TextView>(checkMinLengthRule to minLengthTextRule,
        checkUppercaseLetterRule to uppercaseLetterTextRule, checkLowercaseLetterRule to lowercaseLetterTextRule,
        checkSymbolRule to symbolTextRule)

    for (error in errors) {
      when (error) {
        is PasswordError.TooShort -> { rules[checkMinLengthRule] = false }
        is PasswordError.NotEnoughSpecialSymbols -> { rules[checkSymbolRule] = false }
        is PasswordError.NotEnoughLowercaseLetters -> { rules[checkLowercaseLetterRule] = false }
        is PasswordError.NotEnoughUppercaseLetters -> { rules[checkUppercaseLetterRule] = false }
        is PasswordError.ContainsWhitespace -> {}
      }.exhaustive
    }

    for (rule in rules.keys) {
      // UI version 2 changes both icon background and text colour. Otherwise only the icon's
      // visibility changes and the labels are left alone.
      if (viewModel.isUiVersion2Enabled()) {
        setIconBackground(rule, rules[rule] ?: false)
        setRuleTextColor(rulesTextMatch[rule], rules[rule] ?: false)
      } else {
        setRuleVisibility(rule, rules[rule] ?: false)
      }
    }
  }
}

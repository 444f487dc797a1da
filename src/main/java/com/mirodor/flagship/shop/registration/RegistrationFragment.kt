/*
 * Drives a sign-up screen with first name, last name, email and password fields, whose texts,
 * styles and actions come from the page model supplied by the base fragment. onViewReady styles
 * the views, attaches live validators and focus tracking, and wires the continue button to
 * validateAndSubmit, which checks every field and then asks RegistrationViewModel to store the
 * data and create the account. Results return through the uiModel LiveData to onUiModelChanged,
 * which toggles the button spinner, locks or unlocks the fields in requiredViews, shows errors,
 * identifies the user with Swrve and passes flow responses on. A second view model streams
 * password rule results that update the guideline rows.
 */
package com.mirodor.flagship.shop.registration

import android.animation.LayoutTransition
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.cart.ResponseToBlockMapper
import app.factory.BasePageFragment
import app.registration.validation.displayErrorWhenInvalid
import app.resources.ViewIds
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.swrve.sdk.SwrveIdentityResponse
import com.swrve.sdk.SwrveSDKBase
import com.mirodor.flagship.atomic.atoms.setCustomTextColor
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.atomic.atoms.setTextStyle
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler
import com.mirodor.flagship.core.factories.PasswordError
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.exhaustive
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.registration.ui.PasswordUiState
import com.mirodor.flagship.registration.ui.PasswordViewModel
import com.yahoo.harmony.R
import timber.log.Timber

class RegistrationFragment : BasePageFragment<RegistrationPage>() {

    /**
     * Created on first access and scoped to this fragment through the inherited viewModelFactory;
     * it supplies the validators, the stored registration data and the uiModel stream observed in
     * initViews.
     */
    private val viewModel: RegistrationViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(RegistrationViewModel::class.java)
    }
    /**
     * Receives every trimmed password edit; its passwordState drives the guideline checklist and
     * can also push text back into the password field.
     */
    private val viewModelPassword: PasswordViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PasswordViewModel::class.java)
    }
    /**
     * Filled by setupFieldValidators with the four input fields; the state handler disables them
     * while a request runs and re-enables them when it ends.
     */
    private val requiredViews = mutableListOf<View>()
    /**
     * Starts false, so the password begins masked; the eye icon flips it and
     * applyPasswordVisibility reads it.
     */
    private var passwordVisible = false

    /**
     * The password field is masked before the validators and its whitespace filter are attached.
     * requiredViews is filled here before initViews can deliver any uiModel state that locks or
     * unlocks it. The !! in the observer means a null password state throws.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setupTitle()
        setupPasswordField()
        setupContinueButton()
        setupPrivacyLink()
        setupFieldHints()
        setupFieldValidators()
        setupFocusTracking()

        viewModelPassword.passwordState.observe(this, Observer { onPasswordStateChanged(it!!) })

        // Animates the container's size changes as error texts and guideline rows appear or
        // disappear; the container must already carry a LayoutTransition from its layout for this
        // call to work.
        requireView().findViewById<LinearLayout>(ViewIds.contentContainer)
            .layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * Each field reports a tracking event only when it gains focus, not when it loses it. When the
     * page has no focusTracking entry for a field, nothing is sent, and null event or link-type
     * values are passed as empty strings.
     */
    private fun setupFocusTracking() {
        requireView().findViewById<EditText>(ViewIds.firstNameEdit).setOnFocusChangeListener { view, _ ->
            if(view.hasFocus()) {
                page?.nameField?.focusTracking?.let {
                    trackEvent(it.tealium_event.orEmpty(), linkType = it.link_type.orEmpty())
                }
            }
        }
        requireView().findViewById<EditText>(ViewIds.lastNameEdit).setOnFocusChangeListener { view, _ ->
            if(view.hasFocus()) {
                page?.secondNameField?.focusTracking?.let {
                    trackEvent(it.tealium_event.orEmpty(), linkType = it.link_type.orEmpty())
                }
            }
        }
        requireView().findViewById<EditText>(ViewIds.emailAddressEdit).setOnFocusChangeListener { view, _ ->
            if(view.hasFocus()) {
                page?.emailField?.focusTracking?.let {
                    trackEvent(it.tealium_event.orEmpty(), linkType = it.link_type.orEmpty())
                }
            }
        }

        requireView().findViewById<EditText>(ViewIds.passwordEdit).setOnFocusChangeListener { view, _ ->
            if(view.hasFocus()) {
                page?.passwordField?.focusTracking?.let {
                    trackEvent(it.tealium_event.orEmpty(), linkType = it.link_type.orEmpty())
                }
            }
        }
    }

    /**
     * Each displayErrorWhenInvalid subscription is added to the fragment's disposables so it ends
     * with them. Both name fields share validateName but use different field labels in the
     * message, while every password failure maps to one fixed message.
     */
    private fun setupFieldValidators() {
        val firstNameEdit = requireView().findViewById<EditText>(ViewIds.firstNameEdit)
        val lastNameEdit = requireView().findViewById<EditText>(ViewIds.lastNameEdit)
        val emailAddressEdit = requireView().findViewById<EditText>(ViewIds.emailAddressEdit)
        val passwordEdit = requireView().findViewById<EditText>(ViewIds.passwordEdit)

        requiredViews.add(firstNameEdit)
        requiredViews.add(lastNameEdit)
        requiredViews.add(emailAddressEdit)
        requiredViews.add(passwordEdit)

        // Appends to the filters already on the view, so any filters from the layout stay and
        // input beyond 70 characters is dropped.
        emailAddressEdit.filters = emailAddressEdit.filters + InputFilter.LengthFilter(70)

        firstNameEdit.displayErrorWhenInvalid(
            requireView().findViewById(ViewIds.firstNameError),
            { viewModel.validateName(it) },
            { it.toMessage(requireContext(), getString(R.string.general_first_name_field_name)) },
            firstNameEdit
        ).addTo(getDisposables())
        lastNameEdit.displayErrorWhenInvalid(
            requireView().findViewById(ViewIds.lastNameError),
            { viewModel.validateName(it) },
            { it.toMessage(requireContext(),getString(R.string.general_last_name_field_name)) },
            lastNameEdit
        ).addTo(getDisposables())
        emailAddressEdit.displayErrorWhenInvalid(
            requireView().findViewById(ViewIds.emailAddressError),
            { viewModel.validateEmail(it) },
            { it.toMessage(requireContext()) },
            emailAddressEdit
        ).addTo(getDisposables())
        passwordEdit.displayErrorWhenInvalid(
            requireView().findViewById(ViewIds.passwordError),
            { viewModel.validatePassword(it) },
            { getString(R.string.general_password_error_message) },
            passwordEdit
        ).addTo(getDisposables())

        // Separate from the error text above, every edit also goes to PasswordViewModel, so the
        // rule checklist updates while the user types.
        passwordEdit.textChangeEvents()
            .map { it.text().trimmedString() }
            .subscribe { viewModelPassword.validatePassword(it) }
            .addTo(getDisposables())

        // Assigning a new array replaces every filter the layout set on the password field,
        // leaving only whitespace stripping.
        passwordEdit.filters = arrayOf(WhitespaceStripFilter)
    }

    /**
     * Removes all whitespaces
     */
    private object WhitespaceStripFilter: InputFilter {
        /**
         * Follows the InputFilter contract: returning null keeps the inserted text as it is, and a
         * returned sequence replaces it. Typing "a" finds no whitespace and returns null. Pasting
         * "ab c" returns "abc". Because the replacement is a plain String, spans on pasted text
         * are dropped whenever whitespace was removed.
         */
        override fun filter(
            source: CharSequence,
            start: Int, end: Int,
            dest: Spanned,
            dstart: Int, dend: Int
        ) =
            source.subSequence(start, end).let { part ->
                if (part.none(Char::isWhitespace)) null else part.toString().filterNot(Char::isWhitespace)
            }
    }

    /**
     * For each field, the field is shown and takes its hint, style and color from the page's
     * description when one exists. If the description is absent, or showView yields null, the
     * field is hidden instead. The color is cast to String, so a present description must carry a
     * non-null String color.
     */
    private fun setupFieldHints() {
        page?.nameField?.let {
            requireView().findViewById<EditText>(ViewIds.firstNameEdit).showView()?.apply {
                hint = it.desc
                setTextStyle(it.descTextStyle)
                setCustomTextColor(it.descTextColor as String)
            } ?: requireView().findViewById<EditText>(ViewIds.firstNameEdit).hideView()
        } ?: requireView().findViewById<EditText>(ViewIds.firstNameEdit).hideView()
        page?.secondNameField?.let {
            requireView().findViewById<EditText>(ViewIds.lastNameEdit).showView()?.apply {
                hint = it.desc
                setTextStyle(it.descTextStyle)
                setCustomTextColor(it.descTextColor as String)
            } ?: requireView().findViewById<EditText>(ViewIds.lastNameEdit).hideView()
        } ?: requireView().findViewById<EditText>(ViewIds.lastNameEdit).hideView()
        page?.emailField?.let {
            requireView().findViewById<EditText>(ViewIds.emailAddressEdit).showView()?.apply {
                hint = it.desc
                setTextStyle(it.descTextStyle)
                setCustomTextColor(it.descTextColor as String)
            } ?: requireView().findViewById<EditText>(ViewIds.emailAddressEdit).hideView()
        } ?: requireView().findViewById<EditText>(ViewIds.emailAddressEdit).hideView()
        page?.passwordField?.let {
            requireView().findViewById<EditText>(ViewIds.passwordEdit).showView()?.apply {
                hint = it.desc
                setTextStyle(it.descTextStyle)
                setCustomTextColor(it.descTextColor as String)
            } ?: requireView().findViewById<EditText>(ViewIds.passwordEdit).hideView()
        } ?: requireView().findViewById<EditText>(ViewIds.passwordEdit).hideView()
    }

    /**
     * Without a headingField, both title views keep their layout content. Links inside the
     * subtitle's HTML are routed to executeActionRefToInfo, and one alignment string sets the
     * alignment of both views.
     */
    private fun setupTitle() {
        page?.headingField?.let {
            requireView().findViewById<TextView>(ViewIds.titleTextView).apply {
                setHtmlTextViewContent(it.title)
                setCustomTextColor(it.titleTextColor as String)
                setTextStyle(it.titleTextStyle)
                textAlignment = it.alignment.toTextAlignment()
            }

            requireView().findViewById<TextView>(ViewIds.subTitleTextView).apply {
                setHtmlTextViewContent(it.desc, this@RegistrationFragment::executeActionRefToInfo)
                setCustomTextColor(it.descTextColor as String)
                setTextStyle(it.descTextStyle)
                textAlignment = it.alignment.toTextAlignment()
            }
        }
    }

    /**
     * Taps pass through throttleClicks on the scheduler provider, so rapid repeats are throttled.
     * Each accepted tap hides the keyboard before validating. With no callToAction in the page,
     * the button gets neither text nor a handler.
     */
    private fun setupContinueButton() {
        page?.callToAction?.let {
            requireView().findViewById<LoadingButton>(ViewIds.continuecta).apply {
                text = it.title.orEmpty()
                throttleClicks(schedulerProvider) { _, _ ->
                    KeyboardUtils.hideKeyboard(this@RegistrationFragment)
                    validateAndSubmit()
                }
            }
        }
    }

    /**
     * Link taps go through UrlSpanLinkThrottler, whose subscriptions live in the fragment's
     * disposables. A tap opens WebViewActivity with the view model's environmentName and the
     * privacy-policy title, but only while the fragment still has a context. When lineItem is
     * present, its title must be non-null because of the !!.
     */
    private fun setupPrivacyLink() {
        page?.lineItem?.let {
            requireView().findViewById<TextView>(ViewIds.privacyLink).apply {
                textAlignment = it.alignment.toTextAlignment()
            }

            val linkClickThrottler = UrlSpanLinkThrottler(
                disposables = getDisposables(),
                schedulerProvider = schedulerProvider,
                clickBlock = {
                    context?.let { context ->
                        val env = viewModel.environmentName
                        startActivity(
                            WebViewActivity.IntentBuilder.createIntent(
                                context,
                                env,
                                getString(R.string.privacy_policy_webview_title),
                                true,
                                true,
                                false
                            )
                        )
                    }
                }
            )

            requireView().findViewById<TextView>(ViewIds.privacyLink).apply {
                applyClickableHtml(it.title!!, linkClickThrottler::throttle)
            }
        }
    }

    /**
     * Pairs with initViews and removes only the uiModel observers; the passwordState observer
     * added in onViewReady is left in place.
     */
    override fun releaseViews() {
        viewModel.uiModel.removeObservers(this)
    }

    override fun getScrollView() = requireView().findViewById<NestedScrollView>(ViewIds.scrollview)

    override fun getScrollTargetId() = R.id.contentContainer

    override fun getLayoutResId() = R.layout.template_unified_registration

    /**
     * The !! means a null uiModel value throws instead of being skipped.
     */
    override fun initViews() {
        viewModel.uiModel.observe(this, Observer { onUiModelChanged(it!!) })
    }

    /**
     * The trailing exhaustive makes the when an expression, so every PasswordUiState subtype has
     * to be listed.
     */
    private fun onPasswordStateChanged(state: PasswordUiState) {
        when (state) {
            is PasswordUiState.PasswordState -> {
                // Setting the text fires the text-change stream from setupFieldValidators again,
                // so the new value is sent back to validatePassword.
                requireView().findViewById<EditText>(ViewIds.passwordEdit).setText(state.password)
            }
            is PasswordUiState.PasswordValidationErrors -> {
                updatePasswordGuidelines(state.errors)
            }
            is PasswordUiState.PasswordValidState -> {
                // An empty error list marks every guideline row as satisfied.
                updatePasswordGuidelines(emptyList())
            }
        }.exhaustive
    }

    /**
     * Initial, Reset and Dismissed show the spinner and lock the fields. Error states stop the
     * spinner, unlock the fields and show a message. Success states stop the spinner, unlock the
     * fields and pass the response on. Error, Finished, CtaError, CtaSuccess, InfoError and
     * InfoSuccess return early and change nothing when isRedelivered() is true. Initial, Reset,
     * Dismissed, RegistrationInformation, RegistrationComplete and RegistrationCompleteMoveToBoom
     * have no such check.
     */
    private fun onUiModelChanged(uiModel: RegistrationState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            RegistrationState.Initial -> {
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(true)
                requiredViews.forEach { it.disableViewTree() }
            }
            is RegistrationState.Error -> {
                if(uiModel.isRedelivered()){
                    return
                }
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(false)
                showError(uiModel.error)
                requiredViews.forEach { it.enableViewTree() }
            }
            RegistrationState.Finished -> {
                if(uiModel.isRedelivered()){
                    return
                }
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(false)
                // Finished always shows the fixed email-already-registered message, whatever else
                // the state carries.
                showError(GeneralError(getString(R.string.registration_error_email_address_already_registered)))
                requiredViews.forEach { it.enableViewTree() }
            }
            is RegistrationState.RegistrationComplete -> {
                Timber.d("Global key after successful registration: ${uiModel.user?.account?.globalKey}")
                // Swrve identification uses the account's global key; when the user, account or
                // key is null, toString() passes the text "null". On success, the stored
                // registration info is reset, an analytics event logs the names and email still in
                // the fields, and the continue action runs before the fields are unlocked. On
                // error, only logs are written, so nothing is reset, no action runs and the fields
                // keep their current state.
                SwrveSDKBase.identify(uiModel.user?.account?.globalKey.toString(), object : SwrveIdentityResponse{
                    override fun onSuccess(status: String, swrveId: String) {
                        Timber.d("Inside Swrve identify success")
                        viewModel.resetRegistrationInfo()
                        TextViewHelper.logEvent(
                            "user_info_registration",
                            mutableMapOf(
                                "firstname" to requireView().findViewById<EditText>(ViewIds.firstNameEdit).text.toString(),
                                "lastname" to requireView().findViewById<EditText>(ViewIds.lastNameEdit).text.toString(),
                                "emailaddress" to requireView().findViewById<EditText>(ViewIds.emailAddressEdit).text.toString()
                            )
                        )
                        executeContinueAction()
                        requiredViews.forEach { it.enableViewTree() }
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        Timber.e("Inside Swrve identify error")
                        Timber.e("Error in enabling Swrve primary key. reponseCode = $errorCode & errorMessage = $errorMessage")
                    }
                })
            }
            is RegistrationState.RegistrationInformation -> {
                // Restores saved registration data into the fields; the password is restored only
                // when the view model reports UI version 2.
                requireView().findViewById<EditText>(ViewIds.emailAddressEdit).setText(uiModel.info.email)
                requireView().findViewById<EditText>(ViewIds.firstNameEdit).setText(uiModel.info.firstName)
                requireView().findViewById<EditText>(ViewIds.lastNameEdit).setText(uiModel.info.lastName)
                if (viewModel.isUiVersion2Enabled()) {
                    requireView().findViewById<EditText>(ViewIds.passwordEdit).setText(uiModel.info.password)
                }
            }
            is RegistrationState.RegistrationCompleteMoveToBoom -> {
                // The response is handled only when both the fragment's own response and the
                // state's response exist; the registration info is reset in every case.
                if(response != null) {
                    uiModel.response?.let { viewModel.handleFlowResponse(this, it) }
                }
                viewModel.resetRegistrationInfo()
            }
            RegistrationState.Reset -> {
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(true)
                requiredViews.forEach { it.disableViewTree() }
            }
            is RegistrationState.CtaError -> {
                if(uiModel.isRedelivered()){
                    return
                }
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(false)
                requiredViews.forEach { it.enableViewTree() }
                // Falls back to a default GeneralError message, or to an empty string when that
                // message is null.
                showSnackbarText(uiModel.error?.message ?: GeneralError().message.orEmpty())
            }
            is RegistrationState.CtaSuccess -> {
                if(uiModel.isRedelivered()){
                    return
                }
                (activity as? LoadingHost)?.detachContent()
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(false)
                requiredViews.forEach { it.enableViewTree() }
                // When the activity is a LoadingHost, its content was detached above; the response
                // is handed to the view model only after the spinner is stopped and the fields are
                // unlocked.
                viewModel.handleFlowResponse(this, uiModel.response)
            }
            RegistrationState.Dismissed -> {
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(true)
                requiredViews.forEach { it.disableViewTree() }
            }
            is RegistrationState.InfoError -> {
                if(uiModel.isRedelivered()){
                    return
                }
                (activity as? LoadingHost)?.detachContent()
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(false)
                requiredViews.forEach { it.enableViewTree() }
                showSnackbarText(uiModel.error?.message ?: GeneralError().message.orEmpty())
            }
            is RegistrationState.InfoSuccess -> {
                if(uiModel.isRedelivered()){
                    return
                }
                (activity as? LoadingHost)?.detachContent()
                requireView().findViewById<LoadingButton>(ViewIds.continuecta).setLoading(false)
                requiredViews.forEach { it.enableViewTree() }
                viewModel.handleFlowResponse(this, uiModel.response)
            }
        }
    }

    /**
     * Example: "center" gives TEXT_ALIGNMENT_CENTER, while "left", any other text or null gives
     * TEXT_ALIGNMENT_VIEW_START.
     */
    private fun String?.toTextAlignment(): Int {
        return when(this) {
            "center" -> View.TEXT_ALIGNMENT_CENTER
            else -> View.TEXT_ALIGNMENT_VIEW_START
        }
    }

    /**
     * Masks the field with TextViewHelper, then applies the current flag, which starts false. Each
     * tap on the eye icon flips the flag and applies it again.
     */
    private fun setupPasswordField() {
        TextViewHelper.maskView(requireView().findViewById<EditText>(ViewIds.passwordEdit))
        applyPasswordVisibility(passwordVisible)

        requireView().findViewById<ImageView>(ViewIds.passwordImageView).setOnClickListener {
            passwordVisible = !passwordVisible
            applyPasswordVisibility(passwordVisible)
        }

        // The rows are filled by position: index 0 is minimum length, 1 uppercase, 2 lowercase and
        // 3 symbol. A present list therefore needs at least four entries, or indexing throws. All
        // four rows share the guideline text style.
        page?.passwordField?.guideLines?.let {
            requireView().findViewById<TextView>(ViewIds.textMinLength).setHtmlTextViewContent(it[0])
            requireView().findViewById<TextView>(ViewIds.textMinLength).setTextStyle(page?.passwordField?.guidelinesTextStyle)
            requireView().findViewById<TextView>(ViewIds.textUppercaseLetter).setHtmlTextViewContent(it[1])
            requireView().findViewById<TextView>(ViewIds.textUppercaseLetter).setTextStyle(page?.passwordField?.guidelinesTextStyle)
            requireView().findViewById<TextView>(ViewIds.textLowercaseLetter).setHtmlTextViewContent(it[2])
            requireView().findViewById<TextView>(ViewIds.textLowercaseLetter).setTextStyle(page?.passwordField?.guidelinesTextStyle)
            requireView().findViewById<TextView>(ViewIds.textSymbol).setHtmlTextViewContent(it[3])
            requireView().findViewById<TextView>(ViewIds.textSymbol).setTextStyle(page?.passwordField?.guidelinesTextStyle)
        }
    }

    /**
     * Resolves the call-to-action reference against the page's actions and submits it with the
     * current response. If the reference, the resolved action or the response is missing, nothing
     * is sent. It runs after Swrve identification succeeds.
     */
    private fun executeContinueAction() {
        val ref = page?.callToAction?.action
        if(ref != null){
            ref.toAction(page?.actions)?.let {
                response?.let { response ->
                    viewModel.submitAction(it, response)
                }
            }
        }
    }

    /**
     * Previous highlights are cleared first so that only current problems show. The empty checks
     * do not stop at the first hit, so every empty field gets its message and red outline in one
     * tap. Example: first name "Ann", last name "  " and a blank email trim to "Ann", "" and "",
     * so last name and email are both marked and the method returns. Only when nothing is empty
     * and all validators pass are the password and profile stored and createAccount called, in
     * that order.
     */
    private fun validateAndSubmit() {
        resetFieldBackgrounds()
        val email = requireView().findViewById<EditText>(ViewIds.emailAddressEdit).text?.trimmedString() ?: ""
        val firstName = requireView().findViewById<EditText>(ViewIds.firstNameEdit).text?.trimmedString() ?: ""
        val lastName = requireView().findViewById<EditText>(ViewIds.lastNameEdit).text?.trimmedString() ?: ""
        val password = requireView().findViewById<EditText>(ViewIds.passwordEdit).text?.trimmedString() ?: ""

        var emptyFields = false
        if (firstName.isEmpty()) {
            requireView().findViewById<View>(ViewIds.firstNameError).showView()
            requireView().findViewById<TextView>(ViewIds.firstNameError).text =
                getString(R.string.general_first_name_not_entered_message, getString(R.string.general_first_name_field_name))
            requireView().findViewById<EditText>(ViewIds.firstNameEdit)?.setBackgroundResource(R.drawable.btn_outline_red)
            emptyFields = true
        }
        if (lastName.isEmpty()) {
            requireView().findViewById<View>(ViewIds.lastNameError).showView()
            requireView().findViewById<TextView>(ViewIds.lastNameError).text =
                getString(R.string.general_first_name_not_entered_message, getString(R.string.general_last_name_field_name))
            requireView().findViewById<EditText>(ViewIds.lastNameEdit)?.setBackgroundResource(R.drawable.btn_outline_red)
            emptyFields = true
        }
        if (email.isEmpty()) {
            requireView().findViewById<View>(ViewIds.emailAddressError).showView()
            requireView().findViewById<TextView>(ViewIds.emailAddressError).text =
                getString(R.string.general_email_not_entered_message)
            requireView().findViewById<EditText>(ViewIds.emailAddressEdit)?.setBackgroundResource(R.drawable.btn_outline_red)
            emptyFields = true
        }

        var isPasswordValid = true

        // An empty password is marked here but not counted in emptyFields; isPasswordValid carries
        // that result into the check below.
        if (password.isEmpty()) {
            isPasswordValid = false
            requireView().findViewById<View>(ViewIds.passwordError).showView()
            requireView().findViewById<TextView>(ViewIds.passwordError).text =
                getString(R.string.general_password_error_message)
            requireView().findViewById<EditText>(ViewIds.passwordEdit)?.setBackgroundResource(R.drawable.btn_outline_red)
        }

        // The || short-circuits, so the view-model validators run only when no field is empty. A
        // validator failure returns without marking any field in this method.
        if (emptyFields || !isPasswordValid || !areNameAndEmailValid() || !isPasswordValid()) {
            return
        }

        viewModel.updatePassword(password)
        viewModel.updateProfile(firstName, lastName, email)
        viewModel.createAccount()
    }

    /**
     * Reads and trims the fields again rather than reusing the values from validateAndSubmit;
     * because the trimming is the same, the checked values match.
     */
    private fun areNameAndEmailValid(): Boolean {
        val firstName = requireView().findViewById<EditText>(ViewIds.firstNameEdit).text?.trimmedString() ?: ""
        val lastName = requireView().findViewById<EditText>(ViewIds.lastNameEdit).text?.trimmedString() ?: ""
        val email = requireView().findViewById<EditText>(ViewIds.emailAddressEdit).text?.trimmedString() ?: ""

        return viewModel.validateName(firstName).isValid()
            && viewModel.validateName(lastName).isValid()
            && viewModel.validateEmail(email).isValid()
    }

    /**
     * Uses RegistrationViewModel's validatePassword, the same validator behind the live password
     * error text, not PasswordViewModel's.
     */
    private fun isPasswordValid(): Boolean {
        val password = requireView().findViewById<EditText>(ViewIds.passwordEdit).text?.trimmedString() ?: ""
        return viewModel.validatePassword(password).isValid()
    }

    private fun resetFieldBackgrounds() {
        requireView().findViewById<EditText>(ViewIds.firstNameEdit).setBackgroundResource(R.drawable.border_outline_grey)
        requireView().findViewById<View>(ViewIds.firstNameError).hideView()
        requireView().findViewById<EditText>(ViewIds.lastNameEdit).setBackgroundResource(R.drawable.border_outline_grey)
        requireView().findViewById<View>(ViewIds.lastNameError).hideView()
        requireView().findViewById<EditText>(ViewIds.emailAddressEdit).setBackgroundResource(R.drawable.border_outline_grey)
        requireView().findViewById<View>(ViewIds.emailAddressError).hideView()
        requireView().findViewById<EditText>(ViewIds.passwordEdit).setBackgroundResource(R.drawable.border_outline_grey)
        requireView().findViewById<View>(ViewIds.passwordError).hideView()
    }

    /**
     * Builds the fragment for a NAFResponse by storing the response as a Serializable in its
     * arguments under the base fragment's argument key. Arguments survive when the system
     * re-creates the fragment, so the response is kept.
     */
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse) =
            RegistrationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BaseFragment.ArgumentKey.value, response)
                }
            }
    }

    /**
     * Visible text uses HideReturnsTransformationMethod and hidden text uses
     * PasswordTransformationMethod. After each swap the cursor moves back to the end, and the icon
     * changes to match the state. The parameter shadows the field of the same name.
     */
    private fun applyPasswordVisibility(passwordVisible: Boolean) {
        requireView().findViewById<ImageView>(ViewIds.passwordImageView).apply {
            if (passwordVisible) {
                requireView().findViewById<EditText>(ViewIds.passwordEdit).apply {
                    transformationMethod = HideReturnsTransformationMethod.getInstance()
                    setSelection(text.length)
                }
                setImageResource(R.drawable.ic_password_hidden_on)
            } else {
                requireView().findViewById<EditText>(ViewIds.passwordEdit).apply {
                    transformationMethod = PasswordTransformationMethod.getInstance()
                    setSelection(text.length)
                }
                setImageResource(R.drawable.ic_password_hidden_off)
            }
        }
    }

    /**
     * Every rule starts as satisfied (true), and each reported error sets its row to false.
     * Example: errors TooShort and NotEnoughSpecialSymbols leave minimum length and symbol false,
     * and uppercase and lowercase true. ContainsWhitespace maps to no row. With UI version 2, true
     * shows the grey check and false the empty box; otherwise, true shows the icon and false hides
     * it. If the fragment has no view, all four keys are null and the maps collapse to a single
     * null key.
     */
    private fun updatePasswordGuidelines(errors: List<PasswordError>) {
        val textMinLength = view?.findViewById<ImageView>(R.id.checkMinLength)
        val textUppercase = view?.findViewById<ImageView>(R.id.checkUppercaseLetter)
        val textLowercase = view?.findViewById<ImageView>(R.id.checkLowercaseLetter)
        val textSymbol = view?.findViewById<ImageView>(R.id.checkSymbol)

        val textViewCheckboxMap = mutableMapOf(
            textMinLength to view?.findViewById<TextView>(R.id.textMinLength),
            textUppercase to view?.findViewById<TextView>(R.id.textUppercaseLetter),
            textLowercase to view?.findViewById<TextView>(R.id.textLowercaseLetter),
            textSymbol to view?.findViewById<TextView>(R.id.textSymbol)
        )

        val checkboxesHiddenMap = mutableMapOf(
            textMinLength to true,
            textUppercase to true,
            textLowercase to true,
            textSymbol to true
        )

        errors.forEach {
            when (it) {
                is PasswordError.TooShort -> { checkboxesHiddenMap[textMinLength] = false }
                is PasswordError.NotEnoughSpecialSymbols -> { checkboxesHiddenMap[textSymbol] = false }
                is PasswordError.NotEnoughLowercaseLetters -> { checkboxesHiddenMap[textLowercase] = false }
                is PasswordError.NotEnoughUppercaseLetters -> { checkboxesHiddenMap[textUppercase] = false }
                is PasswordError.ContainsWhitespace -> {}
            }.exhaustive
        }

        checkboxesHiddenMap.keys.forEach {
            if (viewModel.isUiVersion2Enabled()) {
                setCheckIcon(it, checkboxesHiddenMap[it] ?: false)
                // The cast requires passwordField to carry a non-null String guideline color
                // whenever version 2 is on.
                textViewCheckboxMap[it]?.setCustomTextColor(page?.passwordField?.guidelinesTextColor as String)
            } else {
                setFieldVisibility(it, checkboxesHiddenMap[it] ?: false)
            }
        }
    }

    private fun setCheckIcon(icon: View?, checked: Boolean) {
        icon?.let {
            if (checked) {
                it.setBackgroundResource(R.drawable.ic_check_grey)
            } else {
                it.setBackgroundResource(R.drawable.ic_empty_grey)
            }
        }
    }

    private fun setFieldVisibility(view: View?, visible: Boolean) {
        if (visible) view.showView() else view.hideView()
    }

    /**
     * Handles links tapped inside the subtitle. It resolves the reference against the page's
     * actions and submits it as a flow action with the current response, and does nothing if
     * either is missing.
     */
    private fun executeActionRefToInfo(ref: NAFActionRef) {
        ref.toAction(page?.actions)?.let {
            response?.let { response ->
                viewModel.submitFlowAction(it, response)
            }
        }
    }
}

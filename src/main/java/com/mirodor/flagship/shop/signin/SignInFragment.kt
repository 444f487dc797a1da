/*
 * Runs a sign-in page built from an NAFResponse. It reads the email and password fields, shows the
 * login button only while the view model accepts them, and sends them to SignInViewModel.signIn.
 * The results come back through viewModel.uiModel, and renderUiModel turns each ShopUiState into
 * progress, enabled or disabled form views, errors or the next page. initViews registers the
 * observer, onViewReady fills the page and binds the listeners, and releaseViews removes the
 * observer. formViews is filled by bindFormListeners and read by renderUiModel, so a state
 * rendered before binding toggles only the button.
 */
package com.mirodor.flagship.shop.signin

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.factory.BasePageFragment
import app.cart.FlowUtils
import app.cart.ResponseToBlockMapper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.auth.SignOutManager
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.disableView
import com.mirodor.flagship.core.util.enableView
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.logEvent
import com.mirodor.flagship.core.util.trimmedString
import com.mirodor.flagship.core.util.throttleTextEvents
import com.mirodor.flagship.ice.ui.ColdSimActivateStartupActivity
import com.mirodor.flagship.resetpassword.ui.ResetPasswordActivity
import com.mirodor.flagship.shop.landing.ProspectiveShopLandingActivity
import com.yahoo.harmony.R
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.ArrayList
import java.util.LinkedHashMap
import javax.inject.Inject
import timber.log.Timber

class SignInFragment : BasePageFragment<SignInPage>(), DialogInterface.OnDismissListener {

    /**
     * Both the factory and the view model are lazy, so getViewModelFactory runs on first access,
     * not at construction. ViewModelProviders.of(this) scopes the instance to this fragment, so
     * later accesses return the same view model.
     */
    private val viewModel: SignInViewModel by run {
        val viewModelFactoryProvider = lazy { getViewModelFactory() }
        lazy {
            ViewModelProviders.of(this, viewModelFactoryProvider.value).get(SignInViewModel::class.java)
        }
    }

    /**
     * Lazy defers building the SignOutManager until signOut calls get().
     */
    @Inject
    lateinit var signoutManager: Lazy<SignOutManager>

    /**
     * Holds the two text input layouts. renderUiModel enables or disables them together with the
     * login button.
     */
    private val formViews: MutableList<View> = ArrayList()

    /**
     * Stores the response as a serializable argument under BaseFragment.responseKey, so the page
     * data travels in the fragment's arguments bundle.
     */
    companion object FACTORY : ResponseToBlockMapper {
        override fun toBlock(response: NAFResponse): BasePageFragment<*> {
            val fragment = SignInFragment()
            val args = Bundle()
            args.putSerializable(BaseFragment.responseKey, response)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Handles links in the forgot-password text. The use "forgetPassword" opens
     * ResetPasswordActivity directly. Any other use is resolved against the page actions and run
     * as a flow action. Nothing happens when the activity is null, the action can't be resolved or
     * there is no response.
     */
    private fun executeActionRefToInfo(actionRef: NAFActionRef) {
        when (actionRef.use) {
            "forgetPassword" -> {
                activity?.let { startActivity(ResetPasswordActivity.createIntent(it)) }
            }
            else -> {
                actionRef.toAction(page?.actions)?.let { action ->
                    response?.let { viewModel.runFlowAction(action, it) }
                }
            }
        }
    }

    /**
     * Runs the page CTA's action through runAction. onViewReady sets it as the progress circle's
     * completion listener, and signOut(true) also calls it. It silently does nothing if the page,
     * CTA, actionRef, matching action or response is missing.
     */
    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")
        page?.cta?.let { cta ->
            cta.actionRef?.run {
                val action = toAction(page?.actions)
                if (action != null) {
                    response?.run { viewModel.runAction(action, this) }
                }
            }
        }
    }

    /**
     * Each call clears and refills formViews for the current view. onViewReady is its caller.
     */
    private fun bindFormListeners() {
        // onViewReady calls this for each new view, so clearing first keeps layouts from an older
        // view out of the list.
        formViews.clear()
        val emailAddressTextInputLayout = view!!.findViewById<TextInputLayout>(R.id.emailAddressTextInputLayout)
        formViews.add(emailAddressTextInputLayout)
        val passwordTextInputLayout = view!!.findViewById<TextInputLayout>(R.id.passwordTextInputLayout)
        formViews.add(passwordTextInputLayout)

        val emailAddressEdit = view!!.findViewById<TextInputEditText>(R.id.emailAddressEdit)
        val emailAddressEditTextChanges = emailAddressEdit.textChangeEvents()
        val passwordEdit = view!!.findViewById<TextInputEditText>(R.id.passwordEdit)
        val passwordEditTextChanges = passwordEdit.textChangeEvents()
        // combineLatest waits until both fields have emitted. RxBinding's textChangeEvents emits
        // the current text on subscribe, so the button's visibility is set as soon as the
        // listeners are bound, before any typing.
        Observable
            .combineLatest(emailAddressEditTextChanges, passwordEditTextChanges,
                BiFunction<TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean> { email, password ->
                    val emailString = email.text().trimmedString()
                    val passwordString = password.text().trimmedString()
                    viewModel.validateCredentials(emailString, passwordString)
                })
            .subscribe { isValid ->
                val loginButton = view!!.findViewById<FloatingActionButton>(R.id.loginButton)
                if (isValid) loginButton.show() else loginButton.hide()
            }
            .addTo(getDisposables())

        // Focus tracking fires only on gaining focus. A missing event name or link type is sent as
        // an empty string rather than skipped.
        emailAddressEdit.setOnFocusChangeListener { view, _ ->
            if (view.hasFocus()) {
                page?.emailField?.focusTracking?.run {
                    val tealiumEvent = tealium_event ?: ""
                    val linkType = link_type ?: ""
                    trackEvent(tealiumEvent, linkType = linkType)
                }
            }
        }

        passwordEdit.setOnFocusChangeListener { view, _ ->
            if (view.hasFocus()) {
                page?.passwordField?.focusTracking?.run {
                    val tealiumEvent = tealium_event ?: ""
                    val linkType = link_type ?: ""
                    trackEvent(tealiumEvent, linkType = linkType)
                }
            }
        }

        // A throttled edit to either field re-reads both fields and shows the button only when
        // they validate. Sign-in waits for the button, so a pause while typing sends nothing.
        view!!.findViewById<TextInputEditText>(R.id.emailAddressEdit).throttleTextEvents()
            .subscribe {
                // Null text becomes an empty string, so validation always receives two non-null
                // strings.
                val email = view!!.findViewById<AppCompatEditText>(R.id.emailAddressEdit).text?.trimmedString() ?: ""
                val password = view!!.findViewById<AppCompatEditText>(R.id.passwordEdit).text?.trimmedString() ?: ""
                if (viewModel.validateCredentials(email, password)) {
                    updateLoginButton(true)
                } else {
                    updateLoginButton(false)
                }
            }
            .addTo(getDisposables())

        // Same handling as the email field, so whichever field is edited last sets the button.
        view!!.findViewById<TextInputEditText>(R.id.passwordEdit).throttleTextEvents()
            .subscribe {
                val email = view!!.findViewById<AppCompatEditText>(R.id.emailAddressEdit).text?.trimmedString() ?: ""
                val password = view!!.findViewById<AppCompatEditText>(R.id.passwordEdit).text?.trimmedString() ?: ""

                if (viewModel.validateCredentials(email, password)) {
                    updateLoginButton(true)
                } else {
                    updateLoginButton(false)
                }
            }
            .addTo(getDisposables())

        // throttleClicks limits rapid repeat taps to one sign-in call. The result is not returned
        // here; it arrives later as a ShopUiState through uiModel.
        view!!.findViewById<FloatingActionButton>(R.id.loginButton).throttleClicks {
            // These !! calls assume the fields always have an Editable.
            val email = view!!.findViewById<AppCompatEditText>(R.id.emailAddressEdit).text!!.trimmedString()
            val password = view!!.findViewById<AppCompatEditText>(R.id.passwordEdit).text!!.trimmedString()
            // The keyboard is hidden before signIn so it doesn't cover the progress circle or any
            // error shown next.
            hideKeyboard()
            viewModel.signIn(email, password)
        }
    }

    /**
     * SignOutErrorLogger logs any failure, then onErrorComplete turns it into completion, so
     * doOnComplete runs whether or not sign-out succeeded. With true, the CTA action then runs. In
     * this file only the Empty state calls it, and it passes false.
     */
    private fun signOut(animateOnComplete: Boolean) {
        signoutManager.get().signOut()
            .doOnError(SignOutErrorLogger)
            .onErrorComplete()
            .doOnComplete {
                if (animateOnComplete)
                    fabCompletionAnimationFinished()
            }
            .subscribe()
            .addTo(getDisposables())
    }

    /**
     * Most states return early when isRedelivered is set, so a state delivered again doesn't
     * restart progress or show its error twice. AccountData passes the flag to finishProgress
     * instead, and the success states ignore it.
     */
    private fun renderUiModel(uiModel: ShopUiState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            ShopUiState.Idle -> {
                view!!.findViewById<FloatingActionButton>(R.id.loginButton).disableView()
                formViews.forEach { view -> view.disableView() }
            }
            ShopUiState.Loading -> {
                val loginButton = view!!.findViewById<ImageButton>(R.id.loginButton)
                // Loading, Dismissed and Done share the same handling. If the button is disabled
                // they do nothing; otherwise they start progress and enable the form. Idle
                // disables the button, so after Idle these states have no effect until ErrorState
                // or InfoError enables it again.
                if (!loginButton.isEnabled) return
                loginButton.run {
                    if (uiModel.isRedelivered) {
                        return
                    }
                    view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle)?.showProgress()
                    view!!.findViewById<FloatingActionButton>(R.id.loginButton).enableView()
                    formViews.forEach { view -> view.enableView() }
                }
            }
            is ShopUiState.ErrorState -> {
                if (uiModel.isRedelivered) {
                    return
                }
                // The button and form are re-enabled so the user can correct the input and retry.
                view!!.findViewById<FloatingActionButton>(R.id.loginButton).enableView()

                view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle).hideProgress()
                formViews.forEach { view -> view.enableView() }

                // The error message is compared to a fixed text, ignoring case. A match opens care
                // chat instead of showing the error.
                if (uiModel.error.message.equals("If you never received a Visible SIM card or need to order a replacement, please chat with Care", ignoreCase = true)) {
                    navigateToCareChat()
                } else {
                    showError(uiModel.error)
                }
            }
            // Empty locks the form, tells the user via a snackbar and signs out without running
            // the CTA.
            ShopUiState.Empty -> {
                view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle).hideProgress()
                view!!.findViewById<FloatingActionButton>(R.id.loginButton).disableView()
                formViews.forEach { view -> view.disableView() }

                showSnackbar(R.string.prospective_landing_log_in_error)
                signOut(false)
            }
            is ShopUiState.AccountData -> {
                val fabProgressCircle = view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle)!!
                // The isRedelivered flag goes to finishProgress rather than causing an early
                // return, unlike the other states.
                fabProgressCircle.finishProgress(uiModel.isRedelivered)
            }
            ShopUiState.Dismissed -> {
                val loginButton = view!!.findViewById<ImageButton>(R.id.loginButton)
                if (!loginButton.isEnabled) return

                loginButton.run {
                    if (uiModel.isRedelivered) {
                        return
                    }
                    view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle)?.showProgress()
                    view!!.findViewById<FloatingActionButton>(R.id.loginButton).enableView()
                    formViews.forEach { view -> view.enableView() }
                }
            }
            is ShopUiState.CtaError -> {
                if (uiModel.isRedelivered)
                    return
                // Unlike ErrorState and InfoError, a CTA failure leaves the button and form
                // disabled, so the user can't resubmit from this page.
                view!!.findViewById<FloatingActionButton>(R.id.loginButton).disableView()

                view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle).hideProgress()
                formViews.forEach { view -> view.disableView() }
                showError(uiModel.error)
            }
            is ShopUiState.CtaSuccess -> {
                // A LinkedHashMap keeps the insertion order of the params. The email is logged as
                // typed, not trimmed, before the response's fragment is presented.
                val params: MutableMap<String, String> = LinkedHashMap()
                params["emailaddress"] = view!!.findViewById<AppCompatEditText>(R.id.emailAddressEdit).text.toString()
                logEvent("user_info_sign_in", params)

                viewModel.presentFragment(this, uiModel.response)
            }
            is ShopUiState.Done -> {
                val loginButton = view!!.findViewById<ImageButton>(R.id.loginButton)
                if (!loginButton.isEnabled) return

                loginButton.run {
                    if (uiModel.isRedelivered) {
                        return
                    }
                    view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle)?.showProgress()
                    view!!.findViewById<FloatingActionButton>(R.id.loginButton).enableView()
                    formViews.forEach { view -> view.enableView() }
                }
            }
            is ShopUiState.InfoError -> {
                if (uiModel.isRedelivered) {
                    return
                }
                view!!.findViewById<FloatingActionButton>(R.id.loginButton).enableView()

                view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle).hideProgress()
                formViews.forEach { view -> view.enableView() }
                showError(uiModel.error)
            }
            is ShopUiState.InfoSuccess -> {
                viewModel.presentFragment(this, uiModel.response)
            }
        }
    }

    // Lets the hosting activity handle the missing SIM card case.
    private fun navigateToCareChat() {
        // The two type checks are independent. An activity of neither type gets no care chat and
        // no error message.
        val currentActivity = activity
        if (currentActivity is ProspectiveShopLandingActivity) {
            currentActivity.startCareChat()
        }

        if (currentActivity is ColdSimActivateStartupActivity) {
            currentActivity.startCareChat()
        }
    }

    /**
     * This only shows or hides the button. Its enabled state is set separately by renderUiModel,
     * so a visible button can still be disabled.
     */
    private fun updateLoginButton(isFabEnabled: Boolean) {
        if (isFabEnabled) {
            view!!.findViewById<FloatingActionButton>(R.id.loginButton)
                .show()
        } else {
            view!!.findViewById<FloatingActionButton>(R.id.loginButton)
                .hide()
        }
    }

    /**
     * The page texts are set before bindFormListeners runs. The progress circle listeners are
     * attached last, so fabCompletionAnimationFinished is wired to the current view.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.TRANSPARENT_TO_WHITE_INSTANT, FlowUtils.helpers.backIconFor(page))
        setToolbarTitle("")

        // Each page part is optional. A missing heading, field or line item leaves that view's
        // layout defaults in place.
        page?.heading?.let { heading ->
            val signInTitle = view!!.findViewById<TextView>(R.id.signInTitle)
            signInTitle.setHtmlTextViewContent(heading)
        }

        page?.emailField?.let { emailField ->
            val emailTextInputLayout = view!!.findViewById<TextInputLayout>(R.id.emailAddressTextInputLayout)
            emailTextInputLayout.hint = emailField.desc
        }

        page?.passwordField?.let { passwordField ->
            val passwordTextInputLayout = view!!.findViewById<TextInputLayout>(R.id.passwordTextInputLayout)
            passwordTextInputLayout.hint = passwordField.desc
        }

        page?.lineItem?.let { lineItem ->
            val textView = view!!.findViewById<TextView>(R.id.forgotPasswordTextButton)
            textView.setHtmlTextViewContent(lineItem.desc, ::executeActionRefToInfo)
        }

        bindFormListeners()

        val btnFab = view!!.findViewById<BrFabProgressCircle>(R.id.fabProgressCircle)
        btnFab.addOnLayoutChangeListener(BrFabProgressCircle.LayoutChangeListener)
        btnFab.setOnCompletionListener(::fabCompletionAnimationFinished)
    }

    /**
     * Dismissing any dialog that reports to this listener finishes the whole host activity.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        activity?.finish()
    }

    override fun releaseViews() {
        // Removes the observer registered in initViews, so no state renders against a released
        // view.
        viewModel.uiModel.removeObservers(this)
    }

    override fun initViews() {
        // The fragment is the lifecycle owner. The !! assumes uiModel never emits null.
        viewModel.uiModel.observe(this, Observer {
            this.renderUiModel(it!!)
        })
    }

    override fun getLayoutResId(): Int = R.layout.template_signin

    override fun getScrollTargetId(): Int = R.id.container
}

/*
 * Hosts the pre-active home screen as a tabbed activity and routes between its view models,
 * dialogs and other screens. onCreate sets the home fragment as root, starts observing
 * device-setup results and payment-method state, and then either requests phone permission or
 * reads a device identifier and submits it for a compatibility check. Payment-method state drives
 * the loader, the method picker and the Braintree launch. onActivityResult receives the Braintree
 * outcome and the values re-entered on port-number recovery screens. findGroup maps dialog tags to
 * the listeners that act on each dialog's buttons, and onTabSelected swaps the root fragment or
 * opens a web screen for the store.
 */
package com.mirodor.flagship.account.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresPermission
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.account.model.PreActiveLandingBraintreeRequest
import com.mirodor.flagship.activation.ui.PortErrorDialogFactory
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.permissions.PermissionHandler
import com.mirodor.flagship.core.ui.LoadingCircleView
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.DialogListener2
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.VisibilityMode
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.fadeInView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.isEmulator
import app.flow.state.PaymentMethodState
import app.flow.state.PreActiveHomeFragment
import com.mirodor.flagship.home.ui.PreactiveHomeViewModel
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentMethodListener
import com.mirodor.flagship.payment.ui.PaymentMethodsFragment
import com.mirodor.flagship.payment.ui.PaymentTypeText
import com.mirodor.flagship.servicesignup.general.ui.DeviceSetupResult
import com.mirodor.flagship.servicesignup.general.ui.ImeiEntryViewModel
import com.mirodor.flagship.servicesignup.portnumber.model.PortEmptyDefaults
import com.mirodor.flagship.servicesignup.portnumber.ui.PortAccountNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortPinNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortScreenMode
import com.mirodor.flagship.servicesignup.portnumber.ui.PortZipCodeEntryActivity
import com.mirodor.flagship.shop.OmniscriptWebViewActivity
import com.mirodor.flagship.shop.landing.ShopLandingFragment
import app.flow.YahooTabFragment as TabFragment
import com.yahoo.harmony.R
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import timber.log.Timber

/**
 * Implements PaymentMethodListener so that the picker shown by showPaymentMethodPicker reports
 * selection, add-new and removal back to this activity.
 */
class PreactiveUserActivity : MainTabActivity(), PaymentMethodListener {

    /**
     * Used in onCreate to check the phone permission and, through requestPhonePermission, to ask
     * for it.
     */
    @Inject
    lateinit var permissionsHelper: PermissionHandler

    @Inject
    lateinit var telephonyManager: TelephonyManager

    /**
     * Each view model is built on first access with the factory from createViewModelFactory and is
     * scoped to this activity by ViewModelProviders, so repeated gets return the same instance.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, createViewModelFactory()).get(PreactiveUserViewModel::class.java)
    }

    private val homeViewModel by lazy {
        ViewModelProviders.of(this, createViewModelFactory()).get(PreactiveHomeViewModel::class.java)
    }

    /**
     * Kept as a field rather than a lambda at the call site so onDestroy can remove this exact
     * observer instance; the !! asserts that the LiveData never emits null.
     */
    private val paymentMethodObserver = Observer<PaymentMethodState> {
        onPaymentMethodUiModelChanged(it!!)
    }

    private val commonViewModel2 by lazy {
        ViewModelProviders.of(this, createViewModelFactory()).get(com.mirodor.flagship.shop.devicegridwall.DeviceGridwallViewModel::class.java)
    }

    private val imeiEntryViewModel by lazy {
        ViewModelProviders.of(this, createViewModelFactory()).get(ImeiEntryViewModel::class.java)
    }

    /**
     * Starts as HOME to match the root fragment attached in onCreate, and is overwritten at the
     * end of every onTabSelected call.
     */
    private var currentTab = Tab.HOME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class already decided to finish, no content is attached and no observers or
        // permission requests are started.
        if (isFinishing) return

        // The home fragment becomes the stack root with no animation and is tagged homeFragmentTag
        // so it can be found later.
        attachContent(
            NavigationAction(
                createContentFragment(),
                StackAction.SetRoot,
                AnimationSpec(TransitionType.NONE),
                homeFragmentTag
            )
        )

        // Device-setup results feed the compatibility dialog; observing with this activity as
        // owner ties the subscription to its lifecycle.
        imeiEntryViewModel.getDeviceSetupResult().observe(this, Observer {
            onImeiEntryUiModelChanged(it!!)
        })

        homeViewModel.paymentMethodState.observe(this, paymentMethodObserver)

        // The device identifier is read only when the phone permission is already granted;
        // otherwise the permission is requested and nothing is submitted here.
        if (!permissionsHelper.isGranted(PreActiveHomeFragment.getPhonePermissionConfig().type)) {
            requestPhonePermission()
        } else {
            submitDeviceId()
        }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the field observer is detached while the activity is
        // still in a valid state.
        homeViewModel.paymentMethodState.removeObserver(paymentMethodObserver)
        super.onDestroy()
    }

    private fun onImeiEntryUiModelChanged(uiModel: DeviceSetupResult) {
        Timber.d("[onImeiEntryUiModelChanged] uiModel=$uiModel")
        // Idle and Dismissed need no UI change; only Error and Success act.
        when (uiModel) {
            DeviceSetupResult.Idle -> {}
            DeviceSetupResult.Dismissed -> {}
            is DeviceSetupResult.Error -> {
                // A redelivered result has already been handled once, so it is skipped to avoid
                // reporting the same error again.
                if (uiModel.isRedelivered) return
                reportGeneralError(uiModel.error)
            }
            is DeviceSetupResult.Success -> {
                if (uiModel.isRedelivered) return
                // Only an incompatible device leads to a dialog; a compatible one just logs.
                with(uiModel.deviceInfo.deviceCompatabilityState) {
                    if (isCompatible) {
                        // do nothing, device is compatible
                        Timber.d("Compatibility check not required.")
                    } else {
                        Timber.d("ischeckCompitable False 1 $")
                        // The dialog tag IMEI_CHECK_COMPABLIY_DIALOG is what findGroup maps to
                        // imeiCheckListener, so the positive button opens the compatibility page;
                        // the dialog is built only when baseContext is non-null.
                        baseContext?.let {
                            MessageDialogFragment.Builder(it).apply {
                                setTitleRes(R.string.pre_active_landing_checklist_device_compatibility_title)
                                setMessageRes(R.string.pre_active_landing_device_compatibility_popup_desc)
                                setPositiveRes(R.string.pre_active_landing_device_compatibility_button_title)
                                setNegativeRes(R.string.close_text)
                                setType(MessageDialogFragment.Parameters.DialogType.Error)
                            }.build().showForActivity(this@PreactiveUserActivity, "IMEI_CHECK_COMPABLIY_DIALOG")
                        }!!
                    }
                }
            }
        }
    }

    private fun onPaymentMethodUiModelChanged(uiModel: PaymentMethodState) {

        Timber.d("[onpaymentmethodUiModelChanged] uiModel=$uiModel")
        // Each state first hides the loader, except Empty, which calls setLoading(false,
        // DARKEN_WHITE_LOADER) instead.
        when (uiModel) {
            is PaymentMethodState.Idle -> {
                // Idle leaves the display alone and only turns the payment row's click handling on
                // or off according to enableInput.
                setPaymentMethodClickable(uiModel.enableInput)
                hideLoading()
            }
            is PaymentMethodState.PaymentMethods -> {
                Timber.d("${uiModel.paymentMethods}")
                hideLoading()
                // With an empty list showPaymentMethodPicker skips the picker and asks for a
                // Braintree client token instead.
                showPaymentMethodPicker(uiModel.paymentMethods, PreActiveLandingBraintreeRequest.UpdatePaymentMethod)
            }
            is PaymentMethodState.PaymentMethodInfo -> {
                hideLoading()
                setPaymentMethodClickable(true)
                // A loaded method re-enables clicks on the payment row and shows its text.
                bindPaymentMethod(uiModel.transformer)
            }
            is PaymentMethodState.ClientTokenInfo -> {
                hideLoading()
                // The request derived from the request code is stored on the view model before
                // launching; the same code comes back to onActivityResult, which routes it to the
                // Braintree handler.
                viewModel.setBraintreeRequest(PreActiveLandingBraintreeRequest.fromRequestCode(uiModel.requestCode))
                viewModel.braintreeManager().launch(this, uiModel.clientToken, uiModel.requestCode)
            }
            is PaymentMethodState.UpdateError -> {
                hideLoading()
                bindPaymentMethod(uiModel.transformer)
                // A failure to retrieve saved methods goes straight to requesting a client token
                // so a new method can be added; this branch runs even for redelivered states,
                // while other errors are reported only once.
                if (uiModel.error.code == ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code) {
                    Timber.d("${uiModel.error.message}")
                    homeViewModel.retrieveClientTokenForBraintree(PreActiveLandingBraintreeRequest.UpdatePaymentMethod)
                } else {
                    if (uiModel.isRedelivered) return
                    reportGeneralError(uiModel.error)
                }
            }
            is PaymentMethodState.Empty -> {
                setLoading(false, LoaderStyle.DARKEN_WHITE_LOADER)
            }
        }
    }
    /**
     * Hides the payment loader, fades in the display (using GONE visibility mode) and writes the
     * detail text, darker (neutral90) when a payment type exists and lighter (neutral60) when not.
     */
    private fun bindPaymentMethod(paymentTypeText: PaymentTypeText) {
        findViewById<LoadingCircleView>(R.id.paymentLoader).hideView()
        findViewById<ConstraintLayout>(R.id.paymentDisplay).fadeInView(VisibilityMode.UseGone)

        findViewById<TextView>(R.id.paymentMethodSubtext)?.apply {
            if (paymentTypeText.hasPaymentType) {
                setTextColor(ContextCompat.getColor(context, R.color.neutral90))
            } else {
                setTextColor(ContextCompat.getColor(context,R.color.neutral60))
            }

            text = paymentTypeText.detailText
            // The text just set is turned into clickable HTML; each link click opens its url with
            // an ACTION_VIEW intent.
            applyClickableHtml(text.toString()) { startActivity(Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse(it.url))) }
        }
    }

    /**
     * Enabled installs a debounced click handler that asks the view model to start the
     * payment-method flow; disabled clears the listener. If the view is absent, nothing happens.
     */
    private fun setPaymentMethodClickable(enabled: Boolean) {
        if (enabled) {
            findViewById<View>(R.id.paymentMethod)?.setDebouncedClickListener {
                viewModel.onPaymentMethodClick()
            }
        } else {
            findViewById<View>(R.id.paymentMethod)?.setOnClickListener(null)
        }
    }

    private fun requestPhonePermission() {
        // Uses the same permission config whose type onCreate checks, passing its reason to the
        // helper.
        PreActiveHomeFragment.getPhonePermissionConfig().apply {
            permissionsHelper.requestPermissions(this@PreactiveUserActivity, type, reason)
        }
    }

    @SuppressLint("MissingPermission")
    private fun submitDeviceId() {
        // A null identifier means nothing is submitted to the IMEI view model.
        readDeviceId()?.let(imeiEntryViewModel::submitImei)
    }

    /**
     * On an emulator a fixed test value is returned. On Android Q and later ANDROID_ID is used;
     * below Q the TelephonyManager device id is used, falling back to ANDROID_ID when that returns
     * null.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private fun readDeviceId(): String? {

        // return hardcoded test device id if running on emulator
        return if (isEmulator()) {
            Timber.d("[getDeviceId] emulator detected - returning hardcoded test device id value")
            "111111111111111"
        } else {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
            } else {
                // This looks up its own TelephonyManager from the application context instead of
                // using the injected field.
                val telephonyManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return if (telephonyManager.deviceId != null) {
                    telephonyManager.deviceId
                } else {
                    Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
                }
            }
        }
    }

    /**
     * Shared by onCreate and the HOME tab so both attach the same kind of home fragment.
     */
    override fun createContentFragment() = PreActiveHomeFragment.newInstance()

    override fun onTabSelected(gotoTab: Tab) {
        // Slides forward only when the fragment now in innerPageContent is a TabFragment;
        // otherwise the switch has no animation.
        val action = if (supportFragmentManager.findFragmentById(R.id.innerPageContent) is TabFragment) {
            AnimationSpec(TransitionType.SLIDE_FORWARD)
        } else {
            AnimationSpec(TransitionType.NONE)
        }

        when (gotoTab) {
            // HOME and ACCOUNT both replace the root fragment and hide the cart icon.
            Tab.HOME -> {
                attachContent(
                    NavigationAction(
                        createContentFragment(),
                        StackAction.SetRoot,
                        action
                    )
                )
                setCartVisibility(CartVisibility.HIDE_CART)
            }
            Tab.ACCOUNT -> {
                attachContent(
                    NavigationAction(
                        PreactiveAccountFragment.newInstance(),
                        StackAction.SetRoot,
                        action
                    )
                )
                setCartVisibility(CartVisibility.HIDE_CART)
            }
            Tab.STORE -> {

                // When the cart icon should show, the shop landing becomes root, the cart is shown
                // empty and the cart screen is opened; otherwise the store opens as
                // OmniscriptWebViewActivity titled with headerTitle, and nothing opens if that
                // title is null.
                if (commonViewModel2.shouldShowCartIcon()) {

                    attachContent(
                        NavigationAction(
                            ShopLandingFragment.newInstance(),
                            StackAction.SetRoot,
                            action
                        )
                    )
                    setCartVisibility(CartVisibility.EMPTY_CART)
                    navigateToCart()
                } else {
                    headerTitle?.let { title ->
                        startActivityWithTransition(
                            OmniscriptWebViewActivity.IntentBuilder.createIntent(
                                this, title
                            )
                        )
                    }
                }
            }
            else -> {
            }
        }

        // Recorded for every tab, including ones the else branch ignores and the store path that
        // opens a separate activity.
        currentTab = gotoTab
    }

    /**
     * Every component id gets the default listener.
     */
    override fun findComponent(id: String) = DialogListener2.DEFAULT

    /**
     * Maps a dialog tag to the listener for its buttons; any tag not listed falls back to the base
     * class.
     */
    override fun findGroup(id: String?) = when (id) {
        "REAUTHENTICATE_DIALOG" -> reauthenticateListener
        "IMEI_CHECK_COMPABLIY_DIALOG" -> imeiCheckListener
        PortErrorDialogFactory.invalidMdnTag ->
            object : DialogListener {

                override fun onPositiveClicked(dialog: MessageDialogFragment) {
                    // Each port recovery listener first disables the port-number state, then opens
                    // its entry screen in ERROR_RECOVERY_MODAL mode.
                    viewModel.setPortNumberEnabled(false)
                    val extras = PortNumberEntryActivity.createIntent(
                        this@PreactiveUserActivity,
                        PortScreenMode.ERROR_RECOVERY_MODAL
                    )
                    // Request code 21 is matched in onActivityResult, which reads entered_mdn and
                    // resubmits it.
                    startActivityForResultWithTransition(extras, 21)
                }
            }
        PortErrorDialogFactory.invalidAccountTag ->
            object : DialogListener {

                override fun onPositiveClicked(dialog: MessageDialogFragment) {
                    viewModel.setPortNumberEnabled(false)
                    // Uses the saved port info if present, else PortEmptyDefaults.empty.
                    val extras = PortAccountNumberEntryActivity.createIntent(
                        this@PreactiveUserActivity,
                        viewModel.portNumberInfo ?: PortEmptyDefaults.empty,
                        PortScreenMode.ERROR_RECOVERY_MODAL
                    )
                    // Request code 23 is matched in onActivityResult, which reads
                    // entered_account_number and resubmits it.
                    startActivityForResultWithTransition(extras, 23)
                }
            }
        PortErrorDialogFactory.invalidPinTag ->
            object : DialogListener {

                override fun onPositiveClicked(dialog: MessageDialogFragment) {
                    viewModel.setPortNumberEnabled(false)
                    val extras = PortPinNumberEntryActivity.createIntent(
                        this@PreactiveUserActivity,
                        viewModel.portNumberInfo ?: PortEmptyDefaults.empty,
                        PortScreenMode.ERROR_RECOVERY_MODAL
                    )
                    // Request code 22 is matched in onActivityResult, which reads
                    // entered_pin_number and resubmits it.
                    startActivityForResultWithTransition(extras, 22)
                }

            }
        PortErrorDialogFactory.invalidZipTag ->
            object : DialogListener {

                override fun onPositiveClicked(dialog: MessageDialogFragment) {
                    viewModel.setPortNumberEnabled(false)
                    // Unlike the other port screens this one always gets the empty defaults.
                    val extras = PortZipCodeEntryActivity.createIntent(
                        this@PreactiveUserActivity,
                        PortEmptyDefaults.empty,
                        PortScreenMode.ERROR_RECOVERY_MODAL
                    )
                    // Started without a request code, so no entered value comes back through
                    // onActivityResult.
                    startActivityWithTransition(extras)
                }

            }
        PortErrorDialogFactory.generalTag ->
            object : DialogListener {

                override fun onPositiveClicked(dialog: MessageDialogFragment) {
                    // The general and max-retry port errors both send the user to the care
                    // overview.
                    startActivityWithTransition(CareOverviewActivity.createIntent(this@PreactiveUserActivity))
                }
            }

        PortErrorDialogFactory.maxRetryTag ->
            object : DialogListener {

                override fun onPositiveClicked(dialog: MessageDialogFragment) {
                    startActivityWithTransition(CareOverviewActivity.createIntent(this@PreactiveUserActivity))
                }
            }
        else -> {
            Timber.d("[provide] unhandled dialog listener, falling back to super")
            super.findGroup(id)
        }
    }


    /**
     * Expects the dialog under REAUTHENTICATE_DIALOG to be an EditPasswordDialog; it reads the
     * passwordEdit field and passes its text to updatePassword.
     */
    private val reauthenticateListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)

            val passwordDialog = (dialog as EditPasswordDialog).dialog
            if (passwordDialog != null) {
                val password = (passwordDialog.findViewById(R.id.passwordEdit) as EditText).text.toString()
                viewModel.updatePassword(password)
            } else {
                // When the dialog's inner dialog is null, no password can be read, so only an
                // error is logged.
                Timber.e(NullPointerException(), "Could not parse passwordDialog")
            }
        }
    }

    /**
     * Logs the button tap, then opens a web view on the compatibility URL from the latest Success
     * result, using "" when the latest value is not a Success.
     */
    private val imeiCheckListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)

            analyticsManager.get().trackEvent("device_compatibility_check", "imei_check_dialog", "button")
            startActivity(
                WebViewActivity.createIntent(
                    baseContext,
                    (imeiEntryViewModel.getDeviceSetupResult().value as? DeviceSetupResult.Success)?.deviceInfo?.compatibilityUrl ?: "",
                    getString(R.string.pre_active_landing_device_compatibility_button_title),
                    false,
                    false,
                    false
                )
            )
        }
    }


    override fun onPaymentMethodSelected(paymentMethod: VisiblePaymentMethod, position: Int) {
        Timber.d("[onPaymentMethodSelected] PreActiveLandingActivity Payment ResourceId: " + paymentMethod.resourceId + " selected")
        // Only the resource id is forwarded; position is ignored.
        viewModel.onPaymentMethodPicked(paymentMethod.resourceId)
    }

    override fun onAddNewPaymentMethod(paymentType: String, position: Int) {
        Timber.d("[onPaymentMethodsUiModelChanged] PreActiveLandingActivity add-new method of type: $paymentType")
        // Every add-new request, whatever its type, starts the same token fetch used by
        // UpdatePaymentMethod.
        homeViewModel.retrieveClientTokenForBraintree(PreActiveLandingBraintreeRequest.UpdatePaymentMethod)
    }

    /**
     * Shows the expired-method dialog after logging its appearance; any exception while building
     * or showing it is recorded to Crashlytics instead of being thrown.
     */
    override fun onPaymentMethodRemoved(paymentMethod: VisiblePaymentMethod) {

        try {
            baseContext?.let {
                analyticsManager.get().trackEvent("payment_method_failure_modal_appear", "payment_method_expired_modal", "")
                MessageDialogFragment.Builder(it).apply {
                    setTitle("")
                    setMessage(getString(R.string.dialog_payment_method_expired_text))
                    setNegativeText(getString(R.string.okay))
                }.build().showForActivity(this, "PAYMENT_METHOD_EXPIRED")
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }


    /**
     * An empty list goes straight to the Braintree token fetch for the given request; otherwise
     * the picker fragment is shown, carrying the request code as reasonCode so the choice can be
     * tied back to this request.
     */
    fun showPaymentMethodPicker(paymentMethods: List<VisiblePaymentMethod>, request: PreActiveLandingBraintreeRequest) {
        if (paymentMethods.isEmpty()) {
            homeViewModel.retrieveClientTokenForBraintree(request)
        } else {
            PaymentMethodsFragment.Factory.newInstance(
                paymentMethods = paymentMethods,
                reasonCode = request.requestCode

            ).show(supportFragmentManager, " ")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Each port branch acts only when the result intent carries its string extra; a cancelled
        // screen without data changes nothing.
        if (requestCode == 21) {
            val mdn = data?.getStringExtra("entered_mdn")
            if (mdn != null) {
                homeViewModel.resubmitMdn(mdn)
            }
        } else if (requestCode == 23) {
            val accountNumber = data?.getStringExtra("entered_account_number")
            if (accountNumber != null) {
                homeViewModel.resubmitAccountNumber(accountNumber)
            }
        } else if (requestCode == 22) {
            val pinNumber = data?.getStringExtra("entered_pin_number")
            if (pinNumber != null) {
                homeViewModel.resubmitPinNumber(pinNumber)
            }

        } else
            if (requestCode in listOf(
                    PreActiveLandingBraintreeRequest.UpdatePaymentMethod.requestCode,
                    PreActiveLandingBraintreeRequest.PaymentError.requestCode
                )
            ) {

                //handle the braintree response here
                val request = PreActiveLandingBraintreeRequest.fromRequestCode(requestCode)
                // Only the UpdatePaymentMethod and PaymentError codes reach here, so
                // fromRequestCode maps them back to their request.
                Timber.d("[onActivityResult] request=$request")

                // The Braintree manager turns the raw result into a response; on success the home
                // view model processes it for this request, errors are only logged, and the
                // subscription is added to compositeDisposable.
                viewModel.braintreeManager().handleActivityResult(requestCode, resultCode, data)
                    .subscribeBy(
                        onError = { Timber.e(it, "[onActivityResult] braintreeResponse error") },
                        onSuccess = {
                            homeViewModel.onBraintreeResponse(request, it, this@PreactiveUserActivity)
                        }
                    ).addTo(compositeDisposable)
            }
    }

    companion object {
        /**
         * newTask adds NEW_TASK together with CLEAR_TASK, so the activity starts in a fresh task;
         * both display extras are always written and default to false.
         */
        fun createIntent(
            context: Context,
            newTask: Boolean = false,
            displayAccountView: Boolean = false,
            displaySecurityView: Boolean = false
        ): Intent {
            return Intent(context, PreactiveUserActivity::class.java).apply {
                if (newTask) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                putExtra("extra_display_account_view", displayAccountView)
                putExtra("EXTRA_DISPLAY_SECURITY_VIEW", displaySecurityView)
            }
        }
    }
}

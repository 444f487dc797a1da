/*
 * Collects a device identifier, either typed by the user or read from the phone, sends it to a
 * view model for a compatibility check, and moves to the next screen based on the result. Text
 * changes in the input field feed two streams: one shows or hides the next button by length, and a
 * throttled one submits any valid value that differs from the last submitted one. submitImei
 * stores the value in imei and starts the check, and the view model's uiModel LiveData then drives
 * onImeiEntryUiModelChanged. A compatible result plays the progress circle's completion animation,
 * whose listener calls proceedToNextStep with the stored imei. Reading the id from the phone goes
 * through a rationale dialog or a permission request before prefillAndSubmitImei fills the field
 * and submits.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast.LENGTH_SHORT
import androidx.annotation.RequiresPermission
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resources.common.ViewIds
import signup.validation.LengthValidator
import com.jakewharton.rxbinding2.widget.textChangeEvents
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.core.messages.model.ImeiErrorType
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler
import com.mirodor.flagship.core.model.ViewLinkThrottler
import com.mirodor.flagship.core.permissions.PermissionHandler
import com.mirodor.flagship.core.permissions2.PermissionCallback
import com.mirodor.flagship.core.permissions2.PermissionRequestInfo
import com.mirodor.flagship.core.permissions2.PermissionResult
import com.mirodor.flagship.core.permissions2.PermissionType
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.BrFabProgressCircle
import com.mirodor.flagship.core.ui.PresentationMode
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.AppInfo
import com.mirodor.flagship.core.util.TextViewHelper
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.applyWaterfall
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.hideViewAnimated
import com.mirodor.flagship.core.util.isEmulator
import com.mirodor.flagship.core.util.scrollToBottom
import com.mirodor.flagship.core.util.throttleTextEvents
import com.mirodor.flagship.core.util.showSoftKeyboard
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.underlineWithClickHandling
import com.mirodor.flagship.core.util.wrapInHtmlLink
import com.mirodor.flagship.salesforce.ui.SingleKnowledgeArticleActivity
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.model.ServiceFeatureType
import com.mirodor.flagship.servicesignup.general.ui.DeviceSetupResult.Dismissed
import com.mirodor.flagship.servicesignup.general.ui.DeviceSetupResult.Error
import com.mirodor.flagship.servicesignup.general.ui.DeviceSetupResult.Idle
import com.mirodor.flagship.servicesignup.general.ui.DeviceSetupResult.Success
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

/**
 * Implements GroupFinder so that a dialog shown with a group tag can get its click listener back
 * through findGroup.
 */
class ImeiEntryActivity : BaseActivity(), GroupFinder {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var permissionsHelper: PermissionHandler

    @Inject
    lateinit var telephonyManager: TelephonyManager

    /**
     * Defers reading the injected lateinit factory until the view model is first used, so it is
     * not read before injection has run.
     */
    private val viewModelFactoryLazy = lazy {
        viewModelFactory
    }

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so the same
     * instance survives configuration changes.
     */
    private val imeiEntryViewModel: ImeiEntryViewModel by lazy {
        ViewModelProvider(this, viewModelFactoryLazy.value).get(ImeiEntryViewModel::class.java)
    }

    /**
     * createIntent always puts this extra, with an empty string by default, and onCreate only
     * replaces the title when the text is non-empty.
     */
    private val deviceCheckMessage: String by lazy {
        intent.getStringExtra("device_compatibility_check_message")!!
    }

    /**
     * Chooses the analytics label and decides whether proceedToNextStep returns a result to the
     * caller or opens the completion screen.
     */
    private var isSwap = false

    /**
     * Holds the last value passed to submitImei. The throttled text stream skips text equal to it,
     * and proceedToNextStep sends it on.
     */
    private var imei: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class has already finished the activity, no layout, views or subscriptions
        // are set up.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.imei_entry_activity)

        setSupportActionBar(findViewById(ViewIds.toolbar))
        setupToolbar()

        applyWaterfall(findViewById(ViewIds.waterfallToolbar), findViewById(ViewIds.scrollview))

        isSwap = intent.getBooleanExtra("IS_SWAP", false)

        if (deviceCheckMessage.isNotEmpty()) {
            findViewById<TextView>(ViewIds.imeiTitle).text = deviceCheckMessage
        }

        val imeiEdit = findViewById<TextInputEditText>(ViewIds.imeiEdit).apply {
            requestFocus()
            showSoftKeyboard(this)
            TextViewHelper.maskView(this)
            // This stream is unthrottled, so the next button reacts to every edit. Scrolling only
            // happens when characters are inserted at position 0, such as the first typed
            // character or a paste into an empty field. Each text is then checked against the min
            // and max length resources to show or hide the button.
            textChangeEvents()
                .doOnNext { event ->
                    if (event.start() == 0 && event.count() >= 1) {
                        this@ImeiEntryActivity.findViewById<android.widget.ScrollView>(ViewIds.scrollview).scrollToBottom()
                    }
                }
                .map {
                    LengthValidator.isLengthValid(
                        it.text().toString(),
                        resources.getInteger(R.integer.imei_min_length),
                        resources.getInteger(R.integer.imei_max_length)
                    )
                }
                .subscribe { valid ->
                    if (valid) {
                        this@ImeiEntryActivity.findViewById<FloatingActionButton>(ViewIds.nextButton).show()
                    } else {
                        this@ImeiEntryActivity.findViewById<FloatingActionButton>(ViewIds.nextButton).hide()
                    }
                }
                .addTo(compositeDisposable)

            // The throttled stream auto-submits only text within the length range that differs
            // from imei. For example, once a valid value has been submitted, deleting a character
            // and retyping the same character does not submit it again.
            throttleTextEvents()
                .filter {
                    LengthValidator.isLengthValid(
                        it.view().text.toString(),
                        resources.getInteger(R.integer.imei_min_length),
                        resources.getInteger(R.integer.imei_max_length)
                    )
                }
                .filter { it.view().text.toString() != imei }
                .subscribe { event ->
                    submitImei(event.view().text.toString())
                }
                .addTo(compositeDisposable)
        }

        // The link text is wrapped as an HTML anchor inside the format string. applyClickableHtml
        // turns it into a span whose clicks pass through UrlSpanLinkThrottler before the help
        // screen opens.
        val urlAnchor = "IMEI?".wrapInHtmlLink("")
        val find = String.format(getString(R.string.imei_entry_find_device_id), urlAnchor)

        findViewById<TextView>(ViewIds.findDeviceIdLink).applyClickableHtml(
            source = find,
            block = UrlSpanThrottleFunction(UrlSpanLinkThrottler(
                disposables = compositeDisposable,
                schedulerProvider = scheduler) {
                findDeviceIdClicked()
            })
        )

        // This second handler on the same TextView handles clicks on the whole view. It tracks the
        // click and then opens the same help screen. Both throttlers are disposed with
        // compositeDisposable.
        val viewLinkThrottler = ViewLinkThrottler(
            disposables = compositeDisposable,
            schedulerProvider = scheduler
        ) { widget ->
            widget.trackClick()
            findDeviceIdClicked()
        }
        findViewById<TextView>(ViewIds.findDeviceIdLink).underlineWithClickHandling(
            onClickBlock = ViewThrottleFunction(viewLinkThrottler)
        )

        setupImeOptions(imeiEdit)

        // The layout listener is removed again in onDestroy. The completion listener is the only
        // route from a compatible result to proceedToNextStep.
        findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).apply {
            addOnLayoutChangeListener(BrFabProgressCircle.layoutChangeListener)
            setOnCompletionListener(::fabCompletionAnimationFinished)
        }

        // Skipping opens shipping address entry in standard mode without a device check. onResume
        // decides whether this button is visible.
        findViewById<TextView>(ViewIds.skipButton).throttleClicks {
            startActivity(
                ShippingAddressEntryActivity.createIntent(
                    context = this,
                    presentationMode = PresentationMode.STANDARD
                )
            )
        }

        // the device id lookup is hidden from Android 9 (API 28) on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This hides the button on creation. showInputViews keeps it hidden on these versions.
            findViewById<TextView>(ViewIds.lookupIdButton).hideView()
        }

        // The sixth analytics argument is "swap" only in the swap flow. The click then starts the
        // phone permission flow that ends in reading the device id.
        findViewById<TextView>(ViewIds.lookupIdButton).throttleClicks {
            analyticsManager.get().trackDetailedEvent(
                "find_my_imei_clicked",
                "module_2_position_2",
                "text_link",
                "bring_your_own",
                "model",
                if (isSwap) "swap" else "",
                ""
            )
            showPhonePermissionDialog()
        }

        // Submits the current text directly, even if the throttled stream has already submitted
        // it.
        findViewById<FloatingActionButton>(ViewIds.nextButton).throttleClicks {
            analyticsManager.get().trackDetailedEvent(
                "next_clicked",
                "module_3",
                "button",
                "bring_your_own",
                "model",
                if (isSwap) "swap" else "",
                ""
            )
            submitImei(imeiEdit.text.toString())
        }

        // The non-null assertion means a null value posted to uiModel is not tolerated.
        imeiEntryViewModel.uiModel.observe(this, Observer { uiModel ->
            onImeiEntryUiModelChanged(uiModel!!)
        })
    }

    override fun onDestroy() {
        // The safe call covers the case where onCreate returned early before setContentView, so
        // the view may not exist.
        findViewById<FrameLayout>(ViewIds.fabProgressCircle)?.removeOnLayoutChangeListener(
            BrFabProgressCircle.layoutChangeListener)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only results for the phone permission request are acted on. A grant reads and submits
        // the id, and a permanent denial shows a snackbar leading to settings. Any other outcome,
        // such as a plain denial, leaves the screen as it is. super is still called afterwards for
        // every request.
        val response = permissionsHelper.handlePermissionResult(this, requestCode, permissions, grantResults)
        if (response.typeAndCode.requestType == phonePermissionRequest.type) {
            when (response.responseType) {
                PermissionResult.GRANTED -> prefillAndSubmitImei()
                PermissionResult.DENIED_PERMANENTLY -> showPhonePermissionsSnackbar()
                else -> {
                    // no-op
                }
            }
        } else Timber.d("[onRequestPermissionsResult] unhandled requestCode of $requestCode")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Returns dialogListener for the tag used by showPhonePermissionDialog. Any other group gets
     * an empty listener and a warning log.
     */
    override fun findGroup(groupId: String?): DialogListener =
        when (groupId) {
            "WARM_WELCOME_PHONE_PERMISSION_DIALOG" -> dialogListener
            else -> {
                Timber.w("[provide] unhandled dialog listener")
                DialogListener.empty()
            }
        }

    /**
     * Recomputed on every resume, so a change to the view model's skip flag made while another
     * screen was on top is picked up here.
     */
    override fun onResume() {
        super.onResume()
        with(findViewById<TextView>(ViewIds.skipButton)) {
            visibility = if (
                imeiEntryViewModel.isCompatibilityCheckSkipped()
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * When a child activity returns result code 7, the same code is passed to this activity's
     * caller and this screen closes. Other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 7) {
            setResult(7)
            finish()
        }
    }

    /**
     * An enabled editor action from the keyboard submits the current text through the same path as
     * the next button.
     */
    private fun setupImeOptions(imeiEdit: TextInputEditText) {
        imeiEdit.throttleAndFilterEnabledEditorActionEvents()
            .subscribe { submitImei(imeiEdit.text.toString()) }
            .addTo(compositeDisposable)
    }

    /**
     * Used only in the swap flow: the input is returned under device_info_key with RESULT_OK.
     */
    private fun returnToCaller(input: DeviceCompatibilityCheckUserInput) {
        setResult(RESULT_OK, Intent().putExtra("device_info_key", input))
        finish()
    }

    private fun fabCompletionAnimationFinished() {
        Timber.d("[fabCompletionAnimationFinished]")
        proceedToNextStep()
    }

    /**
     * The view model's FAQ flag chooses whether the FindImei help opens as a knowledge article or
     * in SingleFaqActivity.
     */
    private fun findDeviceIdClicked() {
        Timber.d("[findDeviceIdClicked] findDeviceIdLink link clicked")
        if (imeiEntryViewModel.isSalesforceFaqEnabled()) {
            startActivity(
                SingleKnowledgeArticleActivity.createIntent(
                    context = this,
                    singleFaqType = ServiceFeatureType.FindImei
                )
            )
        } else {
            startActivity(SingleFaqActivity.createIntent(this, ServiceFeatureType.FindImei))
        }
    }

    /**
     * On an emulator this returns a fixed value. On API 26 and above it prefers the IMEI, then the
     * MEID, and returns null when both are null. Below API 26 it returns deviceId. The caller must
     * hold READ_PHONE_STATE, which prefillAndSubmitImei checks first.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    private fun readDeviceId(): String? {
        if (isEmulator()) {
            Timber.d("[getDeviceId] emulator detected - returning hardcoded test device id value")
            return "111111111111111"
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val telManIMEI = telephonyManager.imei
            val telManMEID = telephonyManager.meid

            if (telManIMEI != null) {
                Timber.d("[getDeviceId] returning imei")
                return telManIMEI
            } else if (telManMEID != null) {
                Timber.d("[getDeviceId] returning meid")
                return telManMEID
            }
        } else {
            Timber.d("[getDeviceId] returning deviceId")
            return telephonyManager.deviceId
        }
        return null
    }

    /**
     * When a rationale is due, a dialog tagged for findGroup is shown, and its positive button
     * continues to prefillAndSubmitImei while the negative button does nothing here. Otherwise the
     * flow goes straight to prefillAndSubmitImei, which requests the permission if needed.
     */
    private fun showPhonePermissionDialog() {
        if (permissionsHelper.shouldShowRationale(
                this,
                phonePermissionRequest.type,
                phonePermissionRequest.reason)
        ) {
            MessageDialogFragment.Builder(this)
                .setTitleRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_title)
                .setMessageRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_description)
                .setPositiveRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_positive_button)
                .setNegativeRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_negative_button)
                .build()
                .showForActivity(
                    this,
                    "WARM_WELCOME_PHONE_PERMISSION_DIALOG"
                )
        } else {
            prefillAndSubmitImei()
        }
    }

    @SuppressLint("MissingPermission")
    private fun prefillAndSubmitImei() {
        // Without the permission, a request is made. A GRANTED answer in
        // onRequestPermissionsResult calls this method again, and the else branch then runs.
        if (!permissionsHelper.isGranted(phonePermissionRequest.type)) {
            permissionsHelper.requestPermissions(
                this,
                phonePermissionRequest.type,
                phonePermissionRequest.reason)
        } else {
            // The value is put into the field so the user sees it, and then submitted immediately
            // without waiting for the text streams.
            val deviceId = readDeviceId()

            Timber.d("[prefillAndSubmitImei] prefilling device id: '$deviceId'")
            findViewById<TextInputEditText>(ViewIds.imeiEdit).apply {
                setText(deviceId)
                submitImei(text.toString())
            }
        }
    }

    /**
     * The action opens the app's settings screen, the remaining way to grant the permission after
     * a permanent denial.
     */
    @SuppressLint("WrongConstant")
    private fun showPhonePermissionsSnackbar() {
        val snackbar = Snackbar.make(
            rootLayoutView,
            R.string.imei_entry_phone_permissions_snackbar_text,
            LENGTH_SHORT)
        snackbar.setAction(
            R.string.imei_entry_phone_permissions_snackbar_action,
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(AppInfo.createAppSettingsIntent(application))
                }
            }
        )
        snackbar.show()
    }

    /**
     * imei is updated before the check starts, so the duplicate filter and proceedToNextStep both
     * see the submitted value.
     */
    private fun submitImei(input: String) {
        imei = input
        imeiEntryViewModel.checkDeviceCompatibility(input)
    }

    /**
     * With the not-compatible flow enabled, the device id goes to ImeiNotCompatibleActivity.
     * Otherwise the error code, or an empty string when it is null, is parsed into an
     * ImeiErrorType for DeviceNotCompatibleActivity.
     */
    private fun showImeiErrorDialog(error: Error) {
        if (imeiEntryViewModel.isNotCompatibleFlowEnabled()) {
            openScreen(ImeiNotCompatibleActivity.createIntent(this, error.deviceId))
        } else {
            val errorType = ImeiErrorType.parseError(error.error.code ?: "")
            startActivity(DeviceNotCompatibleActivity.createIntent(this, errorType))
        }
    }

    /**
     * Uses the same choice as showImeiErrorDialog for a successful call whose state is
     * incompatible, parsing the error type from the state string.
     */
    private fun showDeviceNotCompatibleResult(success: Success) {
        if (imeiEntryViewModel.isNotCompatibleFlowEnabled()) {
            openScreen(ImeiNotCompatibleActivity.createIntent(this, success.deviceId))
        } else {
            val errorType = ImeiErrorType.parseError(
                success.deviceInfo.deviceCompatabilityState.state
            )
            startActivity(DeviceNotCompatibleActivity.createIntent(this, errorType))
        }
    }

    /**
     * In the swap flow the imei is returned to the caller. Otherwise the completion screen opens
     * with the same input and isSwap, which is false on this branch.
     */
    private fun proceedToNextStep() {
        if (isSwap) {
            returnToCaller(DeviceCompatibilityCheckUserInput(deviceId = imei))
        } else {
            startActivity(
                ImeiCompleteActivity.createIntent(
                    this,
                    DeviceCompatibilityCheckUserInput(deviceId = imei),
                    isSwap
                )
            )
        }
    }

    /**
     * Restores the inputs after a failed or incompatible check. The lookup button is shown only
     * below API 28, which keeps it hidden on newer versions as set in onCreate.
     */
    private fun showInputViews() {
        findViewById<FloatingActionButton>(ViewIds.nextButton).showView()
        findViewById<TextView>(ViewIds.skipButton).showView()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            findViewById<TextView>(ViewIds.lookupIdButton).showView()
        }
        findViewById<TextInputEditText>(ViewIds.imeiEdit).showView()
    }

    /**
     * Idle shows the inputs. Dismissed starts the progress circle and hides the inputs with
     * animation. Error and Success return early when isRedelivered() is true, so such a result
     * changes no views and opens no screens.
     */
    private fun onImeiEntryUiModelChanged(uiModel: DeviceSetupResult) {
        Timber.d("[onImeiEntryUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            Idle -> {
                showInputViews()
            }
            Dismissed -> {
                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).startProgress()
                findViewById<FloatingActionButton>(ViewIds.nextButton).hideViewAnimated()
                findViewById<TextView>(ViewIds.skipButton).hideViewAnimated()
                findViewById<TextView>(ViewIds.lookupIdButton).hideViewAnimated()
                findViewById<TextInputEditText>(ViewIds.imeiEdit).hideViewAnimated()
            }
            is Error -> {
                if (uiModel.isRedelivered()) return

                findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).stopProgress()

                showInputViews()

                showImeiErrorDialog(uiModel)
            }
            is Success -> {
                if (uiModel.isRedelivered()) return

                // completeProgress plays the completion animation, whose listener leads to
                // proceedToNextStep. An incompatible device instead stops the progress, restores
                // the inputs and opens the not-compatible route.
                if (uiModel.deviceInfo.deviceCompatabilityState.isCompatible) {
                    findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).completeProgress(uiModel.isRedelivered())
                } else {
                    findViewById<BrFabProgressCircle>(ViewIds.fabProgressCircle).stopProgress()

                    showInputViews()

                    showDeviceNotCompatibleResult(uiModel)
                }
            }
        }
    }

    /**
     * The positive click continues to prefillAndSubmitImei, which asks for the permission if it
     * has not been granted yet.
     */
    private val dialogListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            prefillAndSubmitImei()
        }
    }

    companion object {
        /**
         * This one request info is used for the rationale check, the permission request and
         * matching results in onRequestPermissionsResult.
         */
        private val phonePermissionRequest =
            PermissionRequestInfo(PermissionType.READ_PHONE, PermissionCallback.AUTOFILL_IMEI)

        /**
         * The extras written here use the keys read in onCreate and by deviceCheckMessage. The
         * empty default message keeps the layout's own title.
         */
        fun createIntent(
            context: Context,
            fromLandingScreen: Boolean = true,
            message: String = "",
            isSwapActivation: Boolean = false
        ): Intent {
            return Intent(context, ImeiEntryActivity::class.java).apply {
                putExtra("from_landing_screen", fromLandingScreen)
                putExtra("device_compatibility_check_message", message)
                putExtra("IS_SWAP", isSwapActivation)
            }
        }
    }
}

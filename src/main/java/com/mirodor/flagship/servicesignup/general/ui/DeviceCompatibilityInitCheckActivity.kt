/*
 * Asks the user which platform their device runs and sends them to the next step of the
 * compatibility check. The Apple button records iOS as the chosen platform and asks the view model
 * for device models. renderUiModel reacts to each state the view model emits by toggling the
 * buttons, and once a model list arrives it stores the list in checkModel and opens the model
 * picker. The Android button goes straight to IMEI entry. redirectIfNeeded sends logged-out users
 * to the prospective landing screen, checking a different account source depending on a remote
 * toggle.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.analytics.trackAction
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import account.impl.AccountRepository
import account.impl.AccountManager2
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.PresentationMode
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityCheckUserInput
import com.mirodor.flagship.servicesignup.general.model.DeviceCompatibilityInfo
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.harmony_device_compatibility_check_activity.*
import timber.log.Timber

class DeviceCompatibilityInitCheckActivity : BaseActivity(), GroupFinder {

    companion object {

        /**
         * With newTask the two flags make this activity start a fresh task and clear any existing
         * one. IS_SWAP is read back in onCreate and defaults to false there.
         */
        fun createIntent(context: Context, newTask: Boolean = false, isSwapActivation: Boolean = false): Intent {
            val intent = Intent(context, DeviceCompatibilityInitCheckActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            intent.putExtra("IS_SWAP", isSwapActivation)
            return intent
        }
    }

    /**
     * All four lateinit fields must be set before use; viewModelFactory must be ready before the
     * lazy viewModel is first read in onCreate.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var remoteConfigRepository: RemoteConfigRepository
    lateinit var ssoAccountRepository: AccountManager2
    lateinit var accountRepository: AccountRepository

    private val viewModel: DeviceCheckViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(DeviceCheckViewModel::class.java)
    }
    /**
     * Filled with the device model list in renderUiModel and handed to the model picker together
     * with selectionModel.
     */
    private var checkModel = DeviceCompatibilityInfo()
    /**
     * selectedPlatform is set when the Apple button is pressed, before the view model request.
     */
    private var selectionModel = DeviceCompatibilityCheckUserInput()
    private var isSwap = false

    private fun openModelPicker() {
        openScreen(
            DeviceCompatibilityCheckModelPickerActivity.createIntent(this,
                checkModel,
                selectionModel,
                isSwap))
    }

    private fun renderUiModel(uiModel: DeviceModelUiModel) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        // LoadingState disables both buttons and shows the spinner on the Apple button only, so
        // every later branch except else clears that spinner.
        when (uiModel) {
            DeviceModelUiModel.LoadingState -> {
                androidButton.disable()
                appleButton.isLoading = true
                appleButton.disable()
            }
            is DeviceModelUiModel.ErrorState -> {
                // A redelivered error returns early, so the dialog appears only once and the
                // buttons keep their state.
                if (uiModel.isRedelivered) {
                    return
                }

                appleButton.isLoading = false
                androidButton.enable()
                appleButton.enable()
                showErrorDialog(uiModel.error)
            }
            DeviceModelUiModel.EmptyState -> {
                // Same early return as for errors, so the empty-list dialog is not shown again.
                if (uiModel.isRedelivered) {
                    return
                }

                appleButton.isLoading = false
                androidButton.enable()
                appleButton.enable()
                showErrorDialog(GeneralError(getString(R.string.device_compatibility_check_platform_empty_list)))
            }
            is DeviceModelUiModel.DeviceModelListState -> {
                appleButton.isLoading = false
                androidButton.enable()
                appleButton.enable()
                // Stored before openModelPicker runs, because the picker intent is built from
                // checkModel.
                checkModel.modelList = uiModel.deviceModelList

                openModelPicker()
            }
            else -> {
                androidButton.enable()
                appleButton.enable()
            }
        }
    }

    private fun submitSelection(platform: DevicePlatform) {
        viewModel.checkDevices(platform)
    }

    private fun openShippingAddress() {
        startActivity(
            ShippingAddressEntryActivity.createIntent(this, presentationMode = PresentationMode.STANDARD))
    }

    /**
     * Only the tag "SKIP_IMEI_CHECK_WARNING_DIALOG" gets dialogListener; any other tag, or null,
     * gets the no-op DialogListener.DEFAULT.
     */
    override fun findGroup(
        tag: String?): DialogListener = when (tag) {
        "SKIP_IMEI_CHECK_WARNING_DIALOG" -> dialogListener
        else -> {
            Timber.d("[provide] unhandled dialog listener, using no ops instance")
            DialogListener.DEFAULT
        }
    }

    // Continuing past the IMEI check warning leads to shipping address entry
    private val dialogListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            openShippingAddress()
        }

        override fun onNegativeClicked(dialog: MessageDialogFragment) {
            dialog.dismiss()
        }

        override fun onCancelled(dialog: MessageDialogFragment) {
            dialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result code of 7 closes this activity; the request code is not checked, so the
        // code 7 from any screen counts, and other codes keep this screen open.
        if (resultCode == 7) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base onCreate already finished the activity, the layout, analytics and observers
        // are skipped.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.harmony_device_compatibility_check_activity)

        isSwap = intent.getBooleanExtra("IS_SWAP", false)
        analyticsManager.get().trackScreen(
            "pageview",
            hashMapOf(
                FlowTag.FLOW_NAME.tag to "os",
                FlowTag.PAGE_NAME.tag to "bring_your_own",
                FlowTag.TEALIUM_EVENT.tag to "pageview",
                FlowTag.PRODUCT_CATEGORY.tag to if (isSwap) "swap" else ""))

        // The !! throws if the LiveData ever emits null.
        viewModel.uiModel.observe(this, Observer { renderUiModel(it!!) })

        setSupportActionBar(toolbar)
        setupToolbar()

        appleButton.throttleClicks { _, _ ->
            analyticsManager.get().trackAction(
                "apple",
                "module_1_position_1",
                "button",
                "bring_your_own",
                "os",
                productCategory = if (isSwap) "swap" else "")
            // The selection is saved first so it reaches the picker along with the model list.
            selectionModel.selectedPlatform = DevicePlatform.iOS
            submitSelection(DevicePlatform.iOS)
        }

        androidButton.throttleClicks { _, _ ->
            analyticsManager.get().trackAction(
                "android",
                "module_1_position_2",
                "button",
                "bring_your_own",
                "os",
                productCategory = if (isSwap) "swap" else "")
            // Android skips the view model and model picker entirely and passes the swap flag
            // straight on.
            openScreen(ImeiEntryActivity.createIntent(this, false, isSwapActivation = isSwap))
        }
    }

    override fun redirectIfNeeded() {
        super.redirectIfNeeded()

        // With the YAHOO_SSO toggle on, login is checked on ssoAccountRepository and the landing
        // intent gets an extra false argument; otherwise accountRepository is checked. In both
        // branches a logged-in user stays on this screen.
        if (remoteConfigRepository.isEnabled(FeatureToggle.YAHOO_SSO)) {
            if (!ssoAccountRepository.isLoggedIn) {
                startActivity(ProspectiveLandingActivity.createIntent(this, true, false))
            }
        } else if (!accountRepository.isLoggedIn) {
            startActivity(ProspectiveLandingActivity.createIntent(this, true))
        }
    }
}

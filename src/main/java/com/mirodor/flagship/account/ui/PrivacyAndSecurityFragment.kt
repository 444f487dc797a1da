/*
 * Builds the privacy and security settings screen. The fragment shows or hides tabs based on flags
 * from two view models and wires each tab to open a web page, a CPNI screen or the reset password
 * flow. On setup it asks for storage permission if it is missing, and the result comes back
 * through onRequestPermissionsResult. Dialogs find their listener through findGroup, where a
 * positive click on the disable-biometrics dialog unchecks the switch and disables biometrics.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.resources.view.ViewIds
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.permissions.PermissionHandler
import com.mirodor.flagship.core.permissions2.PermissionCallback
import com.mirodor.flagship.core.permissions2.PermissionRequestInfo
import com.mirodor.flagship.core.permissions2.PermissionResult
import com.mirodor.flagship.core.permissions2.PermissionType
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.resetpassword.ui.ResetPasswordActivity
import com.yahoo.harmony.R
import timber.log.Timber

class PrivacyAndSecurityFragment : BaseFragment(), GroupFinder {
    companion object Factory {
        fun create(): Fragment = PrivacyAndSecurityFragment()
    }

    /**
     * Both view models are created lazily on first access from the same viewModelFactory and are
     * scoped to this fragment, so repeated reads return the same instance.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PrivacyAndSecurityViewModel::class.java)
    }
    private val viewModelCpni by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CpniOptInViewModel::class.java)
    }
    /**
     * Must be assigned before setupTabs runs, because hasStoragePermission and the permission
     * request read it. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var permissionsHelper: PermissionHandler

    private val storagePermission = PermissionRequestInfo(
        PermissionType.WRITE_EXTERNAL_STORAGE,
        PermissionCallback.WRITE_EXTERNAL_STORAGE
    )

    // region GroupFinder
    override fun findGroup(group: String?): DialogListener {
        // Only the group tag "DisableBiometricsFragment" gets the custom listener. Any other tag,
        // including null, is logged and gets DialogListener.DEFAULT.
        return when (group) {
            "DisableBiometricsFragment" -> dialogListener
            else -> {
                Timber.d("[provide] unhandled dialog listener")
                DialogListener.DEFAULT
            }
        }
    }
    // endregion

    private val dialogListener = object : DialogListener {
        // requireView throws if the dialog answers after this fragment's view is gone. Otherwise
        // the switch is set to unchecked before biometrics are disabled in the view model.
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            val biometricsEnableSwitch =
                requireView().findViewById<SwitchCompat>(ViewIds.biometricsEnableSwitch)
            biometricsEnableSwitch.findViewById<SwitchCompat>(ViewIds.biometricsEnableSwitch).isChecked =
                false
            viewModel.disableBiometrics()
        }

        // The cancel, negative and neutral callbacks only delegate to the default behaviour.
        override fun onCancelled(dialog: MessageDialogFragment) {
            super.onCancelled(dialog)
        }

        override fun onNegativeClicked(dialog: MessageDialogFragment) {
            super.onNegativeClicked(dialog)
        }

        override fun onNeutralClicked(dialog: MessageDialogFragment) {
            super.onNeutralClicked(dialog)
        }
    }

    private fun hasStoragePermission(): Boolean =
        permissionsHelper.isGranted(storagePermission.type)

    /**
     * Re-checks on every resume, so the password tab and its label become visible again if the
     * view model stops asking to hide them. The check in setupTabs only hides them.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        if (viewModel.shouldHideResetPassword()) {
            requireView().findViewById<ConstraintLayout>(ViewIds.changePasswordTab).hideView()
            requireView().findViewById<TextView>(ViewIds.textView6).hideView()
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.changePasswordTab).showView()
            requireView().findViewById<TextView>(ViewIds.textView6).showView()
        }
    }

    /**
     * The parent root view's context is passed to setupTabs, and the click handlers capture it to
     * build their intents.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(
            BackgroundStyle.WHITE,
            CloseButtonStyle.BACK,
            R.string.account_tab_privacy_and_security
        )
        setupTabs(parentRootView.context)
    }

    override fun getLayoutResId(): Int = R.layout.privacy_and_security_layout

    override fun initViews() = Unit

    private fun setupTabs(context: Context) {

        // Data Privacy and Security --> CPNI
        if (viewModelCpni.isCpniEnabled()) {
            // The CPNI tab is hidden when isCpniEnabled returns true and shown when it returns
            // false. The same rule applies to the data and privacy tab just below.
            requireView().findViewById<ConstraintLayout>(ViewIds.cpniTab).hideView()
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.cpniTab).showView()
        }

        if (viewModelCpni.isDataAndPrivacyEnabled()) {
            requireView().findViewById<ConstraintLayout>(ViewIds.yourDataAndPrivactSettingTab).hideView()
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.yourDataAndPrivactSettingTab).showView()
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.cpniTab).setOnClickListener {
            dispatchAction(NavigationAction(CpniOptInFragment.newInstance()))
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.privacyPolicyTab)
            .setOnClickListener {
                // The URL is read when the user clicks, not at setup, so it reflects the view
                // model's value at that moment. External links are turned off in each web view
                // opened here.
                val tertiaryUrl = viewModelCpni.getTertiaryEnvironmentUrl()
                val title = getString(R.string.privacy_policy_webview_title)
                startActivity(
                    WebViewActivity.createIntent(
                        context,
                        tertiaryUrl,
                        title,
                        allowExternalLinks = false
                    )
                )
            }

        requireView().findViewById<ConstraintLayout>(ViewIds.yourDataAndPrivactSettingTab)
            .setOnClickListener {
                val primaryUrl = viewModelCpni.getPrimaryEnvironmentUrl()
                val yourDataPrivacyPolicySettingUrl = getString(R.string.ccpa_data_privacy_policy_url)
                startActivity(
                    WebViewActivity.createIntent(
                        context, primaryUrl, yourDataPrivacyPolicySettingUrl,
                        allowExternalLinks = false
                    )
                )
            }

        requireView().findViewById<ConstraintLayout>(ViewIds.doNotSellPersonalInfo)
            .setOnClickListener {
                val secondryUrl = viewModelCpni.getSecondaryEnvironmentUrl()
                val doNotSellPersonalInfo = getString(R.string.do_not_sell_personal_info_url)
                startActivity(
                    WebViewActivity.createIntent(
                        context, secondryUrl, doNotSellPersonalInfo,
                        allowExternalLinks = false))
            }


        // Only hides at setup. Showing the tab again is left to onFragmentResumed.
        if (viewModel.shouldHideResetPassword()) {
            requireView().findViewById<ConstraintLayout>(ViewIds.changePasswordTab).hideView()
            requireView().findViewById<TextView>(ViewIds.textView6).hideView()
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.changePasswordTab)
            .setOnClickListener {
                startActivity(
                    ResetPasswordActivity.createIntent(context)
                )
            }

        // The biometrics tab and the toolbar view are hidden every time, whatever any flag says.
        requireView().findViewById<ConstraintLayout>(ViewIds.biometricsTab).hideView()
        requireView().findViewById<ConstraintLayout>(ViewIds.toolbar).hideView()

        // The request is made on each setupTabs call while the permission is still missing. The
        // answer arrives in onRequestPermissionsResult.
        if (!hasStoragePermission()) {
            permissionsHelper.requestFromFragment(
                this, storagePermission.type, storagePermission.reason
            )
        }

        // This tab works the other way from the CPNI tab: it is shown when the flag is true and
        // hidden when it is false.
        if (viewModelCpni.isDoNotSellPersonalInfoEnabled()) {
            requireView().findViewById<ConstraintLayout>(ViewIds.doNotSellPersonalInfo).showView()
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.doNotSellPersonalInfo).hideView()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // If the fragment has no activity, the method returns here and neither the handler result
        // nor super is run.
        val result = permissionsHelper.handlePermissionResult(
            activity ?: return, requestCode, permissions, grantResults
        )
        // Only the storage permission type is handled. Any other request type is just logged with
        // its code.
        when (result.typeAndCode.requestType) {
            storagePermission.type -> {
                when (result.responseType) {
                    // Denied and permanently denied both show the same error snackbar. A grant or
                    // any other response does nothing.
                    PermissionResult.DENIED -> {
                        showErrorSnackbar(GeneralError("To Download Account Statement" +
                                " File, required this permission."), 0)
                    }
                    PermissionResult.DENIED_PERMANENTLY -> {
                        showErrorSnackbar(GeneralError("To Download Account Statement" +
                                " File, required this permission."), 0)
                    }
                    else -> {
                    }
                }
            }
            else -> Timber.d("[onRequestPermissionsResult] unhandled requestCode of $requestCode")
        }
        // Super is called after the local handling, and only when an activity was present.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Returns null while the fragment has no view.
     */
    override fun getScrollView(): View? =
        view?.findViewById<NestedScrollView>(ViewIds.privacyAndSecurityScrollview)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() = Unit
    override fun getScrollTargetId(): Int = R.id.privacyAndSecurityScrollview
}

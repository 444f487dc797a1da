/*
 * Runs the home screen shown to an account that has an order but no active service yet, turning
 * account, order, port, payment, email and SIM state into checklist rows, order tracking, promo
 * rows and navigation. Data comes from a fragment-scoped PreactiveHomeViewModel, an
 * activity-scoped PreactiveUserViewModel and an ImeiEntryViewModel, each exposing LiveData that
 * initViews and onViewReady observe and releaseViews detaches. onFragmentStarted starts the loads
 * and asks for the phone permission; a grant leads to reading the device identifier and submitting
 * it, and the result feeds the compatibility row. A 30-second timer re-checks port status until
 * the checklist reports Ready or the fragment stops. orderStatus and packageType are shared:
 * showOrderTracking sets orderStatus, then bindOrderDetails and the track button read it, so that
 * order of calls matters.
 */
package app.flow.state

import android.Manifest
import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.snackbar.Snackbar
import app.payment.dropin.DropInHelper
import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.PortStatusType
import com.mirodor.flagship.account.ui.ActiveUserActivity
import com.mirodor.flagship.account.ui.PreactiveUserViewModel
import com.mirodor.flagship.home.ui.PreactiveHomeViewModel
import com.mirodor.flagship.activation.ui.ActivationConfirmationActivity
import com.mirodor.flagship.activation.ui.ActivationState
import com.mirodor.flagship.activation.ui.CompatibilityState
import com.mirodor.flagship.activation.ui.GroupMembershipState
import com.mirodor.flagship.activation.ui.PortErrorDialogFactory
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.permissions.PermissionHandler
import com.mirodor.flagship.core.permissions2.PermissionCallback
import com.mirodor.flagship.core.permissions2.PermissionRequestInfo
import com.mirodor.flagship.core.permissions2.PermissionResult
import com.mirodor.flagship.core.permissions2.PermissionType
import com.mirodor.flagship.core.swrve.EngagementListener
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.MainTabActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.dialog.DialogListener
import com.mirodor.flagship.core.ui.dialog.GroupFinder
import com.mirodor.flagship.core.ui.dialog.MessageDialogFragment
import com.mirodor.flagship.core.util.AppInfo
import com.mirodor.flagship.core.util.DateFormatter
import com.mirodor.flagship.core.util.facebookUrl
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.instagramShareUrl
import com.mirodor.flagship.core.util.isEmulator
import com.mirodor.flagship.core.util.loadImageFromUrl
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.twitterShareUrl
import com.mirodor.flagship.ice.ui.SimType
import com.mirodor.flagship.order.model.AccountOrder
import com.mirodor.flagship.order.model.AcquisitionType
import com.mirodor.flagship.order.model.OrderItemType
import com.mirodor.flagship.order.model.ShippingAddress
import com.mirodor.flagship.order.model.ShippingStatus
import com.mirodor.flagship.order.ui.OrderDetailFragment
import com.mirodor.flagship.payment.ui.PaymentTypeText
import com.mirodor.flagship.prospective.ui.ProspectiveLandingActivity
import com.mirodor.flagship.servicesignup.general.ui.DeviceSetupResult
import com.mirodor.flagship.servicesignup.general.ui.ImeiEntryViewModel
import app.seltanix.CheckImeiFragment
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfoDefaults
import com.mirodor.flagship.servicesignup.portnumber.model.PortEmptyDefaults
import com.mirodor.flagship.servicesignup.portnumber.ui.PortAccountNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortPinNumberEntryActivity
import com.mirodor.flagship.servicesignup.portnumber.ui.PortScreenMode
import com.mirodor.flagship.servicesignup.portnumber.ui.PortZipCodeEntryActivity
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.pre_active_home_layout.*
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import timber.log.Timber

/**
 * Implements GroupFinder so a dialog shown with a tag can get its listener back by that tag after
 * recreation; only the warm-welcome phone permission tag maps to a real listener.
 */
@TealiumPage(flowName = "", pageName = "pre_active_welcome")
class PreActiveHomeFragment : BaseFragment(), GroupFinder {

    /**
     * Created lazily on first access, so viewModelFactory is read at that point rather than at
     * construction; scoped to this fragment.
     */
    private val viewModel: PreactiveHomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PreactiveHomeViewModel::class.java)
    }
    /**
     * Fragment-scoped; its device setup result is observed in onViewReady and filled by
     * fetchDeviceImei.
     */
    private val imeiEntryViewModel: ImeiEntryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ImeiEntryViewModel::class.java)
    }
    /**
     * Scoped to the hosting activity and assigned in onFragmentAttached, so it outlives this
     * fragment's view; it carries the port info and the port-issue-dialog flag. Touching it before
     * attach throws UninitializedPropertyAccessException.
     */
    private lateinit var activityViewModel: PreactiveUserViewModel
    /**
     * Both come from the first order in bindOrderDetails; the track button and order chevron stay
     * hidden while the matching value is null.
     */
    private var trackingUrl: String? = null
    private var orderId: String? = null
    /**
     * Replaced on every start, cancelled on stop and once the checklist is Ready; a cancelled
     * Timer cannot be rescheduled, so startRefreshTimer always builds a new one.
     */
    private var refreshTimer: Timer? = null

    @Inject
    lateinit var appContext : Context
    @Inject
    lateinit var braintreeManager : DropInHelper
    @Inject
    lateinit var permissionsHelper: PermissionHandler
    @Inject
    lateinit var telephonyManager: TelephonyManager
    @Inject
    lateinit var swrveEventManager: EngagementListener
    @Inject
    lateinit var environmentRepository: ServiceConfig

    /**
     * Holds the shipping status of the last active tracking step seen by showOrderTracking; stays
     * NONE when tracking is hidden or no step is active.
     */
    private var orderStatus = ShippingStatus.NONE
    /**
     * Set to "byod" for BYOD orders and to empty for device purchases and unknown types; passed as
     * a field in every order analytics call.
     */
    private var packageType : String = ""

    /**
     * The string here must match the tag passed to showForFragment in the simStatus observer, or
     * the positive button would reach DialogListener.empty() instead.
     */
    override fun findGroup(groupId: String?): DialogListener {
        return when (groupId) {
            "WARM_WELCOME_PHONE_PERMISSION_DIALOG" -> dialogListener
            else -> {
                Timber.d("[provide] unhandled dialog listener")
                DialogListener.empty()
            }
        }
    }

    /**
     * Positive click asks for the phone permission when it is still missing, otherwise restarts
     * SIM observation; the other callbacks keep the default behaviour.
     */
    private val dialogListener = object : DialogListener {
        override fun onPositiveClicked(dialog: MessageDialogFragment) {
            super.onPositiveClicked(dialog)
            // Uses the permission config exposed by CheckImeiFragment, the same one
            // onRequestPermissionsResult matches against.
            if(!permissionsHelper.isGranted(CheckImeiFragment.getPhonePermissionConfig().type)) {
                permissionsHelper.requestFromFragment(this@PreActiveHomeFragment, CheckImeiFragment.getPhonePermissionConfig().type, CheckImeiFragment.getPhonePermissionConfig().reason)
            } else {
                refreshOrderData()
            }
        }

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

    /**
     * Uses requireActivity(), so this must run while attached; the same PreactiveUserViewModel
     * instance is shared with anything else scoped to that activity.
     */
    override fun onFragmentAttached(context: Context) {
        activityViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(PreactiveUserViewModel::class.java)
    }

    /**
     * Records a home-screen engagement event once per fragment creation, not on every start.
     */
    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        swrveEventManager.onEvent(SwrveEvent.HomeScreen)
    }

    override fun getLayoutResId(): Int {
        return R.layout.pre_active_home_layout
    }

    /**
     * MissingPermission is suppressed because fetchDeviceImei is reached only after isGranted
     * returns true here, or after a GRANTED result.
     */
    @SuppressLint("MissingPermission")
    override fun onFragmentStarted() {
        viewModel.loadUserData()
        viewModel.fetchAccountOrder()
        viewModel.observeSimInsertion(requireActivity())
        // Without the permission the identifier is read later from onRequestPermissionsResult;
        // with it, the identifier is submitted right away.
        if(!permissionsHelper.isGranted(phonePermission.type)) {
            requestPhonePermission()
        } else {
            fetchDeviceImei()
        }
        // Started last and unconditionally, so every start runs a timer even when the checklist
        // was already Ready before the stop.
        startRefreshTimer()
    }

    /**
     * Undoes what onFragmentStarted began: both polls stop and the timer is cancelled, so no port
     * check is posted while the fragment is stopped.
     */
    override fun onFragmentStopped() {
        viewModel.stopPollingEmailVerification()
        viewModel.stopPollingSimStatus()
        refreshTimer?.cancel()
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // Clears the port-issue flag so a PORTING_ISSUE status reported to this new view may show
        // its dialog again.
        setCloseButtonStyle(closeButtonStyle = CloseButtonStyle.NONE)
        context?.let { context -> activity?.window?.statusBarColor = ContextCompat.getColor(context, R.color.white) }
        activityViewModel.setPortIssueDialogShown(false)

        // Each social button builds its URL from the environment settings and hands it to any app
        // that handles ACTION_VIEW; without a context the click does nothing.
        facebookButton.setAnalyticsClickListener("facebook","module 4", onClick = {
            context?.let { context ->
                val uri = Uri.parse(
                    facebookUrl(
                        context,
                        viewModel.knowledgeRepository.environmentSettings
                    )
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        })
        twitterButton.setAnalyticsClickListener("twitter", "module 4",onClick = {
            context?.let { context ->
                val uri = Uri.parse(
                    twitterShareUrl(
                        context,
                        viewModel.knowledgeRepository.environmentSettings
                    )
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        })
        instagramButton.setAnalyticsClickListener("instagram", "module 4",onClick = {
            context?.let { context ->
                val uri = Uri.parse(
                    instagramShareUrl(
                        context,
                        viewModel.knowledgeRepository.environmentSettings
                    )
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        })

        // Only SHIPPED and OUT_FOR_DELIVERY log a click; every status still opens trackingUrl. The
        // button is visible only when bindOrderDetails found a tracking URL.
        trackPackageButton.setClickListener { _, _ ->
            when(orderStatus) {
                ShippingStatus.SHIPPED -> analyticsManager.get().trackClick("track_order_on_its_way","","button","home", packageType,"preactive")
                ShippingStatus.OUT_FOR_DELIVERY -> analyticsManager.get().trackClick("track_order_out_for_delivery","","button","home", packageType,"preactive")
                else -> {}
            }
            context?.let { context ->
                val uri = trackingUrl?.let { Uri.parse(it) }
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
        // Navigates to order details for orderId, falling back to an empty id; the chevron itself
        // is hidden when orderId is null.
        packageChevron.setAnalyticsClickListener("order_detail", "module 2", onClick = {
            context?.let { context ->
                dispatchAction(
                    NavigationAction(OrderDetailFragment.newInstance(orderId ?: "")))
            }
        })

        // Retrying asks for a new payment token; the result comes back through braintreeTokenState
        // and is handled in onSimEntryUi.
        paymentStatusView.setRetryHandler(schedulerProvider) { viewModel.retrieveBraintreeToken() }
        // The checklist reports each port error kind through one of these handlers; each of them
        // clears the port-issue flag before its navigation or refresh. Resending the verification
        // email logs the click and starts polling the verification state.
        checklistContainer.bindHandlers(
            generalErrorHandler = { showGeneralError(it) },
            schedulerProvider = schedulerProvider,
            validateEmailButtonPressHandler = {
                analyticsManager.get().trackModuleClick("resent_email_verification", "module 3")
                viewModel.observeEmailVerification()
            },
            validateEmailSentSuccessfullyHandler = {
                showSnackbar(R.string.pre_active_landing_checklist_validate_email_sent_message)
            },
            handleInvalidMdn = ::handleInvalidMdn,
            handleWrongAccount = ::handleWrongAccount,
            handleInvalidPin = ::handleInvalidPin,
            handleInvalidZipCode = ::handleInvalidZipCode,
            handleMaxRetry = ::handleMaxRetry,
            handleGenericError = ::handleGenericError,
            handleRefreshAccountOrderData = ::handleRefreshAccountOrderData
        )

        // A LayoutTransition with CHANGING enabled animates the container's size when checklist
        // rows appear or disappear.
        contentContainer.apply{
            layoutTransition = LayoutTransition()
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        }
        // Observed with the fragment as owner, so releaseViews must remove it; a null value would
        // throw at the !! before reaching onImeiEntryUi.
        imeiEntryViewModel.getDeviceSetupResult().observe(this, Observer { uiModel -> onImeiEntryUi(uiModel!!) })

        // The email checklist row is shown only when isEmailVerificationHidden() returns true.
        if(viewModel.isEmailVerificationHidden()){
            checklistContainer.showEmailChecklist()
        }
    }

    /**
     * Every observer added by initViews and onViewReady uses the fragment, not the view, as owner;
     * removing them here keeps a recreated view from stacking a second observer on each LiveData.
     */
    override fun releaseViews() {
        viewModel.userState.removeObservers(this)
        viewModel.portStatusState.removeObservers(this)
        viewModel.activationReadyState.removeObservers(this)
        viewModel.paymentStatusState.removeObservers(this)
        viewModel.braintreeTokenState.removeObservers(this)
        viewModel.emailVerificationState.removeObservers(this)
        viewModel.simStatus.removeObservers(this)
        viewModel.checklistItems.removeObservers(this)
        activityViewModel.getPortingState().removeObservers(this)
        activityViewModel.getCompatibilityState().removeObservers(this)
        viewModel.phoneNumberInputState.removeObservers(this)
        viewModel.accountOrder.removeObservers(this)
        imeiEntryViewModel.getDeviceSetupResult().removeObservers(this)
    }

    /**
     * Hands the layout's scroll container to BaseFragment.
     */
    override fun getScrollView(): View? {
        return scrollview
    }

    override fun initViews() {
        // The order result drives onActivationUi, which binds tracking, order details, promos and
        // port carrier.
        viewModel.accountOrder.observe(this, Observer {
            onActivationUi(it)
        })
        viewModel.userState.observe(this, Observer { uiModel ->
            onOrderUi(uiModel!!)
        })

        viewModel.portStatusState.observe(this, Observer { uiModel ->
            onPortStatusUi(uiModel!!)
        })

        viewModel.activationReadyState.observe(this, Observer { uiModel ->
            onActivationReadyUi(uiModel!!)
        })

        viewModel.paymentStatusState.observe(this, Observer { uiModel ->
            paymentStatusView.updateUiModel(uiModel!!)
        })
        viewModel.braintreeTokenState.observe(this, Observer { uiModel ->
            onSimEntryUi(uiModel!!)
        })

        viewModel.emailVerificationState.observe(this, Observer { uiModel ->
            checklistContainer.updateEmail(uiModel!!)
        })
        // When the fake-SIM toggle is on, the SIM row is forced to Completed and the real status
        // is ignored.
        viewModel.simStatus.observe(this, Observer { uiModel ->
            if(viewModel.isInsertFakeSimEnabled()) {
                checklistContainer.updateSimItem(ActivationState.Completed())
                return@Observer
            }

            when (uiModel) {
                is ActivationState.Cancelled -> {
                    // Cancelled with a rationale to show leads to the warm-welcome dialog, whose
                    // positive button goes through dialogListener via findGroup; without a
                    // rationale SIM observation restarts. A null activity drops the update.
                    if (permissionsHelper.shouldShowRationale(activity?: return@Observer, CheckImeiFragment.getPhonePermissionConfig().type, CheckImeiFragment.getPhonePermissionConfig().reason)) {
                        val dialog = MessageDialogFragment.Builder(activity ?: return@Observer)
                        dialog.setTitleRes(R.string.sim_check_warm_welcome_phone_permission_dialog_title)
                        dialog.setMessageRes(R.string.sim_check_warm_welcome_phone_permission_dialog_description)
                        dialog.setPositiveRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_positive_button)
                        dialog.setNegativeRes(R.string.imei_entry_warm_welcome_phone_permission_dialog_negative_button)
                        dialog.build().showForFragment(this, "WARM_WELCOME_PHONE_PERMISSION_DIALOG")
                    } else {
                        refreshOrderData()
                    }
                }
                else -> {
                    // Any other activation state is passed to the SIM row as is.
                    checklistContainer?.updateSimItem(uiModel!!)
                }
            }

        })
        viewModel.checklistItems.observe(this, Observer { uiModel ->
            checklistContainer.updateSoftware(uiModel!!)
        })
        activityViewModel.getPortingState().observe(this, Observer { uiModel ->
            checklistContainer.updatePortStatus(uiModel!!)
        })
        activityViewModel.getCompatibilityState().observe(this, Observer { uiModel ->
            checklistContainer.updateDeviceCompatibility(uiModel!!)
        })
        // Group visibility is read once from the toggle here, while group contents keep updating
        // through phoneNumberInputState.
        checklistContainer.setGroupsVisible(viewModel.isGroupsEnabled())
        viewModel.phoneNumberInputState.observe(this, Observer { uiModel ->
            checklistContainer.updateGroups(uiModel!!)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The helper turns the raw result into a typed response. GRANTED restarts SIM observation and
     * reads the identifier, DENIED_PERMANENTLY offers a route to app settings, and other responses
     * change nothing. With no activity the method returns before calling super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionsHelper
            .handlePermissionResult(activity?: return, requestCode, permissions, grantResults)
            .also {
                when(it.typeAndCode.requestType) {
                    CheckImeiFragment.getPhonePermissionConfig().type -> {
                        when(it.responseType) {
                            PermissionResult.GRANTED -> {
                                refreshOrderData()
                                fetchDeviceImei()
                            }
                            PermissionResult.DENIED_PERMANENTLY -> showPhonePermissionSnackbar()
                            else -> {}
                        }
                    }
                    else -> Timber.d("[onRequestPermissionsResult] unhandled requestCode of $requestCode")
                }
            }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Nothing is submitted when getDeviceId returns null, so the compatibility row keeps its
     * current state.
     */
    @SuppressLint("MissingPermission")
    private fun fetchDeviceImei() {
        getDeviceId()?.let {
            imeiEntryViewModel.submitImei(it)
        }
    }

    /**
     * phonePermission pairs READ_PHONE with the AUTOFILL_IMEI reason and is shared by every
     * instance.
     */
    companion object {
        fun newInstance(): PreActiveHomeFragment {
            return PreActiveHomeFragment()
        }

        private val phonePermission = PermissionRequestInfo(type = PermissionType.READ_PHONE,
            reason = PermissionCallback.AUTOFILL_IMEI)

        fun getPhonePermissionConfig() = phonePermission
    }

    /**
     * Cold SIM accounts lose the insert-SIM row; other SIM types leave its visibility as it was.
     */
    private fun bindSimTypeChecklist(account: Account) {
        if (SimType.findBySimType(account.simType) == SimType.COLD_SIM_TYPE) {
            insertSimChecklistItem.hideView()
        }
    }

    /**
     * Builds a paragraph with the redeem label, the code, a line break and a link opening in a new
     * window. For code C and link L it yields "<p>" + label + "C<br><a href=L target=\"_blank\">"
     * + click text + "</a> \n</P>".
     */
    private fun buildPromoHtml(redemptionCode: String, promotionRedemptionLink : String?) : String {
        return "<p>" + getString(R.string.promo_redeem_code) + redemptionCode +
                "<br><a href=" + promotionRedemptionLink + " target=\"_blank\">" + getString(R.string.promo_click_here) + "</a> \n</P>"
    }

    /**
     * Emulators get a fixed string of digits without touching TelephonyManager. API 26 and up read
     * imei, older versions read deviceId. Any exception, such as a missing permission, is logged
     * and turned into null.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private fun getDeviceId(): String? {
        if(isEmulator()) {
            Timber.d("[getDeviceId] emulator detected - returning hardcoded test device id value")
            return "111111111111111"
        }
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Timber.d("[getDeviceId] returning imei")
                telephonyManager.imei
            } else {
                Timber.d("[getDeviceId] returning deviceId")
                telephonyManager.deviceId
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Couldn't get the imei from device")
            return null
        }
    }

    private fun formatShippingAddress(shippingAddress: ShippingAddress): String {

        // Line two is joined with a newline only when present; for street "A" and line two "B" the
        // street becomes "A\nB".
        val street = if (TextUtils.isEmpty(shippingAddress.shippingStreetLineTwo)) {
            shippingAddress.shippingStreet
        } else {
            shippingAddress.shippingStreet + "\n" + shippingAddress.shippingStreetLineTwo
        }

        // When street, city, state and zip are all null or blank the result is an empty string;
        // otherwise all four go through the format resource, each substituted as it is.
        return if (street.isNullOrBlank() && shippingAddress.city.isNullOrBlank() && shippingAddress.state.isNullOrBlank() && shippingAddress.zip.isNullOrBlank()) {
            ""
        } else {
            val formatString = getString(R.string.order_status_shipping_address_format)
            String.format(
                formatString,
                street,
                shippingAddress.city,
                shippingAddress.state,
                shippingAddress.zip
            )
        }
    }

    /**
     * Like every port error handler below, it clears the port-issue flag first so a later porting
     * issue can raise the dialog again; generic errors go to the care overview.
     */
    private fun handleGenericError() {
        activityViewModel.setPortIssueDialogShown(false)
        startActivityWithTransition(
            CareOverviewActivity.createIntent(appContext))
    }

    /**
     * The recovery screens launch only when the host is a BaseActivity; any other host makes the
     * handler a no-op after the flag reset.
     */
    private fun handleInvalidMdn() {
        activityViewModel.setPortIssueDialogShown(false)
        val intent = PortNumberEntryActivity.createIntent(appContext, PortScreenMode.ERROR_RECOVERY_MODAL)
        (activity as? BaseActivity)?.launchActivity(intent)
    }

    /**
     * Reuses the port info stored by bindPortCarrier, or empty defaults when none was stored.
     */
    private fun handleInvalidPin() {
        activityViewModel.setPortIssueDialogShown(false)
        val intent = PortPinNumberEntryActivity.createIntent(appContext,
            activityViewModel.getPortInfo() ?: PortEmptyDefaults.empty, PortScreenMode.ERROR_RECOVERY_MODAL)
        (activity as? BaseActivity)?.launchActivity(intent)
    }

    /**
     * Always starts from empty port defaults, unlike the PIN and account handlers.
     */
    private fun handleInvalidZipCode() {
        activityViewModel.setPortIssueDialogShown(false)
        val intent = PortZipCodeEntryActivity.createIntent(appContext,
            PortEmptyDefaults.empty, PortScreenMode.ERROR_RECOVERY_MODAL)
        (activity as? BaseActivity)?.launchActivity(intent)
    }

    /**
     * Running out of retries leads to the same care overview as a generic error.
     */
    private fun handleMaxRetry() {
        activityViewModel.setPortIssueDialogShown(false)
        startActivityWithTransition(
            CareOverviewActivity.createIntent(appContext))
    }

    /**
     * Turns off the light blue loader and fetches the order again; the new order arrives through
     * the accountOrder observer.
     */
    private fun handleRefreshAccountOrderData() {
        activityViewModel.setPortIssueDialogShown(false)
        (activity as? LoadingHost)?.setLoading(false, com.mirodor.flagship.core.ui.dialog.LoaderStyle.LIGHTEN_BLUE_LOADER)
        viewModel.fetchAccountOrder()
    }

    /**
     * Like the PIN handler, it passes the stored port info so the selected carrier is kept.
     */
    private fun handleWrongAccount() {
        activityViewModel.setPortIssueDialogShown(false)
        val intent = PortAccountNumberEntryActivity.createIntent(appContext,
            activityViewModel.getPortInfo() ?: PortEmptyDefaults.empty, PortScreenMode.ERROR_RECOVERY_MODAL)
        (activity as? BaseActivity)?.launchActivity(intent)
    }

    /**
     * Starts the confirmation screen, finishes the host and passes 0,0 to
     * overridePendingTransition so no animation plays; nothing happens unless the host is a
     * BaseActivity.
     */
    private fun openActivationConfirmation() {
        (activity as? BaseActivity)?.let {
            it.startActivity(ActivationConfirmationActivity.createIntent(it, true, false))
            it.finish()
            it.overridePendingTransition(0,0)
        }
    }

    /**
     * Only called for an Empty payment token state.
     */
    private fun openActiveUser() {
        activity?.let {
            startActivity(ActiveUserActivity.buildIntent(it, true))
        }
    }

    /**
     * Hands the client token to the payment drop-in from the hosting activity.
     */
    private fun launchBraintree(token: String) {
        activity?.let {
            braintreeManager.launch(it, token)
        }
    }

    /**
     * Only called when the account state is Empty.
     */
    private fun openProspectiveLanding() {
        activity?.let {
            startActivity(ProspectiveLandingActivity.createIntent(it, true, true))
        }
    }

    /**
     * Restarts SIM insertion observation: any running poll stops first, then a new observation
     * starts if the fragment still has an activity.
     */
    private fun refreshOrderData() {
        viewModel.stopPollingSimStatus()
        activity?.let { viewModel.observeSimInsertion(it) }
    }

    /**
     * Uses this class's own phonePermission config.
     */
    private fun requestPhonePermission() {
        permissionsHelper.requestFromFragment(this, phonePermission.type, phonePermission.reason)
    }

    /**
     * Long snackbar whose action opens this app's system settings screen, the only way back once
     * the permission is permanently denied.
     */
    @SuppressLint("WrongConstant")
    private fun showPhonePermissionSnackbar() {
        val snackbar = Snackbar.make(contentContainer,
            R.string.imei_entry_phone_permissions_snackbar_text, Snackbar.LENGTH_LONG)
        snackbar.setAction(R.string.imei_entry_phone_permissions_snackbar_action){
            activity?.application?.let {
                startActivity(AppInfo.createAppSettingsIntent(it))
            }
        }
        snackbar.show()
    }

    /**
     * The Timer thread is a daemon named after this fragment. The first run comes after 30 * 1000
     * = 30000 ms and repeats every 30000 ms.
     */
    private fun startRefreshTimer(){
        val timer = Timer("$this refresh", true)
        timer.scheduleAtFixedRate(object: TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the port check is posted to the
                // main looper before touching the view model.
                Handler(Looper.getMainLooper()).post(Runnable { viewModel.checkPortStatus() })
            }

        }, 30 * 1000.toLong(), 30 * 1000.toLong())
        refreshTimer = timer
    }

    /**
     * Detaches the loading host's content on every result, success or error.
     */
    private fun onActivationUi(accountOrderState: AccountOrderState) {
        (activity as? LoadingHost)?.detachContent()
        when (accountOrderState) {
            is AccountOrderState.Success -> {
                // Tracking must be bound before order details, because it sets the orderStatus
                // that bindOrderDetails reads for button visibility and analytics.
                showOrderTracking(accountOrderState.accountOrder)
                bindOrderDetails(accountOrderState.accountOrder)
                bindPromoCodes(accountOrderState.accountOrder)
                bindPortCarrier(accountOrderState.accountOrder)
                GroupMembershipState.GroupMembership(
                    accountOrderState.accountOrder.groupMembershipDetails?.groupName ?: "",
                    accountOrderState.accountOrder.groupMembershipDetails?.groupMembershipState ?: ""
                )
                // Checks port status right away instead of waiting up to 30 seconds for the timer.
                viewModel.checkPortStatus()
            }

            is AccountOrderState.Error -> {
                // A redelivered error is skipped so the same error is not shown twice.
                if (accountOrderState.isRedelivered()) return
                showGeneralError(accountOrderState.error)
            }
        }
    }

    /**
     * Ready cancels the refresh timer, shows the bottom bar and wires the button to activation
     * confirmation; Error shows once; other states are ignored.
     */
    @SuppressLint("WrongConstant")
    private fun onActivationReadyUi(uiModel: ChecklistState) {
        Timber.d("[onActivationReadyUiModelChanged] uiModel=${uiModel}")

        when (uiModel) {
            is ChecklistState.Ready -> {
                refreshTimer?.cancel()
                bottomLayout.showView()
                gotToActivationButton.setClickListener { _, _ -> openActivationConfirmation() }
            }
            is ChecklistState.Error -> {
                if (uiModel.isRedelivered()) return
                showGeneralError(uiModel.error)
            }
            else -> {}
        }
    }

    /**
     * Idle and Dismissed change nothing. Errors show once and reveal the compatibility row. A
     * compatible device gets CompatibilityCheckRequired(false, "", url); an incompatible one gets
     * CompatibilityCheckRequired(true, message, url).
     */
    private fun onImeiEntryUi(uiModel: DeviceSetupResult) {
        Timber.d("[onImeiEntryUiModelChanged] uiModel=${uiModel}")

        when (uiModel) {
            DeviceSetupResult.Idle -> {
            }
            DeviceSetupResult.Dismissed -> {
            }
            is DeviceSetupResult.Error -> {
                if (uiModel.isRedelivered()) return
                showGeneralError(uiModel.error)
                checklistContainer.showDeviceCompatibility()
            }
            is DeviceSetupResult.Success -> {
                if (uiModel.isRedelivered()) return
                if(uiModel.deviceInfo.deviceCompatabilityState.isCompatible) {
                    checklistContainer.updateDeviceCompatibility(CompatibilityState.CompatibilityCheckRequired(false,"", uiModel.deviceInfo.compatibilityUrl))
                } else if(uiModel.deviceInfo.deviceCompatabilityState.isCompatible == false) {
                    Timber.d("ischeckCompitable False 1 $")
                    checklistContainer.updateDeviceCompatibility(CompatibilityState.CompatibilityCheckRequired(true, uiModel.deviceInfo.message, uiModel.deviceInfo.compatibilityUrl))
                } else {
                    Timber.e("ischeckCompitable Server Error")
                    checklistContainer.showDeviceCompatibility()
                }
            }
        }
    }

    /**
     * Redelivered values are dropped for every state before the branch, so a token launches the
     * drop-in only once.
     */
    private fun onSimEntryUi(uiModel: ClientTokenState) {
        if (uiModel.isRedelivered()) return
        when (uiModel) {
            is ClientTokenState.Error -> {
                showGeneralError(uiModel.error)
            }
            is ClientTokenState.ClientTokenInfo -> {
                launchBraintree(uiModel.clientToken)
            }
            // An Empty token state leads to the active user screen instead of payment.
            ClientTokenState.Empty -> {
                openActiveUser()
            }
        }
    }

    /**
     * Success is not checked for redelivery; the activity-scoped flag is what stops a repeated
     * PORTING_ISSUE from showing a second dialog.
     */
    private fun onPortStatusUi(uiModel: PortStatusState) {

        when (uiModel) {
            is PortStatusState.Success -> {
                val portStatusModel = uiModel as PortStatusState.Success
                when (portStatusModel.portStatus.statusType) {
                    PortStatusType.PORTING_ISSUE -> {
                        if (!activityViewModel.isPortIssueDialogShown()) {
                            // The flag is set before the dialog is built, so it stays set even
                            // when the host is not a MainTabActivity and no dialog appears.
                            activityViewModel.setPortIssueDialogShown(true)
                            val dialogInfo = PortErrorDialogFactory.getDialogInfo(
                                portStatusModel.portStatus, appContext)
                            (activity as? MainTabActivity)?.let {
                                val builder = MessageDialogFragment.Builder(it)
                                builder.setTitleRes(dialogInfo.title)
                                // Description and retries-left text are joined with a blank line
                                // between them.
                                builder.setMessage("${dialogInfo.description}\n\n${dialogInfo.retriesLeft}")
                                builder.setPositiveRes(dialogInfo.positiveButton)
                                builder.setNegativeRes(dialogInfo.negativeButton)
                                builder.setType(dialogInfo.type)
                                builder.build().showForActivity(it, dialogInfo.tag)
                            }
                        }
                    }
                    else -> {}
                }
                // Any status other than PORTING_ISSUE clears the flag, so a later issue shows a
                // fresh dialog.
                if (portStatusModel.portStatus.statusType != PortStatusType.PORTING_ISSUE) {
                    activityViewModel.setPortIssueDialogShown(false)
                }
            }
            is PortStatusState.Error -> {
                if (uiModel.isRedelivered()) return
                showGeneralError(uiModel.error)
            }

        }
    }

    /**
     * Success and Error skip redelivered values; Empty always routes to the prospective landing
     * screen.
     */
    private fun onOrderUi(uiModel: AccountState) {
        when (uiModel) {
            is AccountState.Success -> {
                if (uiModel.isRedelivered()) return
                bindWelcomeMessage(uiModel.account)
                bindPaymentMethod(uiModel.paymentMethodTransformer)
                bindSimStatus(uiModel.account)
                bindSimTypeChecklist(uiModel.account)
            }
            is AccountState.Error -> {
                if (uiModel.isRedelivered()) return
                showGeneralError(uiModel.error)
            }
            is AccountState.Empty -> {
                openProspectiveLanding()
            }
        }
    }

    /**
     * Takes carrier instructions from the first order, or the empty default when there is no order
     * or no instructions, and stores port info with only the selected carrier set; the PIN and
     * account recovery screens read it back.
     */
    private fun bindPortCarrier(accountOrder: AccountOrder) {
        val portCarrierInstruction = accountOrder.orders.firstOrNull()?.carrierInstructions?:
            PortCarrierInfoDefaults.empty

        activityViewModel.setPortInfo(
            PortEmptyDefaults.empty.copy(selectedPortCarrier = portCarrierInstruction)
        )
    }

    /**
     * A null promo list hides the container; a non-null list, even an empty one, shows it and
     * rebuilds one row per promo.
     */
    private fun bindPromoCodes(accountOrder: AccountOrder) {
        val appliedListPromo = accountOrder.appliedListPromo
        if (appliedListPromo != null) {
            promoContainer.visibility = View.VISIBLE
            // Clearing first keeps repeated order updates from adding duplicate rows.
            preActivePromoList.removeAllViews()
            for (appliedPromo in appliedListPromo) {
                val view =
                    layoutInflater.inflate(R.layout.template_cart_promo, null)
                val promoTitleView = view.findViewById<TextView>(R.id.cartPromoTitle)
                promoTitleView.text = appliedPromo.promoName?: ""
                preActivePromoList.addView(view)
                val desc = view.findViewById<TextView>(R.id.cartPromoDesc)
                val type = appliedPromo.type
                if (type != null) {
                    // A type containing "Service", in any case, always shows promotionalSubName.
                    // Any other type, or a null type, shows the redemption HTML when a code exists
                    // and promotionalSubName otherwise.
                    if (!type.contains("Service", true)) {
                        val redemptionCode = appliedPromo.redemptionCode
                        if (redemptionCode != null) {
                            desc.setHtmlTextViewContent(
                                buildPromoHtml(
                                    redemptionCode,
                                    appliedPromo.promotionRedemptionLink
                                )
                            )
                        } else {
                            desc.text = appliedPromo.promotionalSubName
                        }
                    }
                    else {
                        desc.text = appliedPromo.promotionalSubName
                    }
                }
                else {
                    val redemptionCode = appliedPromo.redemptionCode
                    if (redemptionCode != null) {
                        desc.setHtmlTextViewContent(
                            buildPromoHtml(
                                redemptionCode,
                                appliedPromo.promotionRedemptionLink
                            )
                        )
                    } else {
                        desc.text = appliedPromo.promotionalSubName
                    }
                }
                val promoImage = view.findViewById<ImageView>(R.id.cartPromoImage)
                val imageUrl = appliedPromo.imageUrl
                if (imageUrl != null) {
                    promoImage.showView()
                    // Image URLs are relative and get the environment base prepended; promos
                    // without one hide the image.
                    promoImage.loadImageFromUrl(viewModel.getEnvironment()+imageUrl)
                } else {
                    promoImage.hideView()
                }
            }
        } else {
            promoContainer.visibility = View.GONE
        }
    }

    /**
     * Only the first order is shown.
     */
    private fun bindOrderDetails(accountOrder: AccountOrder) {
        val order = accountOrder.orders.firstOrNull()
        trackingUrl = order?.shipmentTrackingUrl
        orderId = order?.orderNumber
        // Needs trackingUrl and a status that is neither ORDERED nor DELIVERED. With a URL,
        // SHIPPED shows the button, and so does NONE when tracking is hidden.
        if (trackingUrl != null &&
            (orderStatus != ShippingStatus.ORDERED && orderStatus != ShippingStatus.DELIVERED)){
            trackPackageButton.showView()
        } else {
            trackPackageButton.hideView()
        }
        if(orderId==null) packageChevron.hideView() else packageChevron.showView()
        // Device purchases show the first handset item with color and storage on two lines. BYOD
        // shows the first SIM item and hides the description. UNKNOWN hides the whole order block.
        // A null or other type leaves the views as they were.
        when(order?.purchaseType) {
            AcquisitionType.DEVICE_PURCHASE -> {
                packageType = ""
                val item = order.items?.firstOrNull { it.family == OrderItemType.HANDSET }
                item?.let { it ->
                    packageTitle.text = item.name
                    packageDescription.text = item.color + "\n" + item.storage
                    packageIconBYOD.hideView()
                    if (item.imageUrl != null) {
                        // Remote images go through buildDeviceUrl with the environment repository;
                        // without one a bundled drawable is used.
                        packageIcon.loadImageFromUrl(item.imageUrl?.let { DateFormatter.buildDeviceUrl(environmentRepository,it)})
                    } else {
                        packageIcon.setImageResource(R.drawable.ic_yahoo)
                    }
                }
            }
            AcquisitionType.BYOD -> {
                packageType = "byod"
                val item = order.items?.firstOrNull { it.family == OrderItemType.SIM }
                item?.let {
                    packageTitle.text = item.name
                    packageIcon.hideView()
                    packageIconBYOD.showView()
                    if (item.imageUrl != null) {
                        packageIconBYOD.loadImageFromUrl(item.imageUrl?.let { DateFormatter.buildDeviceUrl(environmentRepository,it)})
                    } else {
                        packageIconBYOD.setImageResource(R.drawable.harmony_sim_image)
                    }
                    packageDescription.hideView()
                }
            }
            AcquisitionType.UNKNOWN -> {
                packageType = ""
                orderDetailsContainer.hideView()
            }
            else -> {}
        }
        // Logs the current order status as a "link" event with packageType; other statuses log
        // nothing.
        when(orderStatus) {
            ShippingStatus.ORDERED -> analyticsManager.get().trackError("link","We are processing your order","home",packageType,"preactive")

            ShippingStatus.SHIPPED -> analyticsManager.get().trackError("link","Your oder is on its way","home",packageType,"preactive")

            ShippingStatus.OUT_FOR_DELIVERY -> analyticsManager.get().trackError("link","Your order is out for delivery","home",packageType,"preactive")
            ShippingStatus.DELIVERED -> analyticsManager.get().trackError("link","Order has been delivered","home",packageType,"preactive")
            else -> {}
        }
    }

    /**
     * A synthetic view lookup can return null, so nothing happens when the subtext view is
     * missing. A known payment type gets the darker neutral90 text, otherwise neutral60.
     */
    private fun bindPaymentMethod(paymentMethodTransformer: PaymentTypeText) {
        if (paymentMethodSubtext != null) {
            if (paymentMethodTransformer.hasPaymentType) {
                paymentMethodSubtext.setTextColor(ContextCompat.getColor(paymentMethodSubtext.context, R.color.neutral90))
            } else {
                paymentMethodSubtext.setTextColor(ContextCompat.getColor(paymentMethodSubtext.context, R.color.neutral60))
            }
            paymentMethodSubtext.text = paymentMethodTransformer.detailText
        }
    }

    /**
     * Cold SIM hides orderStatusContainer; any other type shows orderTrackerContainer. Each branch
     * touches only its own view.
     */
    private fun bindSimStatus(account: Account) {
        if (SimType.findBySimType(account.simType) == SimType.COLD_SIM_TYPE) {
            orderStatusContainer.hideView()
        } else {
            orderTrackerContainer.showView()
        }
    }

    /**
     * A null account leaves the existing welcome text in place.
     */
    private fun bindWelcomeMessage(it: Account?) {
        if(it != null) {
            val title = getString(R.string.pre_active_landing_welcome_title_format, it.firstName)
            welcomeMessage.text = title
        }
    }

    /**
     * Steps are drawn only when the track-status toggle is on and the list is non-empty; otherwise
     * the details block is hidden. The shipping address is set in both cases.
     */
    private fun showOrderTracking(accountOrder: AccountOrder) {
        val trackInfoList = accountOrder.trackInfo
        if(viewModel.isTrackStatusToggleEnabled() && trackInfoList!=null && trackInfoList.size>0) {
            orderStatusDetails.visibility = View.VISIBLE
            val orderDate = accountOrder.orders.firstOrNull()?.orderDate
            orderStatusFlow.removeAllViews()
            // Each step gets a fresh row; the delivered row hides its connector line, as it is the
            // last step.
            for (trackInfo in trackInfoList) {
                val view = layoutInflater.inflate(R.layout.order_status_line_item, null)
                orderStatusFlow.addView(view)
                val markImage = view.findViewById<ImageView>(R.id.statusMarkImage)
                val flowImage = view.findViewById<ImageView>(R.id.orderItemFlowImage)
                if (trackInfo.shippingStatus == ShippingStatus.DELIVERED) flowImage.hideView()
                var markStr: String? = trackInfo.orderStatus
                // The ordered step gets the order date appended and trimmed: "Ordered" with date D
                // gives "Ordered D", and with no date gives "Ordered".
                if(trackInfo.shippingStatus == ShippingStatus.ORDERED){
                    markStr = "$markStr ${orderDate ?: ""}"
                    markStr = markStr.trim()
                }
                view.findViewById<TextView>(R.id.statusTitle).text = markStr
                // Active steps get the checked mark and solid line and update orderStatus, so the
                // last active step in the list wins.
                if (trackInfo.active) {
                    orderStatus = trackInfo.shippingStatus
                    markImage.setImageResource(R.drawable.circle_option_checked)
                    flowImage.setImageResource(R.drawable.vertical_solid_line_blue)
                } else {
                    markImage.setImageResource(R.drawable.circle_option_empty)
                    flowImage.setImageResource(R.drawable.vertical_dotted_line)
                }

                // Header text and description are shared views, so a later step with non-empty
                // text overwrites an earlier one.
                if (!TextUtils.isEmpty(trackInfo.deliveryheaderText)) {
                    deliveryHeaderText.text = trackInfo.deliveryheaderText
                }
                if (!TextUtils.isEmpty(trackInfo.deliveryDesc)) {
                    deliveryHeaderDescription.showView()
                    deliveryHeaderDescription.text = trackInfo.deliveryDesc
                }
            }

        } else {
            orderStatusDetails.visibility = View.GONE
        }
        // Formats the address even when tracking is hidden; an all-blank address clears the text.
        val address = accountOrder.shippingAddress
        shippingAddress.text = formatShippingAddress(address)
    }
}

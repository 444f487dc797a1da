/*
 * Renders the home screen for an active account: a greeting, a referral or group-pay section, and
 * a device card whose content follows a sealed DeviceUpdateState. Data comes from two view models:
 * an activity-scoped landing model shared with other fragments of the same activity, and a
 * fragment-scoped home model that is asked for return status on every resume. initViews routes
 * five LiveData streams to render or handler methods, and releaseViews removes the same five. The
 * group, label and details handlers drive the host activity's loader when it implements
 * LoadingHost, and two of them navigate to a flow template fragment on success. Several handlers
 * return early on an isRedelivered value, so a redelivered state causes no view change, snackbar
 * or navigation.
 */
package com.mirodor.flagship.account.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ui.home.ViewIds
import app.device.upgrade.DeviceReturnFragment
import app.factory.FlowTemplateFragment2
import com.airbnb.lottie.LottieAnimationView
import com.mirodor.flagship.core.annotation.TealiumPage
import com.mirodor.flagship.core.model.NafResponseUIModel
import com.mirodor.flagship.core.model.ViewLinkThrottler
import com.mirodor.flagship.core.swrve.EngagementListener
import com.mirodor.flagship.core.swrve.event.SwrveEvent
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.PDFViewerActivity
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.PaddingMode
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.loadImage
import com.mirodor.flagship.core.util.KeyboardUtils
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.mirodor.flagship.core.util.underlineWithClickHandling
import com.mirodor.flagship.order.model.OrderHoldReason
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Tealium page-view metadata for this screen; flowName is left empty.
 */
@TealiumPage(
        flowName = "",
        pageName = "home_active",
        tealiumEvent = "pageview"
)
class ActiveHomeFragment : BaseFragment() {

    /**
     * Assigned in onFragmentAttached from the activity scope, so any use before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ActiveLandingViewModel

    /**
     * Public lateinit with no assignment in this class, so it has to be set from outside before
     * onFragmentCreated runs, or the HomeScreen event call throws.
     */
    lateinit var swrveEventManager: EngagementListener

    /**
     * Scoped to this fragment, unlike viewModel, and built on first access with the same
     * viewModelFactory, which must already be available at that point.
     */
    private val homeviewModel: ActiveHomeViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ActiveHomeViewModel::class.java)
    }


    override fun onFragmentAttached(context: Context) {
        // requireActivity means the fragment must be attached; every caller asking the same
        // activity for ActiveLandingViewModel gets this same instance.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ActiveLandingViewModel::class.java)
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        // Sent once per fragment creation, not per resume, so a recreated fragment sends it again.
        swrveEventManager.onEvent(SwrveEvent.HomeScreen)
    }

    override fun onFragmentResumed() {
        // Runs on every resume, so the device card is re-queried each time the screen comes back;
        // the result arrives through the state observer registered in initViews.
        homeviewModel.getReturnStatus()
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(undoAction = CloseButtonStyle.NONE)
        initLayout()
    }

    override fun releaseViews() {
        // Keep this list matching the observers added in initViews, one for one.
        viewModel.landingUiModel.removeObservers(this)
        viewModel.groupLandingUiModel.removeObservers(this)
        homeviewModel.state.removeObservers(this)
        viewModel.printLabelUiModel.removeObservers(this)
        viewModel.viewDetailsFlowUiModel.removeObservers(this)
    }

    override fun getScrollMode(): PaddingMode {
        return PaddingMode.HEIGHT
    }

    override fun getScrollView(): View? {
        // Returns null while the fragment has no view, such as before onViewReady.
        return view?.findViewById<NestedScrollView>(ViewIds.mainScrollview)
    }

    override fun getScrollTargetId(): Int {
        return R.id.toolbarPadView
    }

    override fun initViews() {
        // Each stream has its own handler: landing data, group landing, device state, print label
        // and view-details flow, in that order.
        viewModel.landingUiModel.observe(this, Observer { renderUiModel(it) })
        viewModel.groupLandingUiModel.observe(this, Observer { handleSubmitState(it) })
        homeviewModel.state.observe(this, Observer { renderDeviceUpgradeState(it) })
        viewModel.printLabelUiModel.observe(this, Observer { handleLabelState(it) })
        viewModel.viewDetailsFlowUiModel.observe(this, Observer {
            handleNafResponse(it)
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.home_tab_layout_active
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /* ***************************************************************************************************
     * Private API
     * ***************************************************************************************************/

    private fun renderDeviceUpgradeState(state: DeviceUpdateState) {

        // Redelivered states are dropped before any branch runs, so no view is touched for them.
        if(state.isRedelivered) return

        // Each branch only changes the views it names; anything an earlier state showed, such as
        // deviceGroup or the print-label link, keeps its visibility until some branch hides it.
        when (state) {
            is DeviceUpdateState.PendingState -> return

            is DeviceUpdateState.Error -> {
                // Only the loader is hidden here; title, text and button keep whatever an earlier
                // state set.
                requireView().findViewById<LottieAnimationView>(ViewIds.deviceReturnStatusLoading).hideView()
                showErrorSnackbar(state.error)
            }

            is DeviceUpdateState.InitialState -> {
                // Within this method the loader is hidden again only by the Error, ReturnDevice
                // and DeviceReceived branches.
                requireView().findViewById<LottieAnimationView>(ViewIds.deviceReturnStatusLoading).showView()
            }

            is DeviceUpdateState.CancelledState -> {
                // These are the four views that showDeviceUpgradeViews shows, so a later state
                // that calls it makes them visible again.
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).hideView()
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).hideView()
                requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).hideView()
                requireView().findViewById<View>(ViewIds.deviceUpgradeSep).hideView()
            }

            is DeviceUpdateState.DeviceUpdate -> {
                requireView().findViewById<TextView>(ViewIds.deviceDetails).text = state.name
                requireView().findViewById<TextView>(ViewIds.deviceColorStorage).text = state.colorStorage
                requireView().findViewById<ImageView>(ViewIds.deviceImage).loadImage(state.imageUrl, R.drawable.byod)
                // The group is revealed only after its text and image are filled in.
                requireView().findViewById<Group>(ViewIds.deviceGroup).showView()

            }

            is DeviceUpdateState.ShippingAddressUpdate -> {
                requireView().findViewById<TextView>(ViewIds.deviceShippingName).text = state.name
                requireView().findViewById<TextView>(ViewIds.deviceShippingLine1).text = state.address.shippingStreet
                // For city "Austin", state "TX" and zip "78701" this line reads "Austin, TX
                // 78701".
                requireView().findViewById<TextView>(ViewIds.deviceShippingLine2).text = "${state.address.city}, ${state.address.state} ${state.address.zip}"
                requireView().findViewById<Group>(ViewIds.deviceShippingGroup).showView()
            }

            is DeviceUpdateState.EmptyState -> {
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.pre_active_landing_home_order_title)
                // Order matters: showDeviceUpgradeViews shows all four views, and the two hides
                // that follow leave only title and separator visible.
                showDeviceUpgradeViews()
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).hideView()
                requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).hideView()
            }

            is DeviceUpdateState.OrderOnWayWithShipping -> {
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.pre_active_landing_home_order_shipped_title)

                // A blank URL and a parse exception both yield null, which selects the else branch
                // below.
                val trackingUri = try {
                    if (!state.trackingUrl.isBlank()) Uri.parse(state.trackingUrl) else null
                } catch (e: Exception) {
                    Timber.e(e, "Could not parse tracking Url")
                    null
                }

                if (trackingUri != null) {
                    requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).text = getString(R.string.track_order_layout_order_subtext)

                    val cta = requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta)
                    cta.text = getString(R.string.pre_active_landing_track_package_button)
                    // The listener captures trackingUri; if no installed app handles ACTION_VIEW
                    // for it, startActivity throws and the catch below logs and shows a snackbar.
                    cta.throttleClicks(schedulerProvider) { _, _ ->
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, trackingUri))
                        } catch (e: Exception) {
                            Timber.e(e, "Could not find app to open tracking url")
                            showSnackbar(R.string.device_upgrade_tracking_error)
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).hideView()
                    requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).hideView()
                }

                showDeviceUpgradeViews()
            }

            is DeviceUpdateState.IdleState -> {
                // Delivered state: the button opens the device return flow and the print-label
                // link is revealed.
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.pre_active_landing_home_order_delivered_title)
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).text = getString(R.string.pre_active_landing_home_order_delivered_subtext)

                requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).text = getString(R.string.home_return_device_cta)
                requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).throttleClicks(schedulerProvider) { _, _ ->
                    dispatchAction(NavigationAction(DeviceReturnFragment.create()))
                }

                showDeviceUpgradeViews()

                requireView().findViewById<TextView>(ViewIds.txtPrintReturnLabel).showView()
                // getPrintLabel's result comes back through printLabelUiModel to handleLabelState,
                // which drives the loader and opens the PDF.
                requireView().findViewById<TextView>(ViewIds.txtPrintReturnLabel).setDebouncedClickListener {
                    viewModel.getPrintLabel()
                }
            }

            is DeviceUpdateState.ReturnDevice -> {
                // Same layout as IdleState, except the loader is hidden and the title is formatted
                // with the device name.
                requireView().findViewById<LottieAnimationView>(ViewIds.deviceReturnStatusLoading).hideView()
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.pre_active_landing_home_return_order_title, state.deviceName)
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).text = getString(R.string.pre_active_landing_home_order_delivered_subtext)

                requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).text = getString(R.string.home_return_device_cta)
                requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).throttleClicks(schedulerProvider) { _, _ ->
                    dispatchAction(NavigationAction(DeviceReturnFragment.create()))
                }

                showDeviceUpgradeViews()

                requireView().findViewById<TextView>(ViewIds.txtPrintReturnLabel).showView()
                requireView().findViewById<TextView>(ViewIds.txtPrintReturnLabel).setDebouncedClickListener {
                    viewModel.getPrintLabel()
                }
            }

            is DeviceUpdateState.DeviceReceived -> {
                requireView().findViewById<LottieAnimationView>(ViewIds.deviceReturnStatusLoading).hideView()
                // NONE, ANTI_THEFT and DAMAGE share the evaluation title and a View Details button
                // calling loadViewDetailsFlow, whose result reaches handleNafResponse; PENDING
                // hides the button; any other condition changes nothing beyond hiding the loader.
                when(state.condition){
                    OrderHoldReason.NONE ->{
                        requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.evaluation_title)
                        requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).text = getString(R.string.no_issue_evaluation_sub_title)
                        requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).text = getString(R.string.view_details)
                        showDeviceUpgradeViews()

                        requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).throttleClicks(schedulerProvider) { _, _ ->
                            viewModel.loadViewDetailsFlow()
                        }
                    }
                    OrderHoldReason.ANTI_THEFT -> {
                        requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.evaluation_title)
                        // state.data is formatted into the sub-title; each tapped link in the
                        // resulting HTML is opened with an ACTION_VIEW intent built from that
                        // link's url.
                        val text = getString(R.string.fmi_evaluation_sub_title, state.data)
                        requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).applyClickableHtml(text) {
                            val action = Intent(Intent.ACTION_VIEW).setData(Uri.parse(it.url))
                            startActivity(action)
                        }
                        requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).text = getString(R.string.view_details)
                        showDeviceUpgradeViews()

                        requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).throttleClicks(schedulerProvider) { _, _ ->
                            viewModel.loadViewDetailsFlow()
                        }
                    }
                    OrderHoldReason.DAMAGE -> {
                        requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.evaluation_title)
                        requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).text = getString(R.string.damaged_evaluation_sub_title)
                        requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).text = getString(R.string.view_details)
                        showDeviceUpgradeViews()

                        requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).throttleClicks(schedulerProvider) { _, _ ->
                            viewModel.loadViewDetailsFlow()
                        }
                    }
                    OrderHoldReason.PENDING -> {
                        requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.pre_active_landing_home_order_received_title)
                        requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).text = getString(R.string.pre_active_landing_home_order_received_subtext)
                        showDeviceUpgradeViews()
                        // Hidden after showDeviceUpgradeViews so the button ends hidden while
                        // title and text stay visible.
                        requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).hideView()
                    }
                    else -> {}
                }
            }

            is DeviceUpdateState.DeviceLoanPaid -> {
                // Title carries the device name; text and button are hidden after the shared show
                // call, leaving title and separator.
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).text = getString(R.string.pre_active_landing_home_loan_paid_title, state.deviceName)
                showDeviceUpgradeViews()
                requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).hideView()
                requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).hideView()
            }
        }
    }

    /**
     * Handles the group landing result started by loadGroupLanding in initLayout. EmptyState
     * clears the loader, Error removes it and shows a snackbar, Success removes it and navigates
     * to a flow template built from the response.
     */
    private fun handleSubmitState(state: ViewState) {
        if (state.isRedelivered) return
        when (state) {
            is ViewState.EmptyState -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is ViewState.Error -> {
                (activity as? LoadingHost)?.detachContent()
                showErrorSnackbar(state.error)
            }
            is ViewState.Success -> {
                (activity as? LoadingHost)?.detachContent()
                // With isAccountScreen set the loader is still removed, but this screen does not
                // navigate.
                if (state.isAccountScreen) return
                dispatchAction(NavigationAction(FlowTemplateFragment2.create(state.response)))
            }
        }
    }

    /**
     * Handles the print-label request from the device card; each non-idle branch removes the
     * loader before reacting.
     */
    private fun handleLabelState(state: ResponseUiState) {
        if (state.isRedelivered) return
        when (state) {
            is ResponseUiState.IdleState -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }

            is ResponseUiState.ErrorState -> {
                (activity as? LoadingHost)?.detachContent()
                showErrorSnackbar(state.error)
            }

            is ResponseUiState.DismissedState -> {
                (activity as? LoadingHost)?.detachContent()
                // Shows the generic error message, not an error carried by the state.
                showSnackbarText(getString(R.string.general_error_message))
            }

            is ResponseUiState.SuccessState -> {
                (activity as? LoadingHost)?.detachContent()
                // Guards getExternalFilesDir and requireContext below, both of which need an
                // attached activity.
                if (activity != null) {
                    // The path is the app-specific external files directory with the
                    // print_label_pdf_extension string appended by plain concatenation, so that
                    // resource has to supply any separator.
                    val returnLabelPdfFilePath = activity?.getExternalFilesDir(null)?.path + resources.getString(R.string.print_label_pdf_extension)
                    // The write is called before the viewer starts, and the viewer intent is built
                    // without the file path.
                    viewModel.writeResponseBodyToFile(state.response, returnLabelPdfFilePath)
                    val pdfViewerIntent = PDFViewerActivity.createIntent(requireContext())
                    startActivity(pdfViewerIntent)
                }
            }
        }
    }

    private fun renderUiModel(state: LandingState) {
        Timber.d("[onUiModelChanged] uiModel=$state")
        when (state) {
            is LandingState.LandingInfo -> {
                // Fills the greeting and referral section from the landing data, then hides the
                // soft keyboard.
                showGreeting(state.firstName)
                showReferralSection(state.referralCode)

                KeyboardUtils.hideKeyboard(this)
            }

            else -> {
                // Any other landing state clears the greeting and, via the null code, hides the
                // referral container.
                showGreeting("")
                showReferralSection(null)
            }
        }
    }

    /**
     * Handles the view-details flow requested by the View Details button; Success navigates to a
     * flow template built from the response, the same target as group-landing success.
     */
    private fun handleNafResponse(model: NafResponseUIModel) {
        if (model.isRedelivered) return

        when (model) {
            is NafResponseUIModel.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is NafResponseUIModel.Error -> {
                (activity as? LoadingHost)?.detachContent()
                showErrorSnackbar(model.error)
            }
            is NafResponseUIModel.Success -> {
                (activity as? LoadingHost)?.detachContent()
                dispatchAction(NavigationAction(FlowTemplateFragment2.create(model.response)))
            }
        }
    }


    private fun shareLink(code: String) {
        Timber.d("[shareLink] code=$code")
        // Does nothing when the fragment is detached; the chooser is created with no title.
        context?.let {
            val shareIntent = viewModel.createShareIntent(it, code)
            startActivity(Intent.createChooser(shareIntent, null))
        }
    }

    /**
     * Shows all four device card views; branches wanting fewer hide the extras after calling this.
     */
    private fun showDeviceUpgradeViews(){
        requireView().findViewById<TextView>(ViewIds.deviceUpgradeTitle).showView()
        requireView().findViewById<TextView>(ViewIds.deviceUpgradeText).showView()
        requireView().findViewById<LoadingButton>(ViewIds.deviceUpgradeCta).showView()
        requireView().findViewById<View>(ViewIds.deviceUpgradeSep).showView()
    }


    private fun showGreeting(firstName: String) {
        // An empty name gives a blank greeting; otherwise the name is formatted into the
        // active_landing_account_username string.
        requireView().findViewById<TextView>(ViewIds.hiThereMessage).text = if (firstName.isNotEmpty()) {
            String.format(getString(R.string.active_landing_account_username), firstName)
        } else {
            ""
        }
    }

    private fun showReferralSection(referralCode: String?) {
        // A null or blank code, or either button missing from the layout, hides the whole referral
        // container and stops here.
        if (referralCode == null || referralCode.isBlank() || requireView().findViewById<Button>(ViewIds.referralShareButton) == null || requireView().findViewById<Button>(ViewIds.referralStatButton) == null) {
            requireView().findViewById<View>(ViewIds.referralContainerHome).hideView()
            return
        }

        // This method only ever hides referralContainerHome, so it can narrow the visibility
        // chosen in initLayout but never widen it.
        if (viewModel.isReferralsEnabled()) {
            requireView().findViewById<Button>(ViewIds.referralShareButton).styleAsPrimaryButton()
            // Two format arguments: the spread-the-word share text and the referral code.
            requireView().findViewById<Button>(ViewIds.referralShareButton).text = getString(R.string.active_landing_referral_share, getString(R.string.active_landing_spread_word_share), referralCode)
            // Taps are throttled and tracked as share_referral_code; the share only runs while a
            // context is present.
            requireView().findViewById<Button>(ViewIds.referralShareButton).throttleAndTrackEvents(tealiumEvent = "share_referral_code", linkLocation = "") {
                if (context != null) {
                    shareLink(referralCode)
                }
            }

            // Tracked as view_stats; opens the referral stats screen only while a context is
            // present.
            requireView().findViewById<Button>(ViewIds.referralStatButton).throttleAndTrackEvents(tealiumEvent = "view_stats") {
                context?.let {
                    startActivityWithTransition(SpreadTheWordActivity.create(it))
                }
            }
        } else {
            requireView().findViewById<View>(ViewIds.referralContainerHome).hideView()
        }
    }

    private fun initLayout() {
        // The throttler is built with getDisposables() and the scheduler provider; its body runs
        // once per accepted tap of the terms link.
        val throttle = ViewLinkThrottler(getDisposables(), schedulerProvider) {
            Timber.d("[termsAndConditionsButtonClick] Terms and Conditions link clicked.")
            val currentContext = context
            trackEvent(tealiumEvent = "terms_and_conditions", linkLocation = "")
            currentContext?.let {
                // The terms URL is built by the landing view model from the
                // referral_terms_and_conds string.
                startActivityWithTransition(WebViewActivity.createIntent(it, viewModel.buildEnvironmentUrl(getString(R.string.referral_terms_and_conds))))
            }
        }
        requireView().findViewById<TextView>(ViewIds.termsAndConditionsButton)
                .underlineWithClickHandling(throttle::throttle)

        // Groups take priority: with both flags on, the party-pay container shows and the referral
        // container is hidden.
        if (viewModel.isGroupsEnabled()) {
            requireView().findViewById<View>(ViewIds.partyPayContainerHome).showView()
            requireView().findViewById<View>(ViewIds.referralContainerHome).hideView()
        } else if (viewModel.isReferralsEnabled()){
            requireView().findViewById<View>(ViewIds.partyPayContainerHome).hideView()
            requireView().findViewById<View>(ViewIds.referralContainerHome).showView()
        } else{
            requireView().findViewById<View>(ViewIds.partyPayContainerHome).hideView()
            requireView().findViewById<View>(ViewIds.referralContainerHome).hideView()
        }

        // The social container is only ever hidden here, never shown.
        if (!viewModel.isSocialShareEnabled()) requireView().findViewById<View>(ViewIds.socialContainer).hideView()

        requireView().findViewById<Button>(ViewIds.referralShareButton).styleAsPrimaryButton()
        val partyPayContainerHome = requireView().findViewById<View>(ViewIds.partyPayContainerHome)
        // The group landing result arrives through groupLandingUiModel to handleSubmitState.
        partyPayContainerHome.findViewById<Button>(ViewIds.learnMoreButton).setOnClickListener {
            viewModel.loadGroupLanding(false)
        }
    }

    /* ***************************************************************************************************
     * Creator
     * ***************************************************************************************************/

    companion object Creator {
        /**
         * Returns a new instance with no arguments; all data comes from the view models.
         */
        fun create(): Fragment {
            return ActiveHomeFragment()
        }
    }
}

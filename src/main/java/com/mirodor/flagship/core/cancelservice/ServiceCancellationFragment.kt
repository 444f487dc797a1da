/*
 * Runs the screen where a customer confirms a service cancellation. It loads the termination
 * dates, lists the conditions and keeps the submit button disabled until three checkboxes are
 * ticked; submitting goes through the cancellation view model. It also offers live chat with care,
 * driven by the care view model's chat states and the chat SDK's session callbacks. Both view
 * models are fetched with this fragment as owner and are observed from the view callbacks. Most
 * outcomes are reported through sendAnalyticsEvent. Observers are removed again in releaseViews.
 */
package com.mirodor.flagship.core.cancelservice

import android.os.Bundle
import android.text.style.URLSpan
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.salesforce.android.chat.core.SessionInfoListener
import com.salesforce.android.chat.core.SessionStateListener
import com.salesforce.android.chat.core.model.AgentInformation
import com.salesforce.android.chat.core.model.AvailabilityState
import com.salesforce.android.chat.core.model.ChatEndReason
import com.salesforce.android.chat.core.model.ChatFooterMenu
import com.salesforce.android.chat.core.model.ChatMessage
import com.salesforce.android.chat.core.model.ChatSessionInfo
import com.salesforce.android.chat.core.model.ChatSessionState
import com.salesforce.android.chat.core.model.ChatWindowButtonMenu
import com.salesforce.android.chat.core.model.ChatWindowMenu
import com.salesforce.android.chat.ui.ChatEventListener
import com.mirodor.flagship.account.ui.EditAccountFragment
import com.mirodor.flagship.account.ui.ActiveUserActivity
import com.mirodor.flagship.care.ui.CareOverviewViewModel
import com.mirodor.flagship.care.ui.ChatState
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.events.PageEvent
import com.mirodor.flagship.core.group.ui.TerminationServiceConfirmationDialog
import com.mirodor.flagship.core.model.UrlSpanLinkThrottler
import com.mirodor.flagship.core.service.model.CancelServiceRequestDTO
import com.mirodor.flagship.core.service.model.TerminationDateDTO
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.AnimationSpec
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.ui.composition.StackAction
import com.mirodor.flagship.core.ui.composition.TransitionType
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.core.util.applyClickableHtml
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.wrapInHtmlLink
import com.yahoo.harmony.R
import kotlinx.android.synthetic.main.termination_service_cancellation.*
import timber.log.Timber

class ServiceCancellationFragment : BaseFragment(),
        SessionStateListener,
        SessionInfoListener,
        CompoundButton.OnCheckedChangeListener {

    // Kept in the arguments, so a fragment the system recreates still has them.
    private val customerName: String? get() = arguments?.getString(CUSTOMER_NAME)
    /**
     * Sent as the request's reason when the cancellation is submitted; null if newInstance got
     * null or the arguments are missing.
     */
    val serviceNumber: String? get() = arguments?.getString(SERVICE_NUMBER)
    /**
     * Sent as the request's feedback on submit; nullable for the same reasons as serviceNumber.
     */
    val serviceCode: String? get() = arguments?.getString(SERVICE_CODE)

    /**
     * Raw toString of the loaded due date, set in showTerminationConditions and sent with the
     * request; stays null if the dates never loaded or had no due date.
     */
    private var dueDateText: String? = null

    /**
     * Supplies the live chat states and the chat session calls (token, opt-in, session id, chat
     * URL).
     */
    private val viewModel: CareOverviewViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CareOverviewViewModel::class.java)
    }
    private val serviceViewModel: CancelServiceViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CancelServiceViewModel::class.java)
    }
    /**
     * Same class, same owner and same factory as serviceViewModel, so ViewModelProviders returns
     * the same instance; the two names only separate the termination-date state from the cancel
     * state.
     */
    private val terminationDateViewModel: CancelServiceViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CancelServiceViewModel::class.java)
    }

    override fun getLayoutResId(): Int = R.layout.termination_service_cancellation

    override fun getScrollView(): View? = scrollviewRequestCancellation

    override fun getScrollTargetId(): Int = R.id.serviceRequestCancellationLayout

    /**
     * Registers the cancel-state observer, which drives the loader, the error display and
     * navigation after submit.
     */
    override fun initViews() {
        serviceViewModel.cancelState.observe(this, Observer { uiModel ->
            handleUiModel(uiModel!!)
        })
    }

    private fun openPrivacyPolicy(span: URLSpan) {
        Timber.d("[privacyPolicyClicked] privacyPolicyDescription link clicked: ${span.url}")
        startActivity(context?.let { WebViewActivity.IntentBuilder.createIntent(it, span.url, getString(R.string.privacy_policy_webview_title)) })
    }

    private fun showNoAgentDialog() {
        (AlertDialog.Builder(requireActivity()).setMessage("No agent available").setCancelable(true).setTitle("Agent Availability").create()).show()
    }

    /**
     * External links are disallowed in this web view, unlike the terms and privacy pages opened
     * from the checkbox text.
     */
    private fun openWebPage(url: String) {
        val intent = WebViewActivity.IntentBuilder.createIntent(requireActivity(), url, allowExternalLinks = false)
        startActivity(intent)
    }

    private fun openTermsAndConditions(span: URLSpan) {
        Timber.d("[termsClicked] termsAndConditionsDescription link clicked: ${span.url}")
        startActivity(context?.let { WebViewActivity.IntentBuilder.createIntent(it, span.url, getString(R.string.terms_and_conditions_webview_title)) })
    }

    // Opens the terms or the privacy policy page, depending on which link was clicked
    private fun termsOrPrivacyPolicyClicked(span: URLSpan) {
        // The two links are built in initLayout with supportPhone and supportEmail as their URLs,
        // so matching on span.url routes each click to the right page. Any other URL is only
        // logged.
        when (span.url) {
            serviceViewModel.supportPhone -> openTermsAndConditions(span)
            serviceViewModel.supportEmail -> openPrivacyPolicy(span)
            else -> Timber.w("[termsOrPrivacyPolicyClicked] unknown url clicked: ${span.url}")
        }
    }

    /**
     * Appends one view per entry of the string array; nothing is cleared first, so each call adds
     * more rows. Example: with four entries, entry 0 becomes a row with the due date, entry 1 a
     * row with the termination date, and entries 2 and 3 plain text.
     */
    private fun showTerminationConditions(terminationInfo: TerminationDateDTO) {

        dueDateText = terminationInfo.currentDuedate?.toString()

        // Shown in the month-day-year format; a missing date becomes an empty value in the row
        // rather than skipping the row.
        val dueDate = if (terminationInfo.currentDuedate != null) DateFormats.formatLocalDateMdya(terminationInfo.currentDuedate!!.toLocalDate()) else ""

        val terminatesOn = terminationInfo.terminatesOn?.let { DateFormats.formatSimpleDate(it) } ?: ""

        val resources = activity?.resources?.getStringArray(R.array.service_termination_conditions)

        resources?.forEachIndexed { index, value ->
            when (index) {
                0 -> addConditionRow(value, dueDate)
                1 -> addConditionRow(value, terminatesOn)
                else -> addConditionText(value)
            }
        }
    }

    private fun addConditionText(text: String) {
        serviceTerminationConditions
                .addView((activity?.let { ServiceConditionsView(it) }).apply {
                    this?.setText(text)
                })
    }

    private fun addConditionRow(label: String, value: String) {
        serviceTerminationConditions
                .addView((activity?.let { ServiceConditionsView(it) }).apply {
                    this?.setFormattedText(label, value)
                })
    }

    private fun initLayout() {
        // Starts disabled; onCheckedChanged enables it only once all three checkboxes are ticked.
        serviceRequestCancellationButton.isEnabled = false

        serviceRequestCancellationButton.throttleClicks(schedulerProvider) { _, _ ->
            sendAnalyticsEvent("request_cancellation", "", "button")
            // Uses whatever dueDateText holds at click time, which is null if the termination
            // dates have not arrived yet.
            val requestDTO = CancelServiceRequestDTO(
                    terminationDueDate = dueDateText,
                    reason = serviceNumber,
                    feedback = serviceCode
            )
            serviceViewModel.submitCancelService(requestDTO)
        }

        serviceDontCancelButton.throttleClicks(schedulerProvider) { _, _ ->
            sendAnalyticsEvent("dont_cancel_my_service", "", "button")

            // Replaces the back stack root with the account edit screen, without animation, rather
            // than simply going back.
            dispatchAction(NavigationAction(EditAccountFragment.create(),
                    stackAction = StackAction.SetRoot, animation = AnimationSpec(TransitionType.NONE),
                    tag = "base"))

        }

        // The customer name fills the string's placeholder; a null name is formatted as the text
        // "null".
        serviceConditionCheckBox.text = context?.resources
                ?.getString(R.string.edit_profile_service_condition, customerName)

        val termsAndCondition = wrapInHtmlLink(
                text = getString(R.string.terms_and_conditions_webview_title),
                url = serviceViewModel.supportPhone
        )

        val privacyPolicy = wrapInHtmlLink(
                text = getString(R.string.billing_summary_privacy_policy_link_text),
                url = serviceViewModel.supportEmail
        )

        // The format string takes the two HTML links in order, terms first and privacy policy
        // second.
        val content = String.format(
                getString(R.string.edit_profile_service_agree_condition),
                termsAndCondition,
                privacyPolicy)

        // Throttles link taps so fast repeated taps do not open several web pages; its work is
        // tied to the fragment's disposables.
        val throttler = UrlSpanLinkThrottler(disposables, schedulerProvider, ::termsOrPrivacyPolicyClicked)

        serviceAgreeConditionCheckBox.applyClickableHtml(content, throttler::throttle)

        // One listener serves all three checkboxes, registered after their text is set.
        serviceConditionCheckBox.setOnCheckedChangeListener(this)
        serviceCancellationConditionCheckBox.setOnCheckedChangeListener(this)
        serviceAgreeConditionCheckBox.setOnCheckedChangeListener(this)
    }

    /**
     * Order matters: observers are attached before loadTerminationDate, and the layout, including
     * serviceTerminationConditions, is set up before the dates can be shown.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {

        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.empty_string)

        viewModel.liveChatUiModel.observe(this, Observer { uiModel ->
            handleLiveChatUiModel(uiModel!!)
        })

        val tracker = analyticsManagerProvider.get() as AnalyticsTracker
        val attributes = HashMap<String, String>()
        attributes[FlowTag.PAGE_NAME.tag] = "cancellation_still_want_to_submit"
        attributes[FlowTag.TEALIUM_EVENT.tag] = "pageview"
        tracker.trackScreen("pageview", attributes)

        terminationDateViewModel.terminationDateState.observe(this, Observer { uiModel ->
            handleCancelUiModel(uiModel!!)
        })

        initLayout()

        terminationDateViewModel.loadTerminationDate()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView) {
            serviceConditionCheckBox -> sendAnalyticsEvent("i_understand_clicked", "icon")
            serviceCancellationConditionCheckBox -> sendAnalyticsEvent("certain_services_condition_clicked", "icon")
            serviceAgreeConditionCheckBox -> sendAnalyticsEvent("terms_and_condition_clicked", "icon")
        }
        // Example: with two boxes ticked and the third unticked the result is false and the button
        // stays disabled; unticking any box disables it again.
        val serviceConditionChecked = serviceConditionCheckBox.isChecked && serviceCancellationConditionCheckBox.isChecked && serviceAgreeConditionCheckBox.isChecked
        serviceRequestCancellationButton.isEnabled = serviceConditionChecked
    }

    /**
     * The click listener is set whether or not the button is enabled. The source value is passed
     * on to onLiveChatClicked, which does not use it.
     */
    private fun updateChatButton(enabled: Boolean, source: String?) {
        if (enabled) {
            requestCancellationChatWithCareButton.enableViewTree(true)
        } else {
            requestCancellationChatWithCareButton.disableViewTree(true)
        }

        requestCancellationChatWithCareButton.setThrottledClickListener {

            sendAnalyticsEvent("chat_with_care", eventType = "text_link")
            onLiveChatClicked(source)
        }
    }

    private fun handleAvailability(state: AvailabilityState) {

        when (state.status) {
            AvailabilityState.Status.AgentsAvailable -> {
                requestCancellationChatWithCareButton.enableViewTree(true)
                // Replaces any earlier click listener; a tap requests a chat token and records a
                // chat page view.
                requestCancellationChatWithCareButton.setThrottledClickListener {
                    viewModel.loadChatToken()
                    // The cast throws if the host activity is not an ActiveUserActivity.
                    val protectedHomeActivity = activity as ActiveUserActivity
                    protectedHomeActivity.pageTrackerProvider.get().trackThirdPartyActivityView(PageEvent.ChatPage)
                }
            }
            // Disables the button and shows a dialog; any other status only disables the button.
            AvailabilityState.Status.NoAgentsAvailable -> {
                requestCancellationChatWithCareButton.disableViewTree(true)
                showNoAgentDialog()
            }
            else -> {
                requestCancellationChatWithCareButton.disableViewTree(true)
            }
        }
    }

    private fun onLiveChatClicked(source: String?) {
        Timber.d("[liveChatClick] Live Chat link clicked.")
        viewModel.loadChatToken()
    }

    /**
     * Each branch handles one chat state posted by the care view model; states that match no
     * branch are ignored.
     */
    private fun handleLiveChatUiModel(uiModel: ChatState) {
        Timber.d("[onLiveChatUiModelChanged] uiModel=$uiModel")

        when {

            // Idle is compared by equality, unlike the other branches, which match on type.
            uiModel == ChatState.Idle -> {
                updateChatButton(false, "")
            }
            uiModel is ChatState.LiveChatAvailability -> {
                handleAvailability(uiModel.status)
            }

            uiModel is ChatState.ServiceChat -> {

                viewModel.apply {
                    val client = uiModel.client
                    client.startChatSession(activity as FragmentActivity)
                }
            }

            uiModel is ChatState.AccountData -> {

                val activity = requireActivity()
                viewModel.apply {
                    // The fragment is passed twice, as the session state listener and as the
                    // session info listener, so the SDK calls onSessionStateChange and
                    // onSessionInfoReceived here.
                    startChat(activity, uiModel.user, uiModel.token, ChatEventHandler(), this@ServiceCancellationFragment, this@ServiceCancellationFragment)
                }
            }
            // Hands the received chat token back to the view model to load the opt-in state.
            uiModel is ChatState.SalesforceToken -> {

                viewModel.loadOptInState(uiModel.chatToken)

            }

            // Re-enables the chat button and opens the URL carried by the state.
            uiModel is ChatState.SessionEnded -> {
                requestCancellationChatWithCareButton.enableViewTree(true)
                openWebPage(uiModel.url)
            }

        }
    }

    /**
     * For Error and Success, the loader content is detached even when the state is redelivered,
     * but the error or the navigation happens only on first delivery, so returning to the screen
     * does not repeat them.
     */
    private fun handleUiModel(uiModel: CancelState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            is CancelState.IdleState -> {
            }
            is CancelState.LoadingState -> {

                val host = activity as? LoadingHost
                host?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)!!
            }
            is CancelState.Error -> {
                val host = activity as? LoadingHost
                host?.detachContent()
                if (uiModel.isRedelivered) return
                val error = uiModel.error
                showError(error)

            }
            is CancelState.SuccessState -> {
                val host = activity as? LoadingHost
                host?.detachContent()
                if (uiModel.isRedelivered) return
                // Opens the confirmation dialog, with an empty name if the argument was null.
                val action = NavigationAction(TerminationServiceConfirmationDialog.newInstance(customerName.orEmpty()))
                dispatchAction(action)
            }
        }
    }

    /**
     * Same pattern as handleUiModel, for the termination-date load.
     */
    private fun handleCancelUiModel(uiModel: TerminationState) {
        Timber.d("[onUiModelChanged] uiModel=$uiModel")

        when (uiModel) {
            is TerminationState.Initial -> {
            }
            is TerminationState.Loading -> {

                val host = activity as? LoadingHost
                host?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)!!
            }
            is TerminationState.Error -> {
                val host = activity as? LoadingHost
                host?.detachContent()
                if (uiModel.isRedelivered) return
                val error = uiModel.error
                showError(error)

            }
            is TerminationState.Success -> {
                val host = activity as? LoadingHost
                host?.detachContent()

                // Stops a redelivered Success from appending the condition rows a second time.
                if (uiModel.isRedelivered) return

                showTerminationConditions(uiModel.terminationInfo)
            }
        }
    }

    /**
     * Logs each session state as an analytics event; a null or unlisted state logs nothing.
     */
    override fun onSessionStateChange(state: ChatSessionState?) {
        when (state) {

            (ChatSessionState.Connected) -> sendAnalyticsEvent("Connected", "", "")
            (ChatSessionState.Connecting) -> sendAnalyticsEvent("Connecting", "", "")
            (ChatSessionState.Disconnected) -> sendAnalyticsEvent("Disconnected", "", "")
            (ChatSessionState.Ending) -> sendAnalyticsEvent("Ending", "", "")
            (ChatSessionState.InQueue) -> sendAnalyticsEvent("InQueue", "", "")
            (ChatSessionState.Initializing) -> sendAnalyticsEvent("Initializing", "", "")
            (ChatSessionState.Ready) -> sendAnalyticsEvent("Ready", "", "")
            (ChatSessionState.Verification) -> sendAnalyticsEvent("Verification ", "", "")
            else -> {}

        }
    }

    /**
     * The session id may be null; it is stored in the view model and logged either way.
     */
    override fun onSessionInfoReceived(info: ChatSessionInfo?) {
        viewModel.setSessionId(info?.sessionId)
        Timber.d("[SessionId] session is: ${info?.sessionId}")
        sendAnalyticsEvent("chat_session_id: ${info?.sessionId}", "", "")

    }

    /**
     * Registered through startChat; only agent joins and agent messages produce analytics events,
     * and the other callbacks do nothing.
     */
    inner class ChatEventHandler : ChatEventListener {
        override fun agentJoined(agentInformation: AgentInformation) {
            sendAnalyticsEvent("onAgentJoinedConference", "", "")
        }

        override fun agentIsTyping(isTyping: Boolean) {

        }

        override fun didReceiveMessage(chatMessage: ChatMessage) {
            sendAnalyticsEvent("onAgentMessage", "", "")
        }

        override fun didSelectButtonItem(buttonItem: ChatWindowButtonMenu.Button) {

        }

        override fun didSelectFooterMenuItem(footerMenuItem: ChatFooterMenu.MenuItem) {

        }

        override fun didSelectMenuItem(menuItem: ChatWindowMenu.MenuItem) {

        }

        override fun processedOutgoingMessage(message: String) {

        }

        override fun transferToButtonInitiated() {

        }
    }

    override fun onSessionEnded(reason: ChatEndReason?) {
        // Runs before the reason is logged, and also when the reason is null.
        viewModel.openChatUrl()
        reason?.let {
            when (it) {
                ChatEndReason.EndedByAgent -> { sendAnalyticsEvent("EndedByAgent", "", "") }
                ChatEndReason.EndedByClient -> { sendAnalyticsEvent("EndedByClient", "", "") }
                ChatEndReason.LiveAgentTimeout -> { sendAnalyticsEvent("LiveAgentTimeout", "", "") }
                ChatEndReason.NetworkError -> { sendAnalyticsEvent("NetworkError", "", "") }
                ChatEndReason.NoAgentsAvailable -> { sendAnalyticsEvent("NoAgentsAvailable ", "", "") }
                ChatEndReason.Unknown -> { sendAnalyticsEvent("Unknown", "", "") }
                ChatEndReason.VerificationError -> { sendAnalyticsEvent("VerificationError", "", "") }
            }
        }

    }

    override fun releaseViews() {
        // The first two removals target the one shared view model instance described above.
        terminationDateViewModel.terminationDateState.removeObservers(this)
        serviceViewModel.cancelState.removeObservers(this)
        viewModel.liveChatUiModel.removeObservers(this)
    }

    companion object {
        private const val CUSTOMER_NAME = "customerName"
        private const val SERVICE_NUMBER = "serviceNumber"
        private const val SERVICE_CODE = "serviceCode"

        /**
         * Values go into the arguments Bundle so the getters above can read them back; null values
         * are allowed.
         */
        fun newInstance(customerName: String?,
                        serviceNumber: String?,
                        serviceCode: String?): Fragment {
            return ServiceCancellationFragment().apply {
                arguments = Bundle().apply {
                    putString(CUSTOMER_NAME, customerName)
                    putString(SERVICE_NUMBER, serviceNumber)
                    putString(SERVICE_CODE, serviceCode)
                }
            }
        }
    }
}

/*
 * Shows the list of reasons for ending a service, and moves on to ServiceCancellationFragment with
 * the chosen reason. It also drives a "chat with care" link from CareOverviewViewModel's
 * liveChatUiModel. onViewReady sends a pageview and calls initLayout, which fills
 * TerminationReasonAdapter from a string array and keeps the continue button disabled until
 * onReasonSelected runs. initViews observes the chat state. onLiveChatUiModelChanged handles each
 * state, either by updating the link or by handing the next step back to the view model (token to
 * opt-in, account data to startChat). The fragment is passed to startChat as session listener, so
 * its session callbacks here report state, info and end reason as analytics events.
 */
package com.mirodor.flagship.core.cancelservice

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.salesforce.android.chat.core.SessionInfoListener
import com.salesforce.android.chat.core.SessionStateListener
import com.salesforce.android.chat.core.model.AgentInformation
import com.salesforce.android.chat.core.model.AvailabilityState
import com.salesforce.android.chat.core.model.AvailabilityState.Status
import com.salesforce.android.chat.core.model.ChatEndReason
import com.salesforce.android.chat.core.model.ChatFooterMenu
import com.salesforce.android.chat.core.model.ChatMessage
import com.salesforce.android.chat.core.model.ChatSessionInfo
import com.salesforce.android.chat.core.model.ChatSessionState
import com.salesforce.android.chat.core.model.ChatWindowButtonMenu
import com.salesforce.android.chat.core.model.ChatWindowMenu
import com.salesforce.android.chat.ui.ChatEventListener
import com.salesforce.android.chat.ui.ChatUIClient
import com.mirodor.flagship.account.ui.ActiveUserActivity
import com.mirodor.flagship.care.ui.ChatState
import com.mirodor.flagship.care.ui.CareOverviewViewModel
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.LinkTag
import com.mirodor.flagship.core.analytics.events.PageEvent
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import app.resources.view.ViewIds.scrollviewTerminationReason
import app.resources.view.ViewIds.serviceTerminationRecyclerView
import app.resources.view.ViewIds.terminationReasonChatWithCareButton
import app.resources.view.ViewIds.terminationReasonContinueButton
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Registers itself as both session state and session info listener, so chat session callbacks
 * arrive directly on this fragment.
 */
class ServiceTerminationFragment2 : BaseFragment(), SessionStateListener,
    SessionInfoListener {

    // Kept in the arguments, so a fragment the system recreates still has it.
    val source: String get() = arguments?.getString(SOURCE).orEmpty()

    /**
     * Assigned only in initLayout; the continue-button click reads it, so initLayout must run
     * before any reason can be selected.
     */
    private lateinit var terminationAdapter: TerminationReasonAdapter
    /**
     * Created on first use and scoped to this fragment through the base class's viewModelFactory.
     */
    private val viewModel: CareOverviewViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CareOverviewViewModel::class.java)
    }

    /**
     * Called by the adapter on selection. A feedback value of "track_reason" logs the reason
     * itself, "track_feedback" logs the feedback box event, and any other value logs nothing. Each
     * call rebinds the continue click, which reads the adapter's current selection rather than
     * these arguments, so the latest choice is the one sent on.
     */
    private val onReasonSelected = { reason: String, feedback: String ->
        val loadingButton = requireView().findViewById<LoadingButton>(terminationReasonContinueButton)
        loadingButton.isEnabled = true

        if (feedback == "track_reason") {
            val analyticsTracker = analyticsManagerProvider.get() as AnalyticsTracker
            val param = hashMapOf(LinkTag.TEALIUM_EVENT.tag to reason)
            analyticsTracker.trackEventMap("cancellation_leaving_reason", param)
        } else if (feedback == "track_feedback") {
            val analyticsTracker = analyticsManagerProvider.get() as AnalyticsTracker
            val param = hashMapOf(LinkTag.TEALIUM_EVENT.tag to "tell_us_more_msg_box")
            analyticsTracker.trackEventMap("cancellation_leaving_reason", param)
        }

        requireView().findViewById<LoadingButton>(terminationReasonContinueButton)
            .throttleClicks(schedulerProvider) { _, _ ->
                val item = terminationAdapter.getSelectedItem()
                // Carries the source address id together with the selected item's reason and
                // feedback text into the cancellation screen.
                dispatchAction(NavigationAction(ServiceCancellationFragment.newInstance(source, item.reason, item.feedback)))
            }
    }

    /**
     * Maps the agent availability status onto the chat link: enabled with a click handler only
     * when agents are available, and disabled otherwise.
     */
    private fun updateChatAvailability(state: AvailabilityState) {
        when (state.status) {
            Status.AgentsAvailable -> {
                requireView().findViewById<View>(terminationReasonChatWithCareButton).enableViewTree(true)

                requireView().findViewById<AppCompatTextView>(terminationReasonChatWithCareButton)
                    .setThrottledClickListener {
                        // Starts the chat flow by requesting a token; the host activity must be an
                        // ActiveUserActivity for the page tracker cast below.
                        viewModel.loadChatToken()
                        val pageTracker = (activity as ActiveUserActivity).pageTrackerProvider.get()
                        pageTracker.trackThirdPartyActivityView(PageEvent.ChatPage)
                    }
            }
            Status.NoAgentsAvailable -> {
                requireView().findViewById<View>(terminationReasonChatWithCareButton).disableViewTree(true)
                // A new dialog is shown every time a no-agents status arrives, so repeated updates
                // stack dialogs.
                showNoAgentDialog()
            }
            else -> {
                // Any other status, such as an unknown one, just disables the link without telling
                // the user.
                requireView().findViewById<View>(terminationReasonChatWithCareButton).disableViewTree(true)
            }
        }
    }

    /**
     * Logs the click and starts the same token request as the availability click handler.
     */
    private fun onLiveChatClicked(linkUrl: String) {
        Timber.d("[liveChatClick] Live Chat link clicked.")
        viewModel.loadChatToken()
    }

    /**
     * Single dispatcher for chat state from the view model; each branch either updates the link or
     * calls the view model for the next step.
     */
    private fun onLiveChatUiModelChanged(uiModel: ChatState) {
        Timber.d("[onLiveChatUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            ChatState.Idle -> {
                // Idle disables the link but still installs its click handler via
                // showChatWithCareButton.
                showChatWithCareButton(false, "")
            }
            is ChatState.LiveChatAvailability -> {
                updateChatAvailability(uiModel.status)
            }
            is ChatState.ServiceChat -> {
                // The chat UI client opens its own session screen on top of the host activity.
                val client: ChatUIClient = uiModel.client
                client.startChatSession(activity as FragmentActivity)
            }
            is ChatState.AccountData -> {
                // Passing this fragment as both listeners routes onSessionStateChange,
                // onSessionInfoReceived and onSessionEnded back here; ChatEventHandler covers
                // in-chat events.
                viewModel.startChat(
                    context = requireActivity(),
                    user = uiModel.user,
                    token = uiModel.token,
                    chatEventListener = ChatEventHandler(),
                    sessionStateListener = this,
                    sessionInfoListener = this
                )
            }
            is ChatState.SalesforceToken -> {
                // The token from the previous step is used to fetch opt-in state, which feeds the
                // next chat state.
                viewModel.loadOptInState(uiModel.chatToken)
            }
            is ChatState.SessionEnded -> {
                // After a session ends the link is usable again, and the given URL is opened in
                // the in-app web view.
                requireView().findViewById<View>(terminationReasonChatWithCareButton).enableViewTree(true)
                openWebView(uiModel.url)
            }
        }
    }

    /**
     * Message-only dialog with no buttons; because it is cancelable, back or an outside tap
     * dismisses it.
     */
    private fun showNoAgentDialog() {
        val dialog = AlertDialog.Builder(requireActivity())
            .setMessage("No agent available")
            .setCancelable(true)
            .setTitle("Agent Availability")

        val noAgentDialog: AlertDialog = dialog.create()
        noAgentDialog.show()
    }

    /**
     * External links are blocked, so navigation stays inside the web view.
     */
    private fun openWebView(url: String) {
        startActivity(
            WebViewActivity.createIntent(
                context = requireActivity(),
                url = url,
                allowExternalLinks = false
            )
        )
    }

    /**
     * Builds the reason list. Each string in service_termination_array becomes an item with empty
     * feedback; with no activity the array is null and the list stays empty.
     */
    private fun initLayout() {
        // Disabled here and enabled only by onReasonSelected, so continuing without a selection is
        // not possible.
        requireView().findViewById<LoadingButton>(terminationReasonContinueButton).isEnabled = false

        terminationAdapter = TerminationReasonAdapter(schedulerProvider, onReasonSelected)
        val servicesRv = requireView().findViewById<RecyclerView>(serviceTerminationRecyclerView)
        servicesRv.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(serviceTerminationRecyclerView).adapter =
            terminationAdapter

        val reasons = activity?.resources?.getStringArray(R.array.service_termination_array)
        val servicesList = arrayListOf<TerminationReasonListItem>()
        reasons?.forEach { servicesList.add(TerminationReasonListItem((it), "")) }

        terminationAdapter.swapData(servicesList)
    }

    /**
     * Enables or disables the link's view tree and always binds the click, which sends a text_link
     * analytics event before starting chat.
     */
    private fun showChatWithCareButton(
        visible: Boolean,
        linkUrl: String
    ) {
        if (visible) {
            requireView().findViewById<View>(terminationReasonChatWithCareButton).enableViewTree(true)
        } else {
            requireView().findViewById<View>(terminationReasonChatWithCareButton).disableViewTree(true)
        }

        requireView().findViewById<AppCompatTextView>(terminationReasonChatWithCareButton)
            .setThrottledClickListener {
                sendAnalyticsEvent("chat_with_care", eventType = "text_link")
                onLiveChatClicked(linkUrl)
            }
    }

    /**
     * Order matters: the pageview is tracked, then the list is built, then the window is set to
     * pan rather than resize when the keyboard opens.
     */
    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.empty_string)
        val analyticsTracker = analyticsManagerProvider.get() as AnalyticsTracker
        val param = hashMapOf(FlowTag.PAGE_NAME.tag to "cancellation_leaving_reason")
        param[FlowTag.TEALIUM_EVENT.tag] = "pageview"
        analyticsTracker.trackScreen("pageview", param)
        initLayout()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Gives the base class the scroll container of this layout.
     */
    override fun getScrollView(): View {
        return requireView().findViewById<NestedScrollView>(scrollviewTerminationReason)
    }

    /**
     * Observes with the fragment as lifecycle owner; the !! means a null chat state would throw.
     */
    override fun initViews() {
        viewModel.liveChatUiModel.observe(this@ServiceTerminationFragment2, Observer {
            onLiveChatUiModelChanged(it!!)
        })
    }

    /**
     * Removes every observer registered for this owner, pairing with initViews.
     */
    override fun releaseViews() {
        viewModel.liveChatUiModel.removeObservers(this)
    }

    override fun getScrollTargetId(): Int {
        return R.id.serviceReasonsLayout
    }

    override fun getLayoutResId(): Int {
        return R.layout.termination_service_reason_layout
    }

    companion object {
        private const val SOURCE = "source"

        /**
         * The argument is an address id stored under SOURCE, which is what source returns later.
         */
        fun createInstance(addressId: String): Fragment {
            return ServiceTerminationFragment2().apply { arguments = Bundle().apply { putString(SOURCE, addressId) } }
        }
    }

    /**
     * Only agent joins and received messages send analytics; all other chat events are ignored.
     */
    inner class ChatEventHandler : ChatEventListener {

        override fun processedOutgoingMessage(message: String) {
        }

        override fun transferToButtonInitiated() {
        }

        override fun didSelectMenuItem(menuItem: ChatWindowMenu.MenuItem) {
        }

        override fun didSelectButtonItem(buttonItem: ChatWindowButtonMenu.Button) {
        }

        override fun didSelectFooterMenuItem(footerMenuItem: ChatFooterMenu.MenuItem) {
        }

        override fun agentIsTyping(isTyping: Boolean) {
        }

        override fun agentJoined(agentInformation: AgentInformation) {
            sendAnalyticsEvent("onAgentJoinedConference", "", "")
        }
        override fun didReceiveMessage(chatMessage: ChatMessage) {
            sendAnalyticsEvent("onAgentMessage", "", "")
        }
    }

    /**
     * Only defers to the base class; observers are removed in releaseViews instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Asks the view model for the chat URL first (which can lead to the SessionEnded state), then
     * logs the end reason by name. A null or unlisted reason sends nothing.
     */
    override fun onSessionEnded(endReason: ChatEndReason?) {
        viewModel.openChatUrl()
        when (endReason) {
            ChatEndReason.EndedByAgent  ->{
                sendAnalyticsEvent("EndedByAgent", "", "")}
            ChatEndReason.EndedByClient ->{
                sendAnalyticsEvent("EndedByClient", "", "")
            }
            ChatEndReason.LiveAgentTimeout ->{
                sendAnalyticsEvent("LiveAgentTimeout", "", "")}
            ChatEndReason.NetworkError ->{
                sendAnalyticsEvent("NetworkError", "", "") }
            ChatEndReason.NoAgentsAvailable ->{
                sendAnalyticsEvent("NoAgentsAvailable ", "", "")
            }
            ChatEndReason.Unknown ->{
                sendAnalyticsEvent("Unknown", "", "")}
            ChatEndReason.VerificationError ->{
                sendAnalyticsEvent("VerificationError", "", "")
            }
            else -> {}
        }
    }


    /**
     * Stores the session id in the view model; with null info the id is null and the event text
     * reads "chat_session_id: null".
     */
    override fun onSessionInfoReceived(info: ChatSessionInfo?) {
        viewModel.setSessionId(info?.sessionId)
        Timber.d("[SessionId] session is: ${info?.sessionId}")

        var test:String = "chat_session_id: ${info?.sessionId}"
        sendAnalyticsEvent(test, "", "")

    }

    /**
     * Sends each session state's name as an analytics event; a null or unlisted state is ignored.
     */
    override fun onSessionStateChange(state: ChatSessionState?) {
        when (state) {
            ChatSessionState.Connected -> sendAnalyticsEvent("Connected", "", "")
            ChatSessionState.Connecting -> sendAnalyticsEvent("Connecting", "", "")
            ChatSessionState.Disconnected -> sendAnalyticsEvent("Disconnected", "", "")
            ChatSessionState.Ending -> sendAnalyticsEvent("Ending", "", "")
            ChatSessionState.InQueue -> sendAnalyticsEvent("InQueue", "", "")
            ChatSessionState.Initializing -> sendAnalyticsEvent("Initializing", "", "")
            ChatSessionState.Ready -> sendAnalyticsEvent("Ready", "", "")
            ChatSessionState.Verification -> sendAnalyticsEvent("Verification ", "", "")
            else -> {}
        }
    }
}

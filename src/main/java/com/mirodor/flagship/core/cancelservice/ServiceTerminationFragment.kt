/*
 * Drives one cancellation screen: it fills a list of leave reasons from a string array, sends the
 * user on to ServiceTerminationFragment2 with the same entry point, and offers a chat-with-care
 * link. That link runs as a state machine. A click asks CareOverviewViewModel for a chat token,
 * and each ChatState that liveChatUiModel emits triggers the next view-model call or UI change in
 * handleUiModel. The fragment also serves as the chat SDK's session-state and session-info
 * listener, and together with ChatEventAdapter it turns chat events into analytics events. When
 * the session ends, the view model is asked for the chat URL, and a later SessionEnded state opens
 * it in a web view.
 */
package com.mirodor.flagship.core.cancelservice

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.resources.ids.ViewIds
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
import com.mirodor.flagship.account.ui.ActiveUserActivity
import com.mirodor.flagship.care.ui.CareOverviewViewModel
import com.mirodor.flagship.care.ui.ChatState
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.analytics.FlowTag
import com.mirodor.flagship.core.analytics.events.PageEvent
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.ui.BackgroundStyle
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle
import com.mirodor.flagship.core.ui.composition.NavigationAction
import com.yahoo.harmony.R
import logging.core.AppLogger

/**
 * Implements both session listener interfaces so that it can pass itself to viewModel.startChat
 * for session callbacks.
 */
class ServiceTerminationFragment : BaseFragment(),
    SessionStateListener, SessionInfoListener {

    // Kept in the arguments, so a fragment the system recreates still has it.
    val entryPoint: String get() = arguments?.getString(ENTRY_POINT).orEmpty()

    companion object {
        private const val ENTRY_POINT = "entryPoint"

        // The entry point is the only argument, so a fragment built through this factory always
        // has one.
        fun createInstance(entryPoint: String): Fragment {
            return ServiceTerminationFragment().apply { arguments = Bundle().apply { putString(ENTRY_POINT, entryPoint) } }
        }
    }

    /**
     * Uses this fragment as the ViewModel owner, so it returns the instance held in the fragment's
     * own store, created on first access.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CareOverviewViewModel::class.java)
    }


    /**
     * The entryPoint parameter is not read; the click only starts the token request that begins
     * the chat chain.
     */
    private fun onLiveChatClicked(entryPoint: String) {
        AppLogger.log("[liveChatClick] Live Chat link clicked.")
        viewModel.loadChatToken()
    }

    /**
     * Each state hands off to the next step. A token state calls loadOptInState, account data
     * calls startChat with a new ChatEventAdapter and this fragment for both listener slots, and
     * ServiceChat starts the SDK session on the host activity.
     */
    private fun handleUiModel(uiModel: ChatState) {
        AppLogger.log("[onLiveChatUiModelChanged] uiModel=$uiModel")
        when (uiModel) {
            ChatState.Idle -> setCancelButtonVisible(false,"")
            is ChatState.LiveChatAvailability -> showAvailability(uiModel.status)
            is ChatState.ServiceChat -> uiModel.client.startChatSession(activity as FragmentActivity)
            is ChatState.AccountData -> viewModel.startChat(requireActivity(),uiModel.user,uiModel.token, ChatEventAdapter(),this,this)
            is ChatState.SalesforceToken ->  viewModel.loadOptInState(uiModel.chatToken)
            is ChatState.SessionEnded -> {
                // A finished session turns the chat link back on before the chat URL opens, so the
                // user can start another chat after returning.
                requireView().findViewById<AppCompatTextView>(ViewIds.cancelServiceChatWithCareButton).enableViewTree(true)
                openWebView(uiModel.url)
            }
        }
    }

    /**
     * Only AgentsAvailable makes the link usable; every other status disables it, and
     * NoAgentsAvailable also shows a dialog.
     */
    private fun showAvailability(state: AvailabilityState) {
        when (state.status) {
            AvailabilityState.Status.AgentsAvailable -> {
                val button = requireView().findViewById<AppCompatTextView>(ViewIds.cancelServiceChatWithCareButton)
                button.enableViewTree(true)
                // This listener replaces the click action set in setCancelButtonVisible. It
                // requests a token and records a chat page view, which requires the host activity
                // to be an ActiveUserActivity or the cast throws.
                button.setThrottledClickListener {
                    viewModel.loadChatToken()
                    (activity as ActiveUserActivity).pageTrackerProvider.get()
                        .trackThirdPartyActivityView(
                            PageEvent.ChatPage
                        )
                }
            }
            AvailabilityState.Status.NoAgentsAvailable -> {
                requireView().findViewById<AppCompatTextView>(ViewIds.cancelServiceChatWithCareButton).disableViewTree(true)
                showNoAgentsDialog()
            }
            else -> {
                requireView().findViewById<AppCompatTextView>(ViewIds.cancelServiceChatWithCareButton).disableViewTree(true)
            }
        }
    }

    /**
     * Plain, dismissible dialog with no buttons, so it closes only when cancelled.
     */
    private fun showNoAgentsDialog() {
        AlertDialog.Builder(requireActivity())
            .setMessage("No agent available")
            .setCancelable(true)
            .setTitle("Agent Availability")
            .create()
            .show()
    }

    /**
     * Shows the URL without the navigation bar.
     */
    private fun openWebView(url: String) {
        startActivity(
            WebViewActivity.createIntent(
                requireActivity(),
                url,
                showNavBar = false
            )
        )
    }

    override fun initViews() {
    }

    /**
     * onViewReady registers the observer with the fragment as owner. Without this removal, every
     * repeat of onViewReady on the same fragment would add another observer and handle each state
     * more than once.
     */
    override fun releaseViews() {
        viewModel.liveChatUiModel.removeObservers(this)
    }

    private fun initLayout() {
        // The click is throttled through schedulerProvider. It logs the tap before navigating and
        // carries entryPoint forward to the next screen.
        requireView().findViewById<LoadingButton>(ViewIds.cancelServiceContinueButton).throttleClicks(schedulerProvider) { _, _ ->
            // track continue button tap
            sendAnalyticsEvent("continue", eventType = "button")
            dispatchAction(
                NavigationAction(ServiceTerminationFragment2.createInstance(entryPoint))
            )
        }

        // If the fragment has no activity, no rows are added; otherwise one row is added per array
        // entry, in array order.
        val leaveDetailsArray = activity?.resources?.getStringArray(R.array.service_termination_leave_details)
        if(leaveDetailsArray != null){
            leaveDetailsArray.forEach {
                addLeaveDetail(it)
            }
        }
    }

    /**
     * Each string becomes its own ServiceConditionsView appended to the leave-details container.
     */
    private fun addLeaveDetail(detail: String) {
        val view = activity?.let { ServiceConditionsView(it) }
        detail.apply { view?.setText(this) }
        requireView().findViewById<LinearLayout>(ViewIds.serviceTerminationLeaveDetails).addView(view)
    }

    /**
     * Used for the Idle state with false and an empty entry point. It sets both the enabled look
     * and a listener that records a text-link tap and requests a chat token.
     */
    private fun setCancelButtonVisible(boolean: Boolean,enteyPoint: String) {
        val button = requireView().findViewById<AppCompatTextView>(ViewIds.cancelServiceChatWithCareButton)
        if(boolean){
            button.enableViewTree(true)
        } else {
            button.disableViewTree(true)
        }
        button.setThrottledClickListener {
            sendAnalyticsEvent("chat_with_care", eventType = "text_link")
            onLiveChatClicked(enteyPoint)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.termination_service_layout
    }

    override fun getScrollView(): View {
        return requireView().findViewById<NestedScrollView>(ViewIds.scrollviewService)
    }

    /**
     * Creates or fetches the view model in the activity's store; the lazy viewModel property looks
     * in the fragment's store instead.
     */
    override fun onFragmentAttached(context: Context) {
        // instantiate the activity-scoped view model
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(CareOverviewViewModel::class.java)
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        // The toolbar has a white background, a back-style close button and the empty-string title
        // resource.
        setToolbar(BackgroundStyle.WHITE, CloseButtonStyle.BACK, R.string.empty_string)

        // Observation starts before the page view is tracked and before the layout is filled.
        viewModel.liveChatUiModel.observe(this, Observer { uiModel ->
            handleUiModel(uiModel!!)
        })



        // track page view
        (analyticsManagerProvider.get() as AnalyticsTracker).trackEvent(
            "pageview",
            hashMapOf(
                FlowTag.PAGE_NAME.tag to "cancellation_really_going_to_miss",
                FlowTag.TEALIUM_EVENT.tag to "pageview"
            )
        )
        // Runs after requireView() is available, since every lookup in initLayout depends on the
        // created view.
        initLayout()
    }

    override fun getScrollTargetId() = R.id.serviceConstraintLayout


    /**
     * Asks the view model for the chat URL first, then records the end reason under its own event
     * name; a null reason records nothing.
     */
    override fun onSessionEnded(endReason: ChatEndReason?) {
        viewModel.openChatUrl()
        when(endReason){
            ChatEndReason.EndedByAgent -> sendAnalyticsEvent("EndedByAgent","","")
            ChatEndReason.EndedByClient -> sendAnalyticsEvent("EndedByClient","","")
            ChatEndReason.LiveAgentTimeout -> sendAnalyticsEvent("LiveAgentTimeout","","")
            ChatEndReason.NetworkError -> sendAnalyticsEvent("NetworkError","","")
            ChatEndReason.NoAgentsAvailable -> sendAnalyticsEvent("NoAgentsAvailable ","","")
            ChatEndReason.Unknown -> sendAnalyticsEvent("Unknown","","")
            ChatEndReason.VerificationError -> sendAnalyticsEvent("VerificationError","","")
            null -> {}
        }
    }

    /**
     * The session id may be null. It is stored, logged and sent anyway, and with no info the event
     * name reads "chat_session_id: null".
     */
    override fun onSessionInfoReceived(info: ChatSessionInfo?) {
        viewModel.setSessionId(info?.sessionId)
        AppLogger.log("[SessionId] session is: ${info?.sessionId}")
        sendAnalyticsEvent("chat_session_id: ${info?.sessionId}","","")
    }

    /**
     * Each non-null session state is reported as an analytics event named after the state; null is
     * ignored.
     */
    override fun onSessionStateChange(sessionState: ChatSessionState?) {
        when(sessionState){
            ChatSessionState.Connected -> sendAnalyticsEvent("Connected","","")
            ChatSessionState.Connecting -> sendAnalyticsEvent("Connecting","","")
            ChatSessionState.Disconnected -> sendAnalyticsEvent("Disconnected","","")
            ChatSessionState.Ending -> sendAnalyticsEvent("Ending","","")
            ChatSessionState.InQueue -> sendAnalyticsEvent("InQueue","","")
            ChatSessionState.Initializing -> sendAnalyticsEvent("Initializing","","")
            ChatSessionState.Ready -> sendAnalyticsEvent("Ready","","")
            ChatSessionState.Verification -> sendAnalyticsEvent("Verification ","","")
            null -> {}
        }
    }

    /**
     * Declared inner so it can reach the fragment's sendAnalyticsEvent. Only incoming messages and
     * agent joins are reported.
     */
    inner class ChatEventAdapter : ChatEventListener{
        /**
         * Typing updates are ignored.
         */
        override fun agentIsTyping(isTyping: Boolean) {
        }

        override fun processedOutgoingMessage(message: String) {
        // no-op
        }

        override fun didReceiveMessage(chatMessage: ChatMessage) {
            sendAnalyticsEvent("onAgentMessage","","")
        }

        override fun transferToButtonInitiated() {
            // no-op
        }

        override fun agentJoined(agentInformation: AgentInformation) {
            sendAnalyticsEvent("onAgentJoinedConference","","")
        }

        override fun didSelectMenuItem(menuItem: ChatWindowMenu.MenuItem) {
            // no-op
        }

        override fun didSelectFooterMenuItem(footerMenuItem: ChatFooterMenu.MenuItem) {
            // no-op
        }

        override fun didSelectButtonItem(buttonItem: ChatWindowButtonMenu.Button) {
            // no-op
        }

    }

}

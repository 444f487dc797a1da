/*
 * Shows the user that their group request was declined and offers a live chat with an expert.
 * onCreate inflates the layout, wires the help and back buttons, fills the header from intent
 * extras and observes the view model's chat state. Each emitted ChatState goes through
 * dispatchLiveChatUiModel, which hands it to the next view-model or chat SDK call, so chat setup
 * moves forward one state at a time. The activity also receives the chat SDK's session state and
 * info callbacks and records them as tracked events. When a session ends, it asks the view model
 * for a chat URL, and that URL later arrives as a SessionEnded state and opens in a web view.
 */
package com.mirodor.flagship.core.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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
import com.mirodor.flagship.care.ui.CareOverviewActivity
import com.mirodor.flagship.care.ui.CareOverviewViewModel
import com.mirodor.flagship.care.ui.ChatState
import com.mirodor.flagship.core.analytics.events.PageEvent
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.DateFormats
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.enableViewTree
import com.yahoo.harmony.R
import javax.inject.Inject
import timber.log.Timber

/**
 * Implements the session state and info listener interfaces so that SDK session callbacks can
 * arrive on this activity once it has been handed to viewModel.startChat.
 */
class GroupAllMembersDeclineActivity : BaseActivity(), SessionStateListener,
    SessionInfoListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved on first use, which is the observe call in onCreate after super.onCreate.
     * viewModelFactory must be set by then, or the lateinit access throws.
     */
    private val viewModel: CareOverviewViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CareOverviewViewModel::class.java)
    }

    /**
     * Only the Idle state calls this, with enabled false. The click handler is still attached, so
     * it is in place if the button is enabled again later.
     */
    private fun bindChatButton(enabled: Boolean, phoneNumber: String?) {
        if (enabled)
            findViewById<LoadingButton>(R.id.chatVisibleExpertButton).enableViewTree(true)
        else
            findViewById<LoadingButton>(R.id.chatVisibleExpertButton).disableViewTree(true)

        findViewById<LoadingButton>(R.id.chatVisibleExpertButton).throttleClicks(scheduler) { _, _ ->
            openLiveChat(phoneNumber)
        }
    }

    /**
     * Turns the SDK's agent availability into button state. Only AgentsAvailable makes the button
     * usable.
     */
    private fun handleAvailability(availability: AvailabilityState) {
        when (availability.status) {
            AvailabilityState.Status.AgentsAvailable -> {
                findViewById<LoadingButton>(R.id.chatVisibleExpertButton).enableViewTree(true)
                // A click here starts the token request and also records the chat page view. The
                // token comes back through liveChatUiModel as a SalesforceToken state.
                findViewById<LoadingButton>(R.id.chatVisibleExpertButton).throttleClicks(scheduler) { _, _ ->
                    viewModel.loadChatToken()
                    tealiumPageViewTracker.get().trackThirdPartyActivityView(
                        PageEvent.ChatPage
                    )
                }
            }
            AvailabilityState.Status.NoAgentsAvailable -> {
                findViewById<LoadingButton>(R.id.chatVisibleExpertButton).disableViewTree(true)
                // The dialog is shown every time a NoAgentsAvailable status is dispatched, so
                // repeated emissions stack dialogs.
                showNoAgentDialog()
            }
            else -> {
                // Any other availability status disables the button without telling the user.
                findViewById<LoadingButton>(R.id.chatVisibleExpertButton).disableViewTree(true)
            }
        }
    }

    /**
     * Reads the extras written by createIntent, so the key strings here and there must match. A
     * missing extra comes back as null.
     */
    private fun bindDeclineHeader() {

        val gifterName = intent.getStringExtra("gifterName")
        val requestedDueDate = intent.getStringExtra("requestedDueDate")
        val declinedReason = intent.getStringExtra("declinedReason")

        val formatHead = resources.getString(R.string.gifter_help_decline_header)
        val mFormattedHead = String.format(
            formatHead, gifterName, DateFormats.formatDateMdy(requestedDueDate)
        )
        findViewById<TextView>(R.id.gifterHelpAllDeclineHeader).text = mFormattedHead

        val formatFrom = resources.getString(R.string.gifter_help_decline_from)
        val mFormattedFrom = String.format(formatFrom, gifterName)
        findViewById<TextView>(R.id.gifterHelpAllDeclineFrom).text = mFormattedFrom

        // The decline reason is shown exactly as passed, with no formatting.
        findViewById<TextView>(R.id.gifterHelpAllDeclineMessage).text = declinedReason

    }

    /**
     * Starts the same token request as the AgentsAvailable click, but without recording a page
     * view.
     */
    private fun openLiveChat(phone: String?) {
        Timber.d("[liveChatClick] Live Chat link clicked.")
        viewModel.loadChatToken()
    }

    /**
     * Each branch forwards one state to the next step. A SalesforceToken loads the opt-in state,
     * AccountData starts the chat, and ServiceChat opens the session on the SDK client. A state
     * that matches no branch is ignored.
     */
    private fun dispatchLiveChatUiModel(uiModel: ChatState) {
        Timber.d("[onLiveChatUiModelChanged] uiModel=$uiModel")
        when {
            uiModel == ChatState.Idle -> {
                bindChatButton(false, "")
            }
            uiModel is ChatState.LiveChatAvailability -> {
                handleAvailability(uiModel.status)
            }
            uiModel is ChatState.ServiceChat -> {
                uiModel.client.startChatSession(this)
            }
            uiModel is ChatState.AccountData -> {
                // Passes this activity alongside a fresh ChatListener, so a new listener object is
                // created for each AccountData state.
                viewModel.startChat(
                    this,
                    uiModel.user,
                    uiModel.token,
                    ChatListener(),
                    this,
                    this
                )
            }
            uiModel is ChatState.SalesforceToken -> {
                viewModel.loadOptInState(uiModel.chatToken)
            }
            // Ending a session re-enables the chat button so the user can start again, then shows
            // the URL in the app's web view.
            uiModel is ChatState.SessionEnded -> {
                findViewById<LoadingButton>(R.id.chatVisibleExpertButton).enableViewTree(true)
                openWebPage(uiModel.url)
            }
        }
    }

    private fun showNoAgentDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("No agent available")
            .setCancelable(true)
            .setTitle("Agent Availability")
            .create()
            .show()
    }

    /**
     * External links are turned off, so navigation stays inside the web view.
     */
    private fun openWebPage(urlToTrack: String) {
        val intent = WebViewActivity.createIntent(this, urlToTrack, allowExternalLinks = false)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class already began finishing during super.onCreate, the layout and
        // observers are skipped entirely.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.group_requesting_all_members_decline)

        findViewById<ImageButton>(R.id.careDeclineHelp).setOnClickListener {
            // Opens the care overview screen with its flag set to true.
            startActivity(CareOverviewActivity.createIntent(this, true))

        }
        findViewById<ImageButton>(R.id.upNavDeclineHelp).setThrottledClickListener {
            onBackPressed()
        }

        // The observer is bound to this activity's lifecycle, so states are only delivered while
        // it is active. The non-null assertion throws if a null value is ever posted.
        viewModel.liveChatUiModel.observe(this, Observer { dispatchLiveChatUiModel(it!!) })
        bindDeclineHeader()
    }

    /**
     * Only agent joins and incoming messages are tracked. Every other chat callback is
     * deliberately a no-op.
     */
    inner class ChatListener : ChatEventListener {
        override fun transferToButtonInitiated() {
        }

        override fun agentIsTyping(isTyping: Boolean) {
        }

        override fun processedOutgoingMessage(message: String) {
        }

        override fun agentJoined(agentInformation: AgentInformation) {
            trackEvent("onAgentJoinedConference", "", "")

        }

        override fun didSelectMenuItem(menuItem: ChatWindowMenu.MenuItem) {
        }

        override fun didSelectButtonItem(buttonItem: ChatWindowButtonMenu.Button) {
        }

        override fun didSelectFooterMenuItem(footerMenuItem: ChatFooterMenu.MenuItem) {
        }

        override fun didReceiveMessage(chatMessage: ChatMessage) {
            trackEvent("onAgentMessage", "", "")

        }
    }

    /**
     * openChatUrl runs for every end reason, including null, before any tracking. A null reason
     * records no event.
     */
    override fun onSessionEnded(reason: ChatEndReason?) {
        viewModel.openChatUrl()
        when (reason) {
            ChatEndReason.EndedByAgent -> {

                trackEvent("EndedByAgent", "", "")
            }
            ChatEndReason.EndedByClient -> {

                trackEvent("EndedByClient", "", "")
            }
            ChatEndReason.LiveAgentTimeout -> {

                trackEvent("LiveAgentTimeout", "", "")
            }
            ChatEndReason.NetworkError -> {

                trackEvent("NetworkError", "", "")
            }
            ChatEndReason.NoAgentsAvailable -> {

                trackEvent("NoAgentsAvailable ", "", "")
            }
            ChatEndReason.Unknown -> {

                trackEvent("Unknown", "", "")
            }
            ChatEndReason.VerificationError -> {

                trackEvent("VerificationError", "", "")

            }
            null -> {}
        }
    }

    override fun onSessionInfoReceived(info: ChatSessionInfo?) {
        // The session id is forwarded even when info or its id is null, so the view model may
        // receive null.
        viewModel.setSessionId(info?.sessionId)
        Timber.d("[SessionId] session is: " + info?.sessionId.toString())
        trackEvent("chat_session_id: " + info?.sessionId.toString(), "", "")
    }

    /**
     * Records each session state by name. A null state records nothing.
     */
    override fun onSessionStateChange(state: ChatSessionState?) {
        when (state) {
            ChatSessionState.Initializing -> {
                trackEvent("Initializing", "", "")
            }
            ChatSessionState.Connecting -> {
                trackEvent("Connecting", "", "")

            }
            ChatSessionState.InQueue -> {
                trackEvent("InQueue", "", "")

            }
            ChatSessionState.Ready -> {
                trackEvent("Ready", "", "")
            }
            ChatSessionState.Connected -> {
                trackEvent("Connected", "", "")

            }
            ChatSessionState.Verification -> {
                trackEvent("Verification ", "", "")

            }
            ChatSessionState.Disconnected -> {
                trackEvent("Disconnected", "", "")
            }
            ChatSessionState.Ending -> {
                trackEvent("Ending", "", "")

            }
            null -> {}
        }
    }

    companion object IntentFactory {
        /**
         * Only gifterName, requestedDueDate and declinedReason are read back by this activity. The
         * other extras are written but not used in this class.
         */
        fun createIntent(
            context: Context,
            declinedReason: String, gifterName: String,
            requestedDueDate: String, dueMonth: String, unFormattedDueDate: String,
            dueDateFormat: String, formattedAmount: String, firstName: String?,
            groupName: String?
        ): Intent {
            val intent = Intent(context, GroupAllMembersDeclineActivity::class.java)

            // These key strings must stay identical to the ones read in bindDeclineHeader.
            intent.putExtra("gifterName", gifterName)
            intent.putExtra("requestedDueDate", requestedDueDate)
            intent.putExtra("declinedReason", declinedReason)

            intent.putExtra("dueMonth", dueMonth)
            intent.putExtra("unFormattedDueDate", unFormattedDueDate)
            intent.putExtra("formattedAmount", formattedAmount)
            intent.putExtra("dueDateFormat", dueDateFormat)
            intent.putExtra("firstName", firstName)
            intent.putExtra("groupName", groupName)

            return intent
        }
    }
}

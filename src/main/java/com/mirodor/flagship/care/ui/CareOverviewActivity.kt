/*
 * Shows the customer-care hub screen, whose rows for FAQs or help, feedback, live chat, social
 * links, legal pages and About each open another activity or web page. A CareOverviewViewModel,
 * created lazily from the base activity's factory, supplies feature flags and URLs and publishes
 * ChatState values through liveChatUiModel. onCreate builds the views and subscribes, and
 * onLiveChatUiModelChanged then turns each state into one step of the live chat flow, from
 * availability through token, account data and session start to the ended page. The activity also
 * serves as the chat SDK's session-state, session-info and pre-chat listener, and reports
 * callbacks through trackEvent.
 */
package com.mirodor.flagship.care.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.quatador.mobile.platform.phoenix.core.AuthManager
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
import com.salesforce.android.chat.ui.PreChatUIListener
import com.mirodor.flagship.core.analytics.events.PageEvent
import com.mirodor.flagship.core.analytics.tealium.ActivityPageTracker
import com.mirodor.flagship.core.model.LaunchType
import com.mirodor.flagship.core.ui.BaseActivity3
import com.mirodor.flagship.core.ui.WebViewActivity
import com.mirodor.flagship.core.util.ToolbarUtils
import com.mirodor.flagship.core.util.twitterUrl
import com.mirodor.flagship.core.util.facebookMessengerUrl
import com.mirodor.flagship.core.util.messengerAppUrl
import com.mirodor.flagship.core.util.enableViewTree
import com.mirodor.flagship.core.util.disableViewTree
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.salesforce.ui.KnowledgeArticleView
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * It implements the three chat SDK listener interfaces so it can be passed to viewModel.startChat
 * directly. Agent and message events go through the inner CareOverviewChatListener instead.
 */
class CareOverviewActivity : BaseActivity3(), SessionStateListener, SessionInfoListener, PreChatUIListener {
    /**
     * Lazy, so the provider is first queried inside onCreate. The provider returns the same
     * activity-scoped instance on later reads, including after a configuration change.
     */
    private val viewModel: CareOverviewViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory()).get(CareOverviewViewModel::class.java)
    }
    /**
     * It must be assigned before onCreate reaches the Salesforce FAQ branch and before openFaqs
     * runs with that flag on. Reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var knowledgeHost: KnowledgeArticleView


    /**
     * Answers false to BaseActivity3's query, so the toolbar back action is off on this screen.
     */
    override fun isToolbarBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already have finished the activity during super.onCreate. Returning
        // here skips inflating the layout and subscribing for a screen that is going away.
        if (isFinishing) return

        setContentView(R.layout.care_overview_activity)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setupActionBar()

        val toolbar = findViewById<WaterfallToolbar>(R.id.waterfallToolbar)
        val scrollView = findViewById<ScrollView>(R.id.scrollview)

        ToolbarUtils.attachScrollView(toolbar, scrollView)

        AuthManager.getInstance(this)

        if (viewModel.isSalesforceFaqEnabled()) {
            // endSession runs on every create, restores included, and always before the optional
            // bindActivity below.
            knowledgeHost.endSession()

            // only open the FAQs on a fresh launch, not when restored from saved state
            if (launchType != LaunchType.SAVED_STATE) {
                // The extra is filled by createIntent from its triggerFeedback argument. It reads
                // as false when the extra is absent.
                val showSalesforceFaq = intent.getBooleanExtra(KEY_SHOW_FAQ, false)
                if (showSalesforceFaq) {
                    Timber.d("[onCreate] showing salesforce faqs")
                    knowledgeHost.bindActivity(this)

                }
            }
        }

        // feedback is only available to logged in users
        if (!isLoggedIn()) {
            // The row is only hidden, and its click handler below is still attached.
            findViewById<ConstraintLayout>(R.id.feedbackLayout).hideView()

        }

        // Each row gets its handler through singleClick. The legal rows and the About button use
        // debugDoubleClick instead.
        findViewById<ConstraintLayout>(R.id.faqLayout).singleClick { openFaqs() }

        findViewById<ConstraintLayout>(R.id.feedbackLayout).singleClick { openFeedback() }

        findViewById<ImageView>(R.id.twitterButton).singleClick { openTwitter() }

        findViewById<ImageView>(R.id.facebookButton).singleClick { openFacebookMessenger() }

        findViewById<ConstraintLayout>(R.id.suppLegalLayout).debugDoubleClick { openSuppLegal() }

        findViewById<ConstraintLayout>(R.id.legalLayout).debugDoubleClick { openLegal() }

        findViewById<TextView>(R.id.aboutButton).debugDoubleClick { openAbout() }

        // setup observers
        viewModel.liveChatUiModel.observe(this, Observer { ui ->
            onLiveChatUiModelChanged(ui!!)
        })

        // show "Help" instead of "FAQ's" when the help center is enabled
        if (viewModel.isHelpCenterEnabled() && !viewModel.isSalesforceFaqEnabled()) {
            // onResume sets this label again and also restores the FAQ label in the other case.
            with(findViewById<TextView>(R.id.faqText)) {
                setText(R.string.care_overview_help)
                contentDescription = getString(R.string.care_overview_help)
            }
        }


    }

    /**
     * Called when the user backs out of the pre-chat form. It re-enables the live chat row and its
     * children so chat can be started again.
     */
    override fun onPreChatCancelled() {
        Timber.d("onPreChatCancelled ")
        findViewById<ConstraintLayout>(R.id.liveChatLayout).enableViewTree(true)
    }

    override fun onPreChatSubmitted() {
        Timber.d("onPreChatSubmitted ")
    }

    override fun onResume() {
        super.onResume()
        // show "Help" instead of "FAQ's" when the help center is enabled
        if (viewModel.isHelpCenterEnabled() && !viewModel.isSalesforceFaqEnabled()) {
            // This runs on every resume, so a flag change made while the screen was in the
            // background shows up here. Both branches set the text and the matching content
            // description together.
            findViewById<TextView>(R.id.faqText).apply {
                setText(R.string.care_overview_help)
                contentDescription = getString(R.string.care_overview_help)
            }
        } else {
            findViewById<TextView>(R.id.faqText).apply {
                setText(R.string.care_overview_faq)
                contentDescription = getString(R.string.care_overview_faq)
            }
        }
    }

    /**
     * Salesforce FAQs take priority. With both flags on, the knowledge view is bound and the
     * help-center page is not opened, and with neither flag the native FaqTopicsActivity is used.
     */
    private fun openFaqs() {
        Timber.d("[faqsClick] FAQs link clicked.")

        if (viewModel.isSalesforceFaqEnabled()) {
            knowledgeHost.bindActivity(this)
        } else if (viewModel.isHelpCenterEnabled()) {
            // The help center loads from getChatBaseUrl in the in-app web view, with external
            // links disabled.
            startActivity(WebViewActivity.createIntent(this, viewModel.getChatBaseUrl(), allowExternalLinks = false))
        } else {
            startActivity(FaqTopicsActivity.createIntent(this))
        }
    }


    private fun openFeedback() {
        Timber.d("[feedbackButtonClick] Feedback link clicked.")

        startActivity(PostFeedbackActivity.createIntent(this))
    }

    /**
     * Inner, so it can call the activity's trackEvent. Only agentJoined and didReceiveMessage
     * report anything, and the other callbacks are empty.
     */
    inner class CareOverviewChatListener : ChatEventListener {
        override fun processedOutgoingMessage(message: String) {
        }

        override fun agentJoined(agentInformation: AgentInformation) {
            trackEvent("onAgentJoinedConference", "", "")
        }

        override fun didReceiveMessage(chatMessage: ChatMessage) {
            // One event is sent per received message, so a chat with ten agent messages records
            // ten onAgentMessage events.
            trackEvent("onAgentMessage", "", "")
        }

        override fun didSelectFooterMenuItem(footerMenuItem: ChatFooterMenu.MenuItem) {
        }

        override fun didSelectMenuItem(menuItem: ChatWindowMenu.MenuItem) {
        }

        override fun transferToButtonInitiated() {
        }

        override fun didSelectButtonItem(buttonItem: ChatWindowButtonMenu.Button) {
        }

        override fun agentIsTyping(isTyping: Boolean) {
        }
    }

    /**
     * Each listed state is reported under its own name with empty extra fields. A null state, or
     * any state not listed, falls into the empty else branch and is not reported.
     */
    override fun onSessionStateChange(state: ChatSessionState?) {
        when (state) {
            ChatSessionState.Connected -> trackEvent("Connected", "", "")
            ChatSessionState.Connecting -> trackEvent("Connecting", "", "")
            ChatSessionState.Disconnected -> trackEvent("Disconnected", "", "")
            ChatSessionState.Ending -> trackEvent("Ending", "", "")
            ChatSessionState.InQueue -> trackEvent("InQueue", "", "")
            ChatSessionState.Initializing -> trackEvent("Initializing", "", "")
            ChatSessionState.Ready -> trackEvent("Ready", "", "")
            ChatSessionState.Verification -> trackEvent("Verification ", "", "")
            else -> {
            }
        }
    }

    override fun onSessionInfoReceived(sessionInfo: ChatSessionInfo?) {
        // here you can get user sessionId
        viewModel.setSessionId(sessionInfo?.sessionId)

        Timber.d("[SessionId] session is: " + sessionInfo?.sessionId)
        // Kotlin string concatenation turns a null id into the text "null", so a missing session
        // info is tracked as "chat_session_id: null". The id also reaches setSessionId as null.
        trackEvent("chat_session_id: " + sessionInfo?.sessionId, "", "")
    }

    override fun onSessionEnded(endReason: ChatEndReason?) {
        // openChatUrl runs first for every end reason, null included, and tracking follows only
        // for the listed reasons.
        viewModel.openChatUrl()
        when (endReason) {
            ChatEndReason.EndedByAgent -> trackEvent("EndedByAgent", "", "")
            ChatEndReason.EndedByClient -> trackEvent("EndedByClient", "", "")
            ChatEndReason.LiveAgentTimeout -> trackEvent("LiveAgentTimeout", "", "")
            ChatEndReason.NetworkError -> trackEvent("NetworkError", "", "")
            ChatEndReason.NoAgentsAvailable -> trackEvent("NoAgentsAvailable ", "", "")
            ChatEndReason.Unknown -> trackEvent("Unknown", "", "")
            ChatEndReason.VerificationError -> trackEvent("VerificationError", "", "")
            else -> {
            }
        }
    }

    /**
     * show decides whether the row and its children are enabled. The click handler is attached in
     * both cases and calls onLiveChatClick.
     */
    private fun showLiveChatButton(show: Boolean, faqUrl: String) {
        if (show) {
            findViewById<ConstraintLayout>(R.id.liveChatLayout).enableViewTree(true)
        } else {
            findViewById<ConstraintLayout>(R.id.liveChatLayout).disableViewTree(true)
        }
        findViewById<ConstraintLayout>(R.id.liveChatLayout)
            .singleClick { onLiveChatClick(faqUrl) }
    }

    /**
     * Only AgentsAvailable relabels and enables the row, and it replaces the click with one that
     * loads the chat token and records a ChatPage view. NoAgentsAvailable disables the row, shows
     * the unavailable label and opens a dialog on every such emission. Any other status only
     * disables the row and keeps the current label.
     */
    private fun updateLiveChatAvailability(availability: AvailabilityState) {
        when (availability.status) {
            AvailabilityState.Status.AgentsAvailable -> {
                findViewById<TextView>(R.id.liveChatText).text = getString(R.string.care_overview_live_chat_expert)
                findViewById<ConstraintLayout>(R.id.liveChatLayout).enableViewTree(true)
                // The object from tealiumPageViewTracker must be an ActivityPageTracker, or the
                // cast throws ClassCastException when the row is clicked.
                findViewById<ConstraintLayout>(R.id.liveChatLayout).singleClick {
                    viewModel.loadChatToken()
                    (tealiumPageViewTracker.get() as ActivityPageTracker).trackThirdPartyActivityView(PageEvent.ChatPage)
                }
            }
            AvailabilityState.Status.NoAgentsAvailable -> {
                findViewById<ConstraintLayout>(R.id.liveChatLayout).disableViewTree(true)
                findViewById<TextView>(R.id.liveChatText).text = getString(R.string.care_overview_agent_unavailable_chat)
                showNoAgentDialog()
            }
            else -> findViewById<ConstraintLayout>(R.id.liveChatLayout).disableViewTree(true)
        }
    }

    private fun openWebPage(chatUrl: String) {
        startActivity(WebViewActivity.createIntent(this, chatUrl, allowExternalLinks = false))
    }

    /**
     * The dialog is cancelable, so back dismisses it, and it has no buttons.
     */
    private fun showNoAgentDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("No agent available").setCancelable(true)
            .setTitle("Agent Availability")

        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun onLiveChatClick(faqUrl: String) {
        Timber.d("[liveChatClick] Live Chat link clicked.")

        viewModel.loadChatToken()
    }

    /**
     * Records the click on the About view before launching, and launches through BaseActivity3's
     * launchActivity rather than startActivity.
     */
    private fun openAbout() {
        Timber.d("[aboutButtonClick] About link clicked.")

        findViewById<TextView>(R.id.aboutButton).trackClick()
        launchActivity(AboutActivity.createIntent(this))
    }

    private fun openTwitter() {
        Timber.d("[twitterButtonClick] Twitter link clicked.")

        // The first intent views twitterUrl(this). The fixed URL from resources is opened only
        // when no activity can handle that first intent.
        try {
            val uri = Uri.parse(twitterUrl(this))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            val twitterUrl = getString(R.string.care_overview_twitter_url)
            val uri = Uri.parse(twitterUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun openFacebookMessenger() {
        Timber.d("[facebookButtonClick] Facebook Messenger link clicked.")

        // Same two-step pattern: facebookMessengerUrl is tried first, and messengerAppUrl is used
        // only when nothing handles the first.
        try {
            val fbUrl = facebookMessengerUrl(this)
            val uri = Uri.parse(fbUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            val messengerUrl = messengerAppUrl(this)
            val uri = Uri.parse(messengerUrl)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun openLegal() {
        startActivity(WebViewActivity.createIntent(this, viewModel.getCareBaseUrl(), allowExternalLinks = false))
    }

    private fun openSuppLegal() {
        // Whatever getEnvironmentName returns is handed to the web view as its address, with
        // external links disabled.
        startActivity(WebViewActivity.createIntent(this, viewModel.getEnvironmentName(), allowExternalLinks = false))
    }

    /**
     * States are checked in order, and each handled branch returns. Idle is matched by equality
     * and the rest by type, so any other state is only logged. SalesforceToken passes its
     * chatToken to loadOptInState, AccountData starts the chat with the user and token,
     * ServiceChat starts the SDK session with this activity, and SessionEnded re-enables the row
     * and opens the state's URL.
     */
    private fun onLiveChatUiModelChanged(uiModel: ChatState) {
        Timber.d("[onLiveChatUiModelChanged] uiModel=$uiModel")

        if (uiModel == ChatState.Idle) {
            showLiveChatButton(false, "")
            return
        } else if (uiModel is ChatState.LiveChatAvailability) {
            updateLiveChatAvailability(uiModel.status)
            return
        } else if (uiModel is ChatState.ServiceChat) {
            uiModel.let {
                uiModel.client.startChatSession(this)
            }
            return
        } else if (uiModel is ChatState.AccountData) {
            uiModel.let {
                // The activity fills the last two listener parameters itself, which it can do
                // because it implements the SDK listener interfaces. A new
                // CareOverviewChatListener is created for each AccountData emission.
                viewModel.startChat(
                    this,
                    uiModel.user,
                    uiModel.token,
                    CareOverviewChatListener()
                    , this, this
                )
            }
            return

        } else if (uiModel is ChatState.SalesforceToken) {
            viewModel.loadOptInState(uiModel.chatToken)
            return
        } else if (uiModel is ChatState.SessionEnded) {
            // The row is re-enabled before the web page opens, so it is usable when the user
            // returns.
            findViewById<ConstraintLayout>(R.id.liveChatLayout).enableViewTree(true)
            openWebPage(uiModel.url)
            return
        }
    }


    /**
     * Builds launch intents for this screen. The key constants are private, so callers outside
     * this class must go through createIntent.
     */
    companion object CareOverviewIntents {
        private const val KEY_SHOW_FAQ = "show_faq"
        private const val KEY_TRIGGER_ONPEN_FEEDBACK_EVENT = "TriggerEvent"
        private var pendingEventName: String = ""

        fun createIntent(
            context: Context,
            triggerFeedback: Boolean = false,
            fireSwrveEvent: String = ""
        ): Intent {
            // For example, createIntent(ctx) puts show_faq=false and no TriggerEvent extra, while
            // createIntent(ctx, true, "x") puts show_faq=true and TriggerEvent="x". The
            // triggerFeedback argument is what onCreate reads as the show-FAQ flag.
            val intent = Intent(context, CareOverviewActivity::class.java)
            intent.putExtra(KEY_SHOW_FAQ, triggerFeedback)
            if (!fireSwrveEvent.isEmpty()) {
                intent.putExtra(KEY_TRIGGER_ONPEN_FEEDBACK_EVENT, fireSwrveEvent)
            }
            return intent
        }
    }

}

package com.mirodor.flagship.care.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import account.impl.AccountRepository
import app.knowledge.SignupConfig
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.chat.ChatLauncher
import com.mirodor.flagship.core.chat.model.ChatResponse
import com.mirodor.flagship.core.chat.repository.ChatRepository
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.salesforce.android.chat.core.SessionInfoListener
import com.salesforce.android.chat.core.SessionStateListener
import com.salesforce.android.chat.ui.ChatEventListener
import timber.log.Timber

/**
 * The care hub's live chat: token, account data and chat client, each handed to the screen as a
 * ChatState, plus the care feature flags and URLs.
 */
class CareOverviewViewModel(
    private val chatLauncher: ChatLauncher,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val chatRepository: ChatRepository,
    private val accountRepository: AccountRepository,
    private val environmentRepository: ServiceConfig,
    // Accepted but not used by this view model.
    appConfigRepository: ConfigSource,
    signupConfig: SignupConfig
) : BaseViewModel() {

    private val mutableLiveChatUiModel = ConsumableLiveData<ChatState>()
    val liveChatUiModel: LiveData<ChatState> = mutableLiveChatUiModel

    private var sessionId: String? = null

    init {
        // Without the live chat toggle the chat row starts disabled.
        if (!remoteConfigRepository.isEnabled(FeatureToggle.SALESFORCE_CHAT)) {
            mutableLiveChatUiModel.accept(ChatState.Idle)
        }
    }

    fun isSalesforceFaqEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.SALESFORCE_FAQ)

    fun isHelpCenterEnabled() = remoteConfigRepository.isEnabled(FeatureToggle.HELP_CENTER)

    fun getChatBaseUrl(): String = environmentRepository.settings.chatUrl

    fun getCareBaseUrl(): String = environmentRepository.settings.legalDisclosures

    fun getEnvironmentName(): String = environmentRepository.settings.environmentName

    // A failed token load still moves on with a null token.
    fun loadChatToken() {
        chatRepository.getChatToken("android")
            .map<ChatState> { ChatState.SalesforceToken(it) }
            .runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it, "[loadChatToken] error loading the chat token") }
            .onErrorReturn { ChatState.SalesforceToken(null) }
            .subscribe(mutableLiveChatUiModel)
            .addTo(disposables)
    }

    // Pairs the chat token with the current user; a failed user load gives a null user.
    fun loadOptInState(chatToken: ChatResponse?) {
        accountRepository.getCurrentUser()
            .map<ChatState> { user -> ChatState.AccountData(user, chatToken) }
            .runInBackgroundSingle(sessionManager)
            .doOnError { Timber.e(it, "[loadOptInState] error loading the current user") }
            .onErrorReturn { ChatState.AccountData(null, chatToken) }
            .subscribe(mutableLiveChatUiModel)
            .addTo(disposables)
    }

    // The pre-chat form asks for the customer's details only when no user is known.
    fun startChat(
        context: Context,
        user: User?,
        token: ChatResponse?,
        chatEventListener: ChatEventListener,
        sessionStateListener: SessionStateListener,
        sessionInfoListener: SessionInfoListener
    ) {
        Timber.d("[startChat] chat id=${token?.id}")
        val configuration = chatLauncher.buildConfigurationBuilder(true).build()
        chatLauncher.createClient(
            context.applicationContext,
            configuration,
            chatEventListener,
            sessionStateListener,
            sessionInfoListener,
            user == null
        )
            .map<ChatState> { ChatState.ServiceChat(it) }
            .subscribe(mutableLiveChatUiModel)
            .addTo(disposables)
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    // The chat page is opened for the session that just ended.
    fun openChatUrl() {
        val url = Uri.parse(getChatBaseUrl()).buildUpon().apply {
            sessionId?.let { appendQueryParameter("sessionId", it) }
        }.build().toString()
        mutableLiveChatUiModel.accept(ChatState.SessionEnded(url))
    }
}

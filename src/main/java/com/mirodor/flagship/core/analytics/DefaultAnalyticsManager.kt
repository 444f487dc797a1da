/*
 * Sends screen and event tagging data to the Tealium instance named "main". Each send merges a
 * session-level base map, the last tracked screen's page map and per-event attributes. trackScreen
 * caches its page map in pageData, and trackEventMap refuses to send until such a map is cached.
 * trackDetailedEvent, trackError and trackEvent all feed trackEventMap. flush, which the activity
 * pause callback reaches, clears that cache. baseData starts with language and platform, and
 * screen tracking fills in account, login and token values lazily. All sending runs in coroutines
 * on a shared background scope, so callers return before anything is sent.
 */
package com.mirodor.flagship.core.analytics

import android.app.Application

import account.impl.AccountRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tealium.library.Tealium

import com.mirodor.flagship.core.analytics.events.LoginState
import com.mirodor.flagship.core.deviceid.TokenStore

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class DefaultAnalyticsManager(
    private val application: Application,
    private val uuidProvider: TokenStore
) : AnalyticsTracker {

    /**
     * Must be assigned before the first trackScreen coroutine reaches checkBaseValues, or reading
     * this lateinit property throws inside that coroutine; dagger.Lazy defers creating the
     * repository until get() is first called.
     */
    internal lateinit var accountRepository: dagger.Lazy<AccountRepository>
    /**
     * Holds this manager, so resumed annotated activities call trackScreen and paused ones call
     * flush, but only after endSession registers it.
     */
    private val activityCallbacks = ActivityLifecycleTracker(this)

    /**
     * Volatile because reset swaps the whole map on the caller's thread while coroutines read it;
     * the concurrent map lets checkBaseValues add entries from several coroutines.
     */
    @Volatile
    private var baseData: MutableMap<String, String> = ConcurrentHashMap<String, String>()
    /**
     * Page map of the last tracked screen; it is empty after reset or flush, and while empty
     * trackEventMap sends nothing.
     */
    @Volatile
    private var pageData = emptyMap<String, String>()

    /**
     * SupervisorJob keeps one failing tracking coroutine from cancelling the scope, so later calls
     * still launch.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        reset()
    }

    /**
     * Replaces the map rather than clearing it, leaving only these two entries; the account, login
     * and token entries are rebuilt by checkBaseValues on the next trackScreen.
     */
    override fun reset() {
        baseData = ConcurrentHashMap(mapOf(
            UserTag.SITE_LANGUAGE.tag to Locale.getDefault().language,
            UserTag.SITE_PLATFORM.tag to "mobile"
        ))
        pageData = emptyMap()
    }

    override fun trackDetailedEvent(
        tealiumEvent: String,
        linkLocation: String,
        linkType: String,
        pageName: String,
        flowName: String,
        accountStatus: String,
        productCategory: String
    ) {
        val attribs = HashMap<String, String>()
        attribs[LinkTag.TEALIUM_EVENT.tag] = tealiumEvent
        attribs[LinkTag.LINK_LOCATION.tag] = linkLocation
        attribs[LinkTag.LINK_TYPE.tag] = linkType
        attribs[FlowTag.PAGE_NAME.tag] = pageName
        attribs[FlowTag.FLOW_NAME.tag] = flowName
        attribs[FlowTag.ACCOUNT_STATUS.tag] = accountStatus
        attribs[FlowTag.PRODUCT_CATEGORY.tag] = productCategory
        // Goes through trackEventMap, so it is dropped unless a screen has been tracked since the
        // last flush or reset.
        trackEventMap(tealiumEvent, attribs)
    }

    override fun trackError(
        tealiumEvent: String,
        errorMessage: String,
        pageName: String,
        flowName: String,
        accountStatus: String
    ) {
        val attribs = HashMap<String, String>()
        attribs[LinkTag.TEALIUM_EVENT.tag] = tealiumEvent
        attribs[ErrorTag.ERROR_MESSAGE.tag] = errorMessage
        attribs[FlowTag.PAGE_NAME.tag] = pageName
        attribs[FlowTag.FLOW_NAME.tag] = flowName
        attribs[FlowTag.ACCOUNT_STATUS.tag] = accountStatus
        trackEventMap(tealiumEvent, attribs)
    }

    override fun trackEvent(tealiumEvent: String, linkLocation: String, linkType: String) {
        val attribs = HashMap<String, String>()
        attribs[LinkTag.TEALIUM_EVENT.tag] = tealiumEvent
        attribs[LinkTag.LINK_LOCATION.tag] = linkLocation
        attribs[LinkTag.LINK_TYPE.tag] = linkType
        trackEventMap(tealiumEvent, attribs)
    }

    override fun trackLinkClick(tealiumEvent: String, pageName: String, flowName: String) {
        val attribs = HashMap<String, String>()
        attribs[FlowTag.FLOW_NAME.tag] = flowName
        attribs[FlowTag.PAGE_NAME.tag] = pageName
        attribs[FlowTag.TEALIUM_EVENT.tag] = tealiumEvent
        attribs[FlowTag.PRODUCT_CATEGORY.tag] = tealiumEvent

        // Going through trackScreen makes these attributes the cached page map for every event
        // that follows.
        trackScreen(tealiumEvent, attribs)
    }

    override fun trackScreen(screenTitle: String, pageData: Map<String, String>) {
        // An empty map is reported to Crashlytics instead of being thrown to the caller, and then
        // nothing is cached or sent.
        scope.launch {
            if (pageData.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Provided page tracking attribute map does not contain any data"))
                return@launch
            }

            checkBaseValues()


            // toMap takes a copy, so later changes to the caller's map cannot alter the cache that
            // trackEventMap reads.
            this@DefaultAnalyticsManager.pageData = pageData.toMap()

            // On duplicate keys the right-hand map wins, so a page attribute overrides a base
            // attribute with the same tag.
            val tagData = baseData + this@DefaultAnalyticsManager.pageData
            logTagData(tagData)

            // If no instance named "main" exists, the data is only logged and a warning is
            // written.
            val tealiumInstance = Tealium.getInstance("main") //find the main config
            if (tealiumInstance != null) {
                tealiumInstance.trackView(screenTitle, tagData)
            } else {
                Timber.w("Could not send page tagging data to Tealium. Tealium instance was null")
            }



        }

    }

    /**
     * Fills only missing keys, so each lookup runs once per reset. ACCOUNT_ID is skipped while
     * logged out and is retried on every screen until a login is seen.
     */
    private suspend fun checkBaseValues() {

        if (!baseData.containsKey(UserTag.ACCOUNT_ID.tag)) {
            if (accountRepository.get().isLoggedIn())
                baseData[UserTag.ACCOUNT_ID.tag] = accountRepository.get().getCurrentUser().await().account.globalKey
        }

        // Written once per reset, so a later login or logout is not reflected until reset replaces
        // baseData.
        if (!baseData.containsKey(UserTag.LOGIN_STATE.tag)) {
            val loginState = accountRepository.get().isLoggedIn()
            baseData[UserTag.LOGIN_STATE.tag] = LoginState.fromLoggedIn(loginState).value
        }

        if (!baseData.containsKey(UserTag.GLOBAL_ID.tag)) {
            baseData[UserTag.GLOBAL_ID.tag] = uuidProvider.getStoredToken()
        }

        if (!baseData.containsKey(UserTag.DEVICE_ADVERTISING_ID.tag)) {
            baseData[UserTag.DEVICE_ADVERTISING_ID.tag] = uuidProvider.getStoredToken()
        }
    }

    /**
     * Uses the pageData parameter instead of the cached property, so it sends even when no screen
     * has been tracked.
     */
    override fun trackEventWithExtras(
        eventTitle: String,
        eventData: Map<String, String>,
        pageData: Map<String, String>
    ) {
        scope.launch {
            if (eventData.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Provided event tracking attribute map does not contain any data"))
                return@launch
            }

            // If the page map and eventData both set FlowTag.PAGE_NAME, the eventData value is the
            // one sent.
            val eventSpecificTealiumMap = baseData + pageData + eventData
            logTagData(eventSpecificTealiumMap)
            val tealiumInstance = Tealium.getInstance("main") //find the main config
            if (tealiumInstance != null) {
                tealiumInstance.trackEvent(eventTitle, eventSpecificTealiumMap)
            } else {
                Timber.w("Could not send event tagging data to Tealium. Tealium instance was null")
            }
        }
    }

    override fun trackEventMap(eventTitle: String, eventData: Map<String, String>) {
        scope.launch {
            if (eventData.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Provided event tracking attribute map does not contain any data"))
                return@launch
            }

            // Events arriving after flush and before the next trackScreen land here and are not
            // sent.
            if (pageData.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Cached page tracking attribute map does not contain any data. Event Title: $eventTitle"))
                return@launch
            }

            val eventSpecificTealiumMap = baseData + pageData + eventData
            logTagData(eventSpecificTealiumMap)

            val tealiumInstance = Tealium.getInstance("main") //find the main config
            if (tealiumInstance != null) {
                tealiumInstance.trackEvent(eventTitle, eventSpecificTealiumMap)
            } else {
                Timber.w("Could not send event tagging data to Tealium. Tealium instance was null")
            }

        }

    }

    override fun flush() {
        // Clears only the page cache; the user entries in baseData stay until reset.
        pageData = emptyMap()
    }

    override fun endSession() {
        // Registering these callbacks starts automatic screen tracking and pause flushing for
        // activities and, through the fragment tracker, their fragments.
        application.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    private fun logTagData(tagData: Map<String, String>) {
        Timber.i("[AnalyticsManager][Tealium] Tag data being sent to Tealium...")

        // Appends each entry as " key: value :::" after the prefix and logs the result as one
        // line.
        StringBuilder(tagData.size).apply {
            append("Tealium Map Data :::")
            tagData.forEach {
                append(" ${it.key}: ${it.value} :::")
            }
            Timber.i(toString())
        }

    }
}

package com.mirodor.flagship.core.analytics2

import account.impl.AccountRepository
import app.registration.storage.SettingsStore
import c.r.h.s.compat.device.StateStore
import com.mirodor.flagship.core.deviceid.TokenStore
import com.mirodor.flagship.core.analytics.events.LoginState
import com.mirodor.flagship.core.analytics.events.ResolvedEventType
import com.mirodor.flagship.core.analytics.events.TealiumPageData
import com.mirodor.flagship.core.analytics.events.toTealiumCommerceData

/**
 * Builds the flat string maps attached to Tealium page views and events. Keys whose value is an
 * empty string are dropped from every result.
 */
class EventPropertiesBuilder constructor(
    private val uuidProvider: TokenStore,
    private val accountRepository: AccountRepository,
    private val serviceSignupInfoSupplementRepository: StateStore,
    private val registrationInfoRepository: SettingsStore
) {

    private class EventNotDefinedException : Exception(
        "ResolvedEvent subtype not defined in \"getEventForResolvedType\" method"
    )

    private class FlagNotResolvedException : Exception(
        "Flag must be resolved, define the value in \"resolveDataForFlag\" method"
    )

    /** Base properties that are added to every page view
     * @return [Map] with all the correct keys.*/
    private fun baseProperties(): MutableMap<String, String> {
        /**
         * Copies the shared defaults so the per-call login and global id entries never change
         * defaultProperties.
         */
        return defaultProperties.toMutableMap().apply {
            this[LOGIN_STATE_KEY] = LoginState.fromLoggedIn(
                accountRepository.isLoggedIn()
            ).value
            this[GLOBAL_ID_KEY] = uuidProvider.storedToken
        }
    }

    /** Resolves the event flags
     * @param eventFlagMapping the event whose flags are resolved
     * @return [Map] with all the correct keys.*/
    private fun resolveFlags(eventFlagMapping: EventFlagMapping): Map<String, String> {
        // Flags go in list order through putAll, so a later flag overwrites an earlier one that
        // uses the same key.
        return buildMap { eventFlagMapping.list.forEach { putAll(resolveFlag(it)) } }
    }

    /** Based on the event type, it returns the corresponding event properties to be added
     * @param resolvedEventType [ResolvedEventType] describes which event was triggered
     * @return [Map] with all the correct keys.*/
    private fun resolveEventProperties(resolvedEventType: ResolvedEventType): Map<String, String> {
        // Only FormField, LinkClick and ErrorEvent are supported. Any other subtype throws
        // EventNotDefinedException at build time.
        return when (resolvedEventType) {
            is ResolvedEventType.FormField -> {
                mapOf(FORM_FIELD_ID to resolvedEventType.eventId)
            }
            is ResolvedEventType.LinkClick -> {
                mapOf(LINK_CLICK_NAME to resolvedEventType.name)
            }
            is ResolvedEventType.ErrorEvent -> {
                mapOf(
                    ERROR_MSG to resolvedEventType.message,
                    ERROR_CODE to resolvedEventType.code
                )
            }
            else -> throw EventNotDefinedException()
        }
    }

    /** Based on the flag, it returns the corresponding flag values
     * @param resolvedFlag [ResolvedFlag] describes which flag is requested
     * @return [Map] with all the correct keys.*/
    private fun resolveFlag(resolvedFlag: ResolvedFlag): Map<String, String> {
        // A flag with no branch here throws FlagNotResolvedException.
        return when (resolvedFlag) {
            ResolvedFlag.ACCOUNT_ID -> {
                mapOf(
                    resolvedFlag.key to if (accountRepository.isLoggedIn()) {
                        // Logged-out users get "", which the public builders filter out, so the
                        // key is then absent.
                        accountRepository.getCurrentUser().blockingGet().account.globalKey
                    } else {
                        ""
                    }
                )
            }
            ResolvedFlag.COMMERCE_DATA -> {
                // clear() runs only after the map is built. A later page or event with this flag
                // therefore reads the store after it was cleared.
                serviceSignupInfoSupplementRepository
                    .settings.toTealiumCommerceData()
                    .toMap()
                    .also { serviceSignupInfoSupplementRepository.clear() }
            }
            ResolvedFlag.REFERRAL_CODE -> {
                mapOf(resolvedFlag.key to registrationInfoRepository.settings.referralCode)
            }
            else -> throw FlagNotResolvedException()
        }
    }

    /**
     * Resolves all the page properties based on the provided page data.
     *
     * @param tealiumPageData [TealiumPageData] describes which page tag was triggered
     * @return [Map] with all the correct keys.
     */
    private fun resolvePageProperties(tealiumPageData: TealiumPageData): Map<String, String> {
        return mapOf(
            PAGE_TYPE_KEY to tealiumPageData.pageType.value,
            FLOW_NAME_KEY to tealiumPageData.flowName.value,
            FLOW_TYPE_KEY to tealiumPageData.flowType.value
        )
    }

    /**
     * Returns all event properties based on the provided [ResolvedEventType].
     *
     * @param resolvedEventType [ResolvedEventType] the type of event that was triggered.
     * @return [Map] of strings containing all the correct keys and values for the tealium event.
     */
    fun buildEventProperties(resolvedEventType: ResolvedEventType): Map<String, String> {
        // Event properties go in first and flag values second, so a flag wins on a key clash. An
        // ErrorEvent with code "" ends up without error_cd.
        return resolveEventProperties(resolvedEventType).toMutableMap().apply {
            resolvedEventType.eventData?.let(this@EventPropertiesBuilder::resolveFlags)
                ?.let { putAll(it) }
        }.toMap().filterValues { it.isNotEmpty() }
    }

    /**
     * Returns all event properties for the given page data.
     *
     * @param tealiumPageData [TealiumPageData] the data for the current page including type, flow, and flags.
     * @return [Map] of strings containing all the correct keys and values for the tealium event.
     */
    fun buildPageProperties(tealiumPageData: TealiumPageData): Map<String, String> {
        // The layers are merged in order (defaults, login/global id, page, flags), and each later
        // layer overwrites equal keys.
        val map = mutableMapOf<String, String>()
        map.putAll(baseProperties())
        map.putAll(resolvePageProperties(tealiumPageData))
        tealiumPageData.flags?.let { flagMapping ->
            map.putAll(resolveFlags(flagMapping))
        }
        // Drops empty values, e.g. the "" account id of a logged-out user.
        return map.toMap().filterValues { it.isNotEmpty() }
    }

    /**
     * These strings are the keys exactly as they appear in the output maps. Note that
     * FORM_FIELD_ID is "event_id".
     */
    companion object {
        private const val LOGIN_STATE_KEY = "login_state"
        private const val GLOBAL_ID_KEY = "global_id"
        private const val FORM_FIELD_ID = "event_id"
        private const val LINK_CLICK_NAME = "link_name"
        private const val ERROR_MSG = "error_msg"
        private const val ERROR_CODE = "error_cd"
        private const val PAGE_TYPE_KEY = "page_type"
        private const val FLOW_NAME_KEY = "flow_name"
        private const val FLOW_TYPE_KEY = "flow_type"
        private const val DEFAULT_PLATFORM = "site_platform"
        private const val MOBILE = "mobile"
        private const val LANGUAGE_KEY = "site_language"
        private const val ENGLISH = "english"

        /** These properties are added to every page view */
        private val defaultProperties = mapOf(
            DEFAULT_PLATFORM to MOBILE,
            LANGUAGE_KEY to ENGLISH
        )
    }
}

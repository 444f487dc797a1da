package acookie.provider

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting

import java.lang.ref.WeakReference
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ACookieProvider private constructor(context: Context) {
    /**
     * Holds the application context weakly; once it is gone, the prefs getters return null and
     * reads and writes are skipped.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context.applicationContext)
    private val tag = "ACookieProvider"
    /**
     * Falls back to the device GUID when nothing is stored. After construction, only
     * setCurrentAccount changes it.
     */
    private var currentAccount: String? = getDefaultPrefs()?.getString(ACOOKIE_PROVIDER_CURRENT_ACCOUNT_KEY, DEVICE_GUID)
    val observers = mutableListOf<CookieChangeListener>()

    private val cookieCache = ConcurrentHashMap<String, CookieData2>()
    /**
     * Derived from the current cookie, and cleared whenever the current account or its cookie
     * changes.
     */
    private var allCookies: HashSet<CookieData2> = hashSetOf()
    private var domainCache = ConcurrentHashMap<String, CookieData2>()
    /**
     * Construction throws if prefs are unavailable, so an instance always has a TLD set.
     */
    private val topLevelDomains: Set<String> = getDefaultPrefs()?.getStringSet(ACOOKIE_PROVIDER_TLD_KEY, DEFAULT_TLD) ?: throw NullPointerException()

    companion object {
        private const val DEVICE_GUID = "device"
        private const val LAST_PROMOTED_GUID = "last_promoted"
        private const val ACOOKIE_PROVIDER_CURRENT_ACCOUNT_KEY = "acookie_provider_current_account"
        private const val ACOOKIE_PROVIDER_TLD_KEY = "acookie_provider_top_level_domains"

        // A single thread runs observer callbacks in submission order and is shared by every
        // instance.
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()

        init {
            TimeUnit.DAYS.toSeconds(365)
        }

        private val DEFAULT_TLD = setOf(
            "site1.example", "site2.example", "site3.example", "site4.example", "site5.example",
            "site6.example", "site7.example", "site8.example", "site9.example", "site10.example",
            "site11.example", "site12.example", "site13.example", "site14.example", "site15.example", "site16.example",
            "site17.example", "site18.example", "site19.example", "site20.example",
            "site21.example", "site22.example", "site23.example", "site24.example",
            "site25.example", "site26.example", "site27.example", "site28.example",
            "site29.example", "site30.example", "site31.example", "site32.example", "site33.example",
            "site34.example", "site35.example", "site36.example", "site37.example",
            "site38.example", "site39.example", "site40.example", "site41.example", "site42.example",
            "site43.example", "site44.example", "site45.example", "site46.example",
            "site47.example", "site48.example", "site49.example", "site50.example", "site51.example",
            "site52.example", "site53.example", "site54.example", "site55.example", "site56.example", "site57.example",
            "site58.example", "site59.example", "site60.example", "site61.example", "site62.example",
            "site63.example", "site64.example", "site65.example", "site66.example", "site67.example",
            "site68.example", "site69.example", "site70.example", "site71.example", "site72.example",
            "site73.example", "site74.example", "site75.example", "site76.example",
            "site77.example", "site78.example", "site79.example", "site80.example",
            "site81.example", "site82.example", "site83.example", "site84.example",
            "site85.example", "site86.example", "site87.example", "site88.example",
            "site89.example", "site90.example", "site91.example")

        // Singleton instance
        @Volatile
        private var instance: ACookieProvider? = null

        fun getInstance(): ACookieProvider? {
            return instance
        }

        fun setInstance(provider: ACookieProvider?) {
            instance = provider
        }

        /**
         * Retrieves the singleton instance of ACookieProvider, creating it if needed.
         *
         * @param context The context used to initialize the ACookieProvider instance.
         * @return The singleton instance of ACookieProvider.
         */
        @JvmStatic
        fun fromContext(context: Context): ACookieProvider? {
            // Double-checked locking on the volatile instance; the second check stops two racing
            // callers from each building a provider.
            if (getInstance() == null) {
                synchronized(ACookieProvider::class.java) {
                    DebugLog.setEnabledFromContext(context)
                    if (getInstance() == null) {
                        setInstance(ACookieProvider(context))
                    }
                }
            }
            return getInstance()
        }
    }

    @Synchronized
    fun addObserver(observer: CookieChangeListener) {
        observers.add(observer)
    }

    @Synchronized
    fun removeCookie(guid: String) {
        getCookiePrefs()?.edit()?.remove(cookieKey(guid))?.apply()
        cookieCache.remove(guid)
    }

    private fun clearCaches() {
        allCookies.clear()
        domainCache.clear()
    }

    private fun buildCookieString(crumbKey: String, crumbToken: CookieToken): String {
        // Every cookie starts with Domain=site1.example; the per-TLD copies overwrite it with
        // setAttribute. SameSite=None is only honoured alongside Secure, which the base already
        // includes.
        val base = "$crumbKey=${crumbToken.toCookieValue()}; Path=/; Domain=site1.example; Secure; HttpOnly"
        val sameSite = when (crumbKey) {
            "A1" -> "Lax"
            "A3" -> "None"
            else -> null
        }
        return if (sameSite != null) "$base; SameSite=$sameSite" else base
    }

    private fun getDefaultPrefs(): SharedPreferences? = contextRef.get()?.getSharedPreferences("acookie_provider_default", Context.MODE_PRIVATE)
    private fun getCookiePrefs(): SharedPreferences? = contextRef.get()?.getSharedPreferences("acookie_provider_cookie_data", Context.MODE_PRIVATE)

    private fun cookieKey(guid: String): String = "ACookieProvider_CookieData_$guid"

    /**
     * Generates a new A Cookie.
     *
     * @return The A Cookie.
     */
    @VisibleForTesting
    // Method for internal usage in testing
    fun generateCookie(): CookieData2 {
        val a1Token = CookieToken()
        val a3Token = CookieToken()
        val cookie = CookieData2(a1CookieString = buildCookieString("A1", a1Token), a3CookieString = buildCookieString("A3", a3Token))
        DebugLog.log(tag, "New V0 A Cookie generated: ${cookie.a1CookieString}; ${cookie.a3CookieString}")
        return cookie
    }

    @Synchronized
    fun getCurrentCookie(): CookieData2 {
        DebugLog.log(tag, "Getting A Cookie for current account: $currentAccount")
        return getCookieForAccount(currentAccount)
    }

    @Synchronized
    fun getCookieForDomain(domain: String): CookieData2? {
        // A cache hit skips the walk over topLevelDomains.
        var cookieForDomain = domainCache[domain]
        if (cookieForDomain != null) {
            return cookieForDomain
        }

        val defaultCookie = getCurrentCookie()
        for (tld in topLevelDomains) {
            // Matches the TLD itself or any subdomain of it. The leading dot stops
            // "xsite1.example" from matching "site1.example". The first match in set order wins.
            if (domain == tld || domain.endsWith(".$tld")) {
                val a1CookieForTld = CookieData2.setAttribute(defaultCookie.a1CookieString, "Domain", tld)
                val a3CookieForTld = CookieData2.setAttribute(defaultCookie.a3CookieString, "Domain", tld)

                cookieForDomain = CookieData2(a1CookieForTld, a3CookieForTld)
                break
            }
        }

        // Domains outside the list return null and are not cached, so they are checked again on
        // every call.
        if (cookieForDomain != null) {
            domainCache[domain] = cookieForDomain
        }

        return cookieForDomain
    }

    /**
     * Retrieves the A Cookie for a given URL.
     *
     * @param url The URL from which to extract the domain.
     * @return The corresponding A Cookie, or null if not applicable.
     */
    @Synchronized
    fun getCookieForUrl(url: String): CookieData2? {
        return try {
            val uri = URI(url)
            // URIs without a host, such as relative ones, return null.
            val host = uri.host ?: return null
            val domain = if (host.startsWith("www.")) host.substring(4) else host
            getCookieForDomain(domain)
        } catch (e: URISyntaxException) {
            DebugLog.log(tag, "Syntax error for URL: $url")
            null
        }
    }

    /**
     * Retrieves the A Cookie for a specific account GUID.
     *
     * @param account The account GUID, or null for the device.
     * @return The A Cookie for the specified account.
     */
    @VisibleForTesting
    // Method for internal usage in testing
    fun getCookieForAccount(account: String?): CookieData2 {
        val accountName = normalizeAccount(account)
        // On a cache miss, the device cookie is loaded or generated, and any other account loads
        // its cookie or inherits the device cookie. The result is cached from then on.
        val cookie = cookieCache[accountName] ?: (if (accountName == DEVICE_GUID) getDeviceCookie() else getCookieForGuid(accountName)).also {
            cookieCache[accountName] = it
        }
        // Each call returns a new wrapper, so changing its parsed HttpCookie never touches the
        // cached instance.
        return CookieData2(cookie.a1CookieString, cookie.a3CookieString)
    }

    /**
     * Retrieves or generates an A Cookie for a specified account GUID.
     * If the cookie is not found, it takes the device cookie and stores it for the account.
     *
     * @param accountGuid The unique identifier of the account for which the A Cookie is retrieved or generated.
     * @return The A Cookie for the specified account, either loaded from storage or taken from the device cookie if not found.
     */
    @VisibleForTesting
    // Method for internal usage in testing
    fun getCookieForGuid(accountGuid: String): CookieData2 {
        // An account with no stored cookie takes the current device cookie, and that copy is saved
        // under the account.
        return loadCookie(accountGuid) ?: getDeviceCookie().also { saveCookie(accountGuid, it) }
    }

    @Synchronized fun getAllCookies(): Set<CookieData2> {
        // Callers get a copy, so they can never change the cached set.
        if (allCookies.isNotEmpty()) return allCookies.toSet()
        val allCookieSet = HashSet<CookieData2>()
        // Builds one entry per TLD; each carries the current cookie values with only Domain
        // changed.
        val defaultCookies = getCurrentCookie()
        for (tld in topLevelDomains) {
            val a1CookieForTld = CookieData2.setAttribute(defaultCookies.a1CookieString, "Domain", tld)
            val a3CookieForTld = CookieData2.setAttribute(defaultCookies.a3CookieString, "Domain", tld)
            val hostCookie = CookieData2(a1CookieForTld, a3CookieForTld)
            allCookieSet.add(hostCookie)
        }
        allCookies = allCookieSet
        return allCookies.toSet()
    }

    /**
     * Retrieves or generates an A Cookie for the device.
     * If the cookie is not found, it generates and stores a new one.
     *
     * @return The A Cookie for the device, either loaded from storage or newly generated if not found.
     */
    @VisibleForTesting
    // Method for internal usage in testing
    fun getDeviceCookie(): CookieData2 {
        // When prefs are unavailable nothing is saved, so each uncached call generates a new
        // cookie.
        return loadCookie(DEVICE_GUID) ?: generateCookie().also { saveCookie(DEVICE_GUID, it) }
    }

    /**
     * Retrieves the A Cookie of the last promoted account.
     *
     * @return The A Cookie of last promoted account.
     */
    @Synchronized
    fun getLastPromotedCookie(): CookieData2 {
        DebugLog.log(tag, "Getting A Cookie for account: ${LAST_PROMOTED_GUID}")
        return getCookieForGuid(LAST_PROMOTED_GUID)
    }

    @VisibleForTesting
    // Method for internal usage in testing
    fun notifyCookieChanged(newCookieData: CookieData2) {
        DebugLog.log(tag, "Trying to notify cookie change. New A1 Cookie: ${newCookieData.a1CookieString}. New A3 Cookie: ${newCookieData.a3CookieString}. New A1S Cookie: ${newCookieData.buildA1sCookie()}")
        // Callbacks run later on the executor thread, after this method has returned and outside
        // this object's lock.
        executor.execute {
            val snapshot = synchronized(this@ACookieProvider) { observers.toList() }
            for (observer in snapshot) {
                observer.onACookieChange(newCookieData)
            }
        }
    }

    /**
     * Loads an A Cookie associated with a specific account GUID from SharedPreferences.
     *
     * @param guid The unique identifier for which to load the cookie.
     * @return The CookieData2 instance associated with the given GUID, or `null` if not found or if SharedPreferences is not available.
     */
    @VisibleForTesting
    fun loadCookie(guid: String): CookieData2? {
        // Null when prefs are gone, the key is missing, or the stored set lacks A1 or A3.
        return getCookiePrefs()?.getStringSet(cookieKey(guid), null)?.let { CookieData2.fromCookieStringSet(it) }
    }

    /**
     * Saves an A Cookie associated with a specific account GUID to SharedPreferences.
     *
     * @param guid The unique identifier for the account whose cookie is to be saved.
     * @param cookieData The CookieData2 instance containing cookie information to be saved.
     */
    @VisibleForTesting
    fun saveCookie(guid: String, cookieData: CookieData2) {
        // apply() writes to disk in the background, but later reads through the same prefs see the
        // change at once.
        getCookiePrefs()?.edit()?.putStringSet(cookieKey(guid), cookieData.getCookieStringSet())?.apply()
    }

    /**
     * Saves a new A Cookie for the given account and as the last promoted cookie, storing cookie data in SharedPreferences.
     * If the account is the current account, it also notifies observers,
     * and synchronizes the device cookie if the current account is not the device.
     *
     * @param account The account name for which the A Cookie is being saved.
     * @param a1CookieString The A1 cookie string to be saved.
     * @param a3CookieString The A3 cookie string to be saved.
     */
    @Synchronized fun saveAccountCookie(account: String?, a1CookieString: String, a3CookieString: String) {
        // Max-Age is stripped before storing, so the saved cookie carries no lifetime of its own.
        val cookieA1 = CookieData2.removeAttribute(a1CookieString, "Max-Age")
        val cookieA3 = CookieData2.removeAttribute(a3CookieString, "Max-Age")
        val newCookie = CookieData2(cookieA1, cookieA3)
        DebugLog.log(tag, "Saving A Cookie of account: ${LAST_PROMOTED_GUID}. Cookie: ${newCookie.a1CookieString};${newCookie.a3CookieString}")
        // Every save also becomes the last promoted cookie, whichever account it belongs to.
        saveCookie(LAST_PROMOTED_GUID, newCookie)
        cookieCache[normalizeAccount(account)] = newCookie
        saveCookie(normalizeAccount(account), newCookie)
        DebugLog.log(tag, "Saving A Cookie of account: ${normalizeAccount(account)}. Cookie: ${newCookie.a1CookieString}; ${newCookie.a3CookieString}")

        // Cookies for other accounts are only saved; observers and the derived caches react only
        // when the saved account is current.
        if (normalizeAccount(account) == normalizeAccount(currentAccount)) {
            // Cookie of the current account changed, notify the new cookie
            notifyCookieChanged(newCookie)
            // The cookie of a non-device current account is mirrored into the device slot.
            if (currentAccount != DEVICE_GUID) {
                // sync device cookie
                cookieCache[DEVICE_GUID] = newCookie
                saveCookie(DEVICE_GUID, newCookie)
                DebugLog.log(tag, "Sync device cookie with current account: $currentAccount")
                DebugLog.log(tag, "Saving A Cookie of account: $DEVICE_GUID. Cookie: ${newCookie.a1CookieString}; ${newCookie.a3CookieString}")
            }
            // Per-domain and all-TLD entries still hold the old values, so they must be rebuilt.
            clearCaches()
        }
    }

    // Set the current account and sync the device cookie with its cookie
    @Synchronized fun setCurrentAccount(account: String?) {
        // Setting the same account again does nothing: no notification and no cache clearing.
        if (account != currentAccount) {
            DebugLog.log(tag, "Current account changed. Before: $currentAccount. After: $account")
            if (account != null) {
                // Loads or inherits the new account's cookie, which then replaces the device
                // cookie.
                val newCookie = getCookieForAccount(account);
                notifyCookieChanged(newCookie)

                // sync device cookie
                DebugLog.log(tag, "Sync device cookie with current account: $account");
                DebugLog.log(tag, "Save A Cookie of account: ${DEVICE_GUID}. Cookie: ${newCookie.a1CookieString}; ${newCookie.a3CookieString}");
                cookieCache[DEVICE_GUID] = newCookie;
                saveCookie(DEVICE_GUID, newCookie);
            }
            // putString with null removes the key, so the next construction falls back to the
            // device GUID.
            getDefaultPrefs()?.edit()?.putString(ACOOKIE_PROVIDER_CURRENT_ACCOUNT_KEY, account)?.apply()
            clearCaches()
            // Assigned last, after the caches are cleared, so the next lookup rebuilds from the
            // new account.
            currentAccount = account
        }
    }

    private fun normalizeAccount(account: String?): String = account ?: DEVICE_GUID

}

package com.mirodor.flagship.core.di

import android.content.Context
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

/**
 * A cookie store that keeps the app's cookies in shared preferences, so they outlive the process:
 * each cookie is kept under its URI and name, and loaded back when the store is built.
 */
class PersistentCookieStore(context: Context) : CookieStore {

    private val prefs = context.getSharedPreferences("app_cookies", Context.MODE_PRIVATE)
    private val memory: CookieStore = CookieManager().cookieStore

    init {
        for ((key, value) in prefs.all) {
            val parts = (value as String).split('\n')
            val cookie = HttpCookie(parts[0], parts[1])
            cookie.domain = parts[2].ifEmpty { null }
            cookie.path = parts[3].ifEmpty { null }
            cookie.maxAge = (parts[4].toLong() - System.currentTimeMillis() / 1000).coerceAtLeast(0)
            memory.add(URI(key.substringBefore('\n')), cookie)
        }
    }

    private fun key(uri: URI?, cookie: HttpCookie) = "$uri\n${cookie.name}\n${cookie.domain}\n${cookie.path}"

    override fun add(uri: URI?, cookie: HttpCookie) {
        memory.add(uri, cookie)
        if (cookie.maxAge < 0 || cookie.hasExpired()) {
            // Session cookies and expired ones are not kept past the process.
            prefs.edit().remove(key(uri, cookie)).apply()
        } else {
            val expires = System.currentTimeMillis() / 1000 + cookie.maxAge
            prefs.edit().putString(key(uri, cookie),
                listOf(cookie.name, cookie.value, cookie.domain ?: "", cookie.path ?: "", expires).joinToString("\n")).apply()
        }
    }

    override fun get(uri: URI): List<HttpCookie> = memory.get(uri)

    override fun getCookies(): List<HttpCookie> = memory.cookies

    override fun getURIs(): List<URI> = memory.urIs

    override fun remove(uri: URI?, cookie: HttpCookie): Boolean {
        prefs.edit().remove(key(uri, cookie)).apply()
        return memory.remove(uri, cookie)
    }

    override fun removeAll(): Boolean {
        prefs.edit().clear().apply()
        return memory.removeAll()
    }
}

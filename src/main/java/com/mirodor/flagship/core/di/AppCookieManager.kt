/*
 * Keeps one process-wide CookieManager that accepts all cookies and is backed by
 * PersistentCookieStore. getOrCreate builds it on first call.
 */
package com.mirodor.flagship.core.di

import android.content.Context
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.CookieStore

class AppCookieManager private constructor(store: CookieStore, cookiePolicy: CookiePolicy) : CookieManager(store, cookiePolicy) {

    fun clearCookies(context: Context) {
        // Empties the store of the shared instance; context is used only if getOrCreate has not
        // built one yet.
        getOrCreate(context).cookieStore.removeAll()
    }

    companion object {

        private var instance: AppCookieManager? = null

        fun getOrCreate(context: Context): AppCookieManager {

            if (instance == null) {
                instance = AppCookieManager(PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL)
            }

            return instance!!
        }
    }

}

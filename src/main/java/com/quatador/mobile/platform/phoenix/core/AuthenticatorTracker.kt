/*
 * Finds, off the main thread, which installed package provides the authenticator for this app's
 * account type, and compares it with the package name stored in Phoenix prefs. checkAuthenticator
 * starts an AsyncTask that scans AccountManager's authenticator types, sets isOwnAuthenticator and
 * passes the first match to recordAuthenticatorChange. That method sends one analytics event to
 * each of two trackers, updates authenticatorChanged and stores a new package name.
 * shouldStoreAccountInCache reads authenticatorChanged, so its answer reflects the last finished
 * check, and it is false before any check.
 */
package com.quatador.mobile.platform.phoenix.core

import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import analytics.core.SnoopyAnalytics2

object  AuthenticatorTracker {
    @JvmStatic
    var isOwnAuthenticator: Boolean = false
    /**
     * True only when a non-empty stored package name differs from the current authenticator's
     * package.
     */
    private var authenticatorChanged: Boolean = false

    private fun recordAuthenticatorChange(context: Context, authenticator: AuthenticatorDescription) {
        PhoenixPrefs.getPhoenixString(context, "phx_authenticator").also { previousAuthenticator ->
            if (authenticator.packageName == previousAuthenticator) { // authenticator unchanged
                PhoenixAnalytics.getInstance().sendEvent("phnx_authenticator_unchanged", null)
                SnoopyAnalytics2.logEventWithParams("phnx_authenticator_unchanged", null, true)
                authenticatorChanged = false
            } else {
                // An empty stored value means no authenticator was recorded yet, so this counts as
                // a first set rather than a change.
                if (TextUtils.isEmpty(previousAuthenticator)) {
                    PhoenixAnalytics.getInstance().sendEvent("phnx_authenticator_set", null)
                    SnoopyAnalytics2.logEventWithParams("phnx_authenticator_set", null, true)
                    authenticatorChanged = false
                } else {
                    PhoenixAnalytics.getInstance().logErrorMessage("phnx_authenticator_uninstalled", "Authenticator uninstalled")
                    SnoopyAnalytics2.logEventWithParams("phnx_authenticator_uninstalled", null, true)
                    authenticatorChanged = true
                }
                // Written only when the package differs, so the unchanged path stores nothing.
                PhoenixPrefs.putPhoenixString(context, "phx_authenticator", authenticator.packageName)
            }
        }
    }

    @JvmStatic
    fun checkAuthenticator(context: Context) {
        AuthenticatorCheckTask().execute(context)
    }

    @JvmStatic
    fun shouldStoreAccountInCache(context: Context): Boolean {
        // All three conditions must hold: the resource flag is on, the authenticator changed, and
        // AuthManager reports no accounts.
        if (!context.resources.getBoolean(R.bool.store_account_in_cache)) {
            return false
        }

        if (!authenticatorChanged) {
            return false
        }

        val accounts = AuthManager.getInstance(context).accounts
        return accounts.size <= 0
    }

    private class AuthenticatorCheckTask: AsyncTask<Any, Void?, Void?>() {

        override fun doInBackground(vararg params: Any?): Void? {
            val context = params[0] as Context
            val accountManager = AccountManager.get(context)

            // Only the first authenticator whose type equals account_type is handled, because the
            // return inside this inline forEach leaves doInBackground itself.
            accountManager.authenticatorTypes.forEach { authenticator ->
                if (authenticator.type == context.getString(R.string.account_type)) {
                    // False when another installed package registered this account type.
                    isOwnAuthenticator = authenticator.packageName == context.packageName
                    recordAuthenticatorChange(context, authenticator)
                    return null
                }
            }
            return null
        }
    }
}

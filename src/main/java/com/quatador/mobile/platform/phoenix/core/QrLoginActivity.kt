/*
 * Handles a scanned QR URL and routes it to one of two outcomes: a confirmation web page for a
 * signed-in account, or an error dialog. The URL's sessionData parameter is URL-decoded and parsed
 * as JSON. Its hashedGuid value is compared against SHA-256 hex hashes of account user IDs, first
 * among the active accounts and then among the logged-out accounts. On a match with an active
 * account, launchQrConfirmation builds the session URL and hands it to QRWebviewActivity. Every
 * other result logs an analytics failure and ends in DialogHelper.showDialogAndFinish.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.net.Uri
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject

internal open class QrLoginActivity : ThemedActivity() {
    private val sessionPath = "account/challenge/qr-code/sessions"
    private val qrUrlPrefix = "https://login.example/qr/"
    private val hashedGuidKey = "hashedGuid"
    private val sessionIdKey = "sessionId"
    private val sessionDataKey = "sessionData"
    private val sidKey = "sid"

    /**
     * Copies the manager's accounts into a new ArrayList, so the scan logic iterates a snapshot
     * rather than the manager's own collection.
     */
    protected open fun loadAccounts(): List<Account2> {
        val authManager = AuthManager.getInstance(this)
        return ArrayList<Account2>(authManager.getAccounts())
    }

    protected open fun loadAuthAccounts(): List<Account2> {
        val authManager = AuthManager.getInstance(this) as AuthManager
        return ArrayList<Account2>(authManager.getLoggedOutAccounts())
    }

    /**
     * Every path ends either in a showDialogAndFinish call or in launchQrConfirmation, which
     * finishes the activity.
     */
    open fun handleQrUrl(url: String) {
        if (!isQrScanningEnabled()) {
            PhoenixAnalytics.getInstance()
                .logErrorMessage("phnx_qr_flow_failure", "phnx_qr_app_not_enabled")
            DialogHelper.showDialogAndFinish(
                this, getString(StringResources.phoenix_qr_error_qr_feature_not_supported_title),
                getString(StringResources.phoenix_qr_error_qr_feature_not_supported_message)
            )
            return
        }

        // The instruction-flow flag is cleared before the URL is checked, so invalid scans clear
        // it too.
        PhoenixPrefs.putPhoenixBoolean(this, "show_qr_instruction_flow", false)
        val accounts = loadAccounts()
        // The prefix match ignores case, so an upper-case scheme or host is still accepted.
        if (url.startsWith(qrUrlPrefix, true)) {
            val parsedUrl = Uri.parse(url)
            // A missing parameter becomes "", which decodes to "". JSONObject("") then throws, so
            // that case also reaches the invalid-QR error.
            val parameter = parsedUrl.getQueryParameter(sessionDataKey) ?: ""
            val decoded: String = URLDecoder.decode(parameter, "UTF-8")
            val root = try {
                JSONObject(decoded)
            } catch (e: JSONException) {
                showInvalidQrError()
                return
            }
            // optString yields "" for missing keys, so a payload without hashedGuid can never
            // match an active account.
            val qrHashedGuid: String = root.optString(hashedGuidKey)
            val sessionId: String = root.optString(sessionIdKey)
            var matchedAccount: Account2? = null

            // The loop does not break early, so if several accounts hash to the same value, the
            // last one wins.
            for (account in accounts) {
                if (qrHashedGuid.isNotEmpty() && Encoders.AccountHasher.sha256Hex(account.getUserId()) == qrHashedGuid) {
                    matchedAccount = account as Account3
                }
            }

            if (matchedAccount != null && matchedAccount is Account3) {
                launchQrConfirmation(sessionId, matchedAccount)
            } else {
                // This stays blank unless a logged-out account's hash matches. Only that case
                // picks the account-disabled dialog over the no-account dialog.
                var disabledUserId = ""
                val authAccounts = loadAuthAccounts()
                for (account in authAccounts) {
                    if (Encoders.AccountHasher.sha256Hex(account.getUserId()) == qrHashedGuid) {
                        disabledUserId = "${account.getAccountId()}"
                    }
                }
                PhoenixAnalytics.getInstance()
                    .logErrorMessage("phnx_qr_flow_failure", "phnx_qr_no_account")

                if (disabledUserId.isNotBlank()) {
                    DialogHelper.showDialogAndFinish(
                        this,
                        getString(StringResources.phoenix_qr_error_account_disabled_title),
                        getString(StringResources.phoenix_qr_error_account_disabled_message)
                    )
                } else {
                    DialogHelper.showDialogAndFinish(
                        this,
                        getString(StringResources.phoenix_qr_error_no_account_title),
                        getString(StringResources.phoenix_qr_error_no_account_message)
                    )
                }
            }
        } else { // Just the Generic Error for any random Scans that may happen
            showInvalidQrError()
        }
    }

    private fun showInvalidQrError() {
        PhoenixAnalytics.getInstance()
            .logErrorMessage("phnx_qr_flow_failure", "phnx_qr_invalid_url")
        DialogHelper.showDialogAndFinish(
            this,
            getString(StringResources.phoenix_qr_error_invalid_qr_title),
            getString(StringResources.phoenix_qr_error_invalid_qr_message)
        )
    }

    protected open fun isQrScanningEnabled(): Boolean {
        return FeatureFlags.getInstance(this).isFeatureEnabled(FeatureFlags.Feature2.QR_SCANNING)
    }

    /**
     * Example: with sessionId "abc" and a non-empty tcrumb, the URL is https on the login host,
     * with path account/challenge/qr-code/sessions and query done, sid=abc and tcrumb, in that
     * order.
     */
    fun launchQrConfirmation(sessionId: String, matchedAccount: Account3) {
        val i = Intent(this, QRWebviewActivity::class.java)
        val builder = BaseUri(Uri.Builder()).getThemedBuilder(this)
            .scheme("https")
            .authority(OAuthConfig.buildLoginHost(this))
            .appendEncodedPath(sessionPath)
            .appendQueryParameter("done", BaseWebViewActivity.buildDismissUrl(this))
            .appendQueryParameter(sidKey, sessionId)

        // The tcrumb parameter is omitted entirely when it is empty, rather than sent blank.
        if (matchedAccount.getTcrumb().isNotEmpty()) {
            builder.appendQueryParameter("tcrumb", matchedAccount.getTcrumb())
        }

        i.putExtra(QRWebviewActivity.urlExtraKey, builder.build().toString())
        i.putExtra("userName", matchedAccount.getAccountId())
        startActivity(i)
        PhoenixAnalytics.getInstance().sendEvent("phnx_qr_confirmation_page_launched", null)
        // Finishing right after startActivity removes this activity from the back stack, behind
        // the confirmation page.
        finish()
    }
}

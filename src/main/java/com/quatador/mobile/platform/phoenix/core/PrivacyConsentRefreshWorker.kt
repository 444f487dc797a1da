package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/**
 * Worker that refreshes the user privacy consent info for all the active accounts on the device.
 */
internal open class PrivacyConsentRefreshWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val accountManager = AuthManager.getInstance(applicationContext) as AuthManager
        PhoenixAnalytics.getInstance().sendEvent("phnx_consent_refresh_job_start", null)
        // Only active Account3 entries are refreshed. Other account types and inactive accounts
        // are skipped.
        accountManager.accounts.forEach { account ->
            if (account is Account3 && account.isActive) {

                // Do a sign in call which refreshes the privacy consent info
                account.waitForCredentials(applicationContext, TimeUnit.MINUTES.toSeconds(1))

                // Listeners are notified once per refreshed account, then once more with null
                // after the loop.
                accountManager.sessionHelper.refreshSession(applicationContext, account)
            }
        }

        accountManager.sessionHelper.refreshSession(applicationContext, null)

        // Success is returned even when a credential wait finishes without new data, so the work
        // is never retried from here.
        return Result.success()
    }
}

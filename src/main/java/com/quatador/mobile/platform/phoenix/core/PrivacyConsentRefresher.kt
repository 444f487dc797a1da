package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.common.util.concurrent.ListenableFuture
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Nothing is scheduled directly. Scheduling waits until experiments load and WorkManager is
 * initialized.
 */
open class PrivacyConsentRefresher(context: Context) {

    internal companion object {
        private var WORK_NAME_PREFIX = "privacy_consent_refresh_"

        private var REFRESH_INTERVAL_HOURS = 12L
    }

    internal open lateinit var executor: ExecutorService

    init {
        // A single thread runs the work-info listeners one at a time, so two scheduleRefresh
        // results never check and enqueue concurrently.
        executor = Executors.newSingleThreadExecutor()

        // use a listener on config manager to make sure config manager is ready
        // to fetch the experiment information
        val configManager = ConfigManager.getInstance(context)
        val configManagerListener = object : ConfigManagerEventListener {
            override fun onLoadExperiments() {
                // WorkManager.getInstance throws IllegalStateException before initialization;
                // checking first keeps that exception out of the config callback.
                if (isWorkManagerReady(context)) {
                    scheduleRefresh(context)
                }
            }

            override fun onSetupFinished() {
                // do nothing for now
            }

            override fun onError(error: ConfigManagerError) {
                // do nothing for now
            }
        }
        configManager.registerListener(configManagerListener)
    }

    /**
     * The tag equals the unique work name. The work runs every 12 hours and only with a connected
     * network.
     */
    private fun buildPeriodicRequest(workName: String) : PeriodicWorkRequest {
        val connectedCondition = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        return PeriodicWorkRequest
                .Builder(
                        PrivacyConsentRefreshWorker::class.java,
                        REFRESH_INTERVAL_HOURS, TimeUnit.HOURS
                )
                .setConstraints(connectedCondition)
                .addTag(workName)
                .build()
    }

    private fun isRemoteConfigEnabled(context: Context) : Boolean {
        val configManager = ConfigManager.getInstance(context)
        return configManager.appConfig.getLatestBoolean(
                "oath_privacy_consent_background_refresh_enable")
    }

    /*
    * enqueue a new unique PeriodicWorkRequest if there is no existing work or it is cancelled.
    * If there is a conflict with existing PeriodicWorkRequest, just replace it
    * */
    private fun enqueueIfNeeded(context: Context, workName: String, list: List<WorkInfo>) {
        // Only the first WorkInfo's state is examined. Existing work that is not cancelled is left
        // alone, so its period is not restarted; REPLACE takes effect only over a cancelled entry.
        if (list.isNullOrEmpty() || WorkInfo.State.CANCELLED == list[0].state) {
            val periodicWorkRequest = buildPeriodicRequest(workName)
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    workName,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    periodicWorkRequest)

            // send off event to report a scheduled job
            PhoenixAnalytics.getInstance().sendEvent("phnx_consent_refresh_job_scheduled_success", null)

        }
    }

    open fun getWorkInfos(context: Context, uniqueWorkName: String): ListenableFuture<List<WorkInfo>> {
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName)
    }

    open fun isWorkManagerReady(context: Context): Boolean {
        try {
            WorkManager.getInstance(context)
            return true
        } catch (e: IllegalStateException) {
            return false
        }
    }

    /*
    * schedule a privacy consent refresh job if needed
    * 1. retrieve the WorkInfo for our unique work
    * ( 1a. this is an asynchronous call, so the result is handled on a single threaded executor )
    * 2. check if remote config is enabled, if yes, move forward to enqueue the work,
    * which is a PeriodicWorkRequest that runs in the background every 12 hours;
    * if not, cancel the existing work
    * */
    open fun scheduleRefresh(context: Context) {
        // The name is per app, e.g. "privacy_consent_refresh_" + "com.example.app" gives
        // "privacy_consent_refresh_com.example.app".
        val workName = WORK_NAME_PREFIX + context.applicationContext.packageName
        val existingWorkInfos = getWorkInfos(context, workName)
        // The remote flag is read when the future completes, not when this is called. get() inside
        // the listener returns without waiting because the future is already done.
        existingWorkInfos.addListener(
                Runnable {
                    if (isRemoteConfigEnabled(context)) {
                        enqueueIfNeeded(context, workName, existingWorkInfos.get())
                    }
                    else {
                        // cancel the existing work if there is any
                        val isExisting = existingWorkInfos.get()
                        // cancelUniqueWork is called only when some WorkInfo exists for the name.
                        if (!isExisting.isNullOrEmpty()) {
                            WorkManager.getInstance(context).cancelUniqueWork(workName)
                        }
                    }
                }
                , executor)
    }
}

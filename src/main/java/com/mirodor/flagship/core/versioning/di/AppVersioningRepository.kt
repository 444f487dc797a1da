/*
 * Holds the app's minimum-version data. A JSON file in app storage is parsed lazily into
 * CumulativeVersionInfo, which getVersion returns. getStatus maps that data together with the last
 * recommended version code kept in shared preferences. The constructor cleans up stale files and
 * registers the same local file with both downloaders. When its feature toggle is on, checkVersion
 * waits for the Firebase download and then forces a reparse; all other reads parse the file only
 * once.
 */
package com.mirodor.flagship.core.versioning.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.mirodor.flagship.core.cleanup.deleteStaleFiles
import com.mirodor.flagship.core.download.CacheStore
import com.mirodor.flagship.core.download.ConfigDownloadInfo
import com.mirodor.flagship.core.download.ContentCache
import com.mirodor.flagship.core.download.FirebaseStorageDownloadInfo
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import com.mirodor.flagship.core.versioning.model.CumulativeVersionInfo
import com.mirodor.flagship.core.versioning.model.FirebaseStorageVersioningDTO
import com.mirodor.flagship.core.versioning.model.VersionStatus
import com.mirodor.flagship.core.versioning.model.VersioningAdapters
import com.mirodor.flagship.core.versioning.model.VersioningModel
import io.reactivex.Completable
import timber.log.Timber
import java.io.File

class AppVersioningRepository(
        application: Application,
        private val sharedPrefs: SharedPreferences,
        private val moshi: Moshi,
        private val firebaseStorageDownloader: ContentCache,
        private val configDownloader: CacheStore,
        private val versioningAdapters: VersioningAdapters,
        private val appVersionInfoMapper: VersioningModel,
        private val remoteConfigRepository: RemoteConfigRepository) : VersioningStore {
    private var cumulativeVersionInfo: CumulativeVersionInfo? = null
    /**
     * Set once the file has been parsed, even when parsing failed. After that, initialize() rereads
     * the file only when checkVersion has downloaded it again.
     */
    private var initialized = false
    /**
     * Supplies the schedulers on which checkVersion runs the download and the reparse, via
     * subscribeOnIoCompletable.
     */
    private val storage = SchedulerProvider.getInstance()

    init {
        setupLocalMinVer(application.applicationContext)

        firebaseStorageDownloader.register(
                FirebaseStorageDownloadInfo("minVer.json",
                        File(application.filesDir, CURRENT_LOCAL_FILE_NAME)))

        configDownloader.register(
                ConfigDownloadInfo("minVer.json",
                        File(application.filesDir, CURRENT_LOCAL_FILE_NAME)))
    }

    private fun setupLocalMinVer(context: Context) {
        // The prefix and version passed here are the two parts that make up
        // CURRENT_LOCAL_FILE_NAME.
        deleteStaleFiles(context, "local_minVer", "v1")
    }

    /**
     * Synchronized so that concurrent callers parse the file at most once per reset. A missing or
     * unreadable file still ends with initialized set and a null DTO passed to deserialize.
     */
    @Synchronized
    private fun initialize() {
        if (initialized) {
            Timber.d("[initialize] bypassing due to already being initialized")
            return
        }

        val jsonAdapter: JsonAdapter<FirebaseStorageVersioningDTO>? =
                moshi.adapter(FirebaseStorageVersioningDTO::class.java)

        // The path comes from configDownloader, even though checkVersion waits on
        // firebaseStorageDownloader. Both were registered with the same local file at
        // construction.
        val localFile = configDownloader.file

        val versioningDTO = if (localFile.exists()) {
            try {
                // If fromJson returns null, the !! throws. The catch below turns that into a null
                // DTO, the same outcome as a parse error.
                jsonAdapter?.fromJson(localFile.readText()).also {
                    Timber.d("[initialize] using firebase storage json (cached from remote) as " +
                            "the source of truth")
                }!!
            } catch (e: Exception) {
                Timber.e(e, "[initialize] error reading file - skipping versioning check...")
                null
            }
        } else {
            Timber.d("[initialize] no cached file - skipping versioning check...")
            null
        }

        cumulativeVersionInfo = versioningAdapters.deserialize(versioningDTO)
        initialized = true

        Timber.d("[initialize] cumulativeVersionInfo=$cumulativeVersionInfo")
    }

    override fun getVersion(): CumulativeVersionInfo? {
        initialize()

        return cumulativeVersionInfo
    }

    override fun checkVersion(): Completable {
        return if (remoteConfigRepository.isEnabled(FeatureToggle.MIN_VERSION_FIREBASE)) {
            firebaseStorageDownloader
                    .completable
                    .andThen(Completable.fromCallable {
                        // Clearing the flag first makes the next initialize() reread the freshly
                        // downloaded file instead of returning early.
                        initialized = false
                        initialize()
                    })
                    .onErrorResumeNext { t ->
                        Completable.fromCallable {
                            Timber.e(t, "[downloadLatestVersioningValues] error")

                            // If the flag is still set from an earlier read, this call returns at
                            // once; otherwise it parses whatever file is already cached. The error
                            // is then rethrown, so subscribers still see the download failure.
                            initialize()

                            throw t
                        }
                    }
                    .subscribeOnIoCompletable(storage)
        } else {
            // With the toggle off, no download happens and any previously cached file remains the
            // source.
            Completable.complete()
        }
    }

    override fun registerListener(versionInfo: VersionStatus.RecommendedUpdate) {

        sharedPrefs.edit().apply {
            // Only the version code is stored. getStatus reads it back so the mapper knows which
            // recommendation was last shown.
            putInt(LAST_DISPLAYED_RECOMMENDED_VERSION, versionInfo.versionCode)
        }.apply()

    }

    override fun getStatus(): VersionStatus {
        initialize()

        // Defaults to 0 when no recommended version has been recorded yet.
        val lastDisplayedRecommendedCode =
                sharedPrefs.getInt(LAST_DISPLAYED_RECOMMENDED_VERSION, 0)

        return appVersionInfoMapper.map(
                cumulativeVersionInfo, lastDisplayedRecommendedCode)
    }

    companion object {
        private const val CURRENT_LOCAL_FILE_NAME = "local_minVer_v1.json"
        private const val LAST_DISPLAYED_RECOMMENDED_VERSION = "last_displayed_recommended_version"
    }


}

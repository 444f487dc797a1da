/*
 * Keeps one registered download target per instance. When the returned Completable is subscribed,
 * it fetches that Firebase Storage object into memory and writes it to the target file. register
 * must run before getFile or getCompletable, or both throw IllegalStateException.
 * ConfigDownloadHolder keeps only a config file's target and downloads nothing itself.
 */
package com.mirodor.flagship.core.download

import android.app.Application
import com.google.firebase.storage.FirebaseStorage
import dagger.Lazy
import io.reactivex.Completable
import java.io.File
import java.io.IOException
import timber.log.Timber

/**
 * Downloads the registered Firebase Storage object into its destination file.
 */
class FirebaseDownloader(
    application: Application,
    private val storage: Lazy<FirebaseStorage>
) : ContentCache {
    /**
     * Null until register is called; a later register replaces the target.
     */
    private var info: FirebaseStorageDownloadInfo? = null

    override fun register(info: FirebaseStorageDownloadInfo) {
        this.info = info
    }

    override fun getFile(): File = registered().destinationFile

    /**
     * registered() runs at subscribe time, so a missing registration reaches the subscriber as an
     * error instead of throwing at the call site.
     */
    override fun getCompletable(): Completable = Completable.create { emitter ->
        val info = registered()
        // getBytes fails if the object is larger than MAX_DOWNLOAD_BYTES, and that failure reaches
        // the subscriber through the failure listener.
        storage.get().getReference(info.srcStorageObject).getBytes(MAX_DOWNLOAD_BYTES)
            .addOnSuccessListener { bytes ->
                try {
                    info.destinationFile.writeBytes(bytes)
                } catch (e: IOException) {
                    emitter.onError(e)
                    // Returning here keeps onComplete from following onError.
                    return@addOnSuccessListener
                }
                Timber.d("[download] ${info.srcStorageObject} -> ${info.destinationFile}")
                emitter.onComplete()
            }
            .addOnFailureListener { emitter.onError(it) }
    }

    private fun registered(): FirebaseStorageDownloadInfo =
        info ?: throw IllegalStateException("register must be called before downloading")

    companion object {
        private const val MAX_DOWNLOAD_BYTES = 1024L * 1024L
    }
}

/**
 * Holds the local file of a registered config; it is written by the FirebaseDownloader registered
 * for the same file.
 */
class ConfigDownloadHolder(application: Application) : CacheStore {
    private var info: ConfigDownloadInfo? = null

    override fun register(info: ConfigDownloadInfo) {
        this.info = info
    }

    override fun getFile(): File =
        info?.destinationFile ?: throw IllegalStateException("register must be called before reading the file")
}

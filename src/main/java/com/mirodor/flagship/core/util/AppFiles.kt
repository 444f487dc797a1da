package com.mirodor.flagship.core.util

import android.content.Context
import com.squareup.moshi.JsonAdapter
import io.reactivex.Single
import timber.log.Timber

import java.io.File

/**
 * Get access to files in app directory
 * @return [File] at [path] inside the app's files directory
 */
fun Context.getFile(path: String): File {
    return File(applicationContext.filesDir, path)
}

/**
 * Keeps the last good response in [cacheFile], tagged with the base URL it came from, and answers
 * with it when the call fails and the base URL is still the same.
 */
fun <T : Any> Single<T>.withFallbacks(adapter: JsonAdapter<T>, cacheFile: File, baseUrl: Lazy<String>): Single<T> {
    val sourceFile = File(cacheFile.path + ".source")
    return doOnSuccess {
        cacheFile.writeText(adapter.toJson(it))
        sourceFile.writeText(baseUrl.value)
    }.onErrorResumeNext { error: Throwable ->
        val cached = if (cacheFile.exists() && sourceFile.exists() && sourceFile.readText() == baseUrl.value) {
            adapter.fromJson(cacheFile.readText())
        } else null
        if (cached != null) {
            Timber.w(error, "[withFallbacks] using the cached ${cacheFile.name}")
            Single.just(cached)
        } else Single.error(error)
    }
}

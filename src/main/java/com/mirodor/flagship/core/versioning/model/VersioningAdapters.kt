/*
 * Bridges Moshi decoding to app state: Moshi decodes a FirebaseStorageVersioningDTO and passes it
 * to deserialize, which copies its four fields into CumulativeVersionInfo. It adds the versionCode
 * of the installed package.
 */
package com.mirodor.flagship.core.versioning.model

import android.content.Context
import com.squareup.moshi.FromJson
import timber.log.Timber

/**
 * The context is used only to query the package manager on each call.
 */
class VersioningAdapters(private val context: Context) {
    @FromJson
    fun deserialize(dto: FirebaseStorageVersioningDTO?): CumulativeVersionInfo? {
        // A null DTO yields a null result instead of an error.
        if (dto == null) return null
        Timber.d("[deserialize] deserializing VersioningDTO to CumulativeVersionInfo: value=$dto")

        // Every result gets the installed app's versionCode, whatever the DTO holds.
        return CumulativeVersionInfo(
            requiredVersionCode = dto.requiredVersionCode,
            recommendedVersionCode = dto.recommendedVersionCode,
            // installed version code of this package
            installedVersionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode,
            playStoreUrl = dto.playStoreUrl,
            websiteUrl = dto.websiteUrl
        )
    }
}

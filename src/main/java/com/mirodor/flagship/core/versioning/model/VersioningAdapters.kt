package com.mirodor.flagship.core.versioning.model

import com.squareup.moshi.FromJson
import timber.log.Timber

class VersioningAdapters {
    @FromJson
    fun deserialize(dto: FirebaseStorageVersioningDTO?): CumulativeVersionInfo? {
        // A null DTO maps to null instead of throwing.
        if (dto == null) return null
        Timber.d("[deserialize] deserializing VersioningDTO to CumulativeVersionInfo: value=$dto")

        // Every result gets the same installedVersionCode, whatever the DTO holds.
        return CumulativeVersionInfo(
            requiredVersionCode = dto.requiredVersionCode,
            recommendedVersionCode = dto.recommendedVersionCode,
            // installed version code is fixed here
            installedVersionCode = 100_083,
            playStoreUrl = dto.playStoreUrl,
            websiteUrl = dto.websiteUrl
        )
    }
}

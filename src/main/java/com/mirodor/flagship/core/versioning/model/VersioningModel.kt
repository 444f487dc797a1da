package com.mirodor.flagship.core.versioning.model

/**
 * Decides the update the splash shows: forced when the installed version is below the required
 * one, recommended when it is below the recommended one (shown once per recommended version).
 */
class VersioningModel {
    fun map(versionInfo: CumulativeVersionInfo?, lastDisplayedRecommendedCode: Int): VersionStatus {
        if (versionInfo == null) return VersionStatus.NoUpdate
        return when {
            versionInfo.installedVersionCode < versionInfo.requiredVersionCode -> VersionStatus.ForceUpdate
            versionInfo.installedVersionCode < versionInfo.recommendedVersionCode -> VersionStatus.RecommendedUpdate(
                displayToUser = lastDisplayedRecommendedCode < versionInfo.recommendedVersionCode,
                versionCode = versionInfo.recommendedVersionCode
            )
            else -> VersionStatus.NoUpdate
        }
    }
}

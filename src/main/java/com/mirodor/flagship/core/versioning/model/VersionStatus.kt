package com.mirodor.flagship.core.versioning.model

/**
 * Sealed, so a `when` over it is exhaustive; only RecommendedUpdate carries data.
 */
sealed class VersionStatus {
    object NoUpdate : VersionStatus()
    object ForceUpdate : VersionStatus()

    /**
     * @property displayToUser should the user be shown the update prompt
     * @property versionCode the "recommended" version - infers what version they're missing out on
     */
    data class RecommendedUpdate(
        val displayToUser: Boolean,
        val versionCode: Int
    ) : VersionStatus()
}

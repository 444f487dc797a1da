package com.mirodor.flagship.core.versioning.model

/**
 * combines 'FirebaseStorageVersioningDTO' and the installed versionCode
 */
data class CumulativeVersionInfo(
    val requiredVersionCode: Int,
    val recommendedVersionCode: Int,
    val installedVersionCode: Int,
    val playStoreUrl: String,
    val websiteUrl: String
)

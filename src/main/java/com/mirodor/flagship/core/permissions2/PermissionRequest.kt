package com.mirodor.flagship.core.permissions2

/**
 * Request for permissions to be granted by the user
 *
 * @param names list of Android [android.Manifest.permission] names e.g. "Manifest.permission.ACCESS_COARSE_LOCATION"
 * @param typeAndCode type and request code identifying this request
 * @param rationale user-facing rationale for why a permission is needed
 */
data class PermissionRequest(
    val names: List<String>,
    val typeAndCode: RequestTypeAndCode,
    val rationale: String = ""
)

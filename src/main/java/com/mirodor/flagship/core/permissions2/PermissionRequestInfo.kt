package com.mirodor.flagship.core.permissions2

/**
 * Information about a permission request
 *
 * @param type the permissions to be requested
 * @param reason why the permission is needed
 */
data class PermissionRequestInfo(
    val type: PermissionType,
    val reason: PermissionCallback
)

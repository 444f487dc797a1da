package com.mirodor.flagship.core.permissions2

/**
 * @param requestType the kind of permission being requested
 * @param requestCode code associated with the permission request, used to match the result to it
 */
data class RequestTypeAndCode(
    val requestType: PermissionType,
    val requestCode: Int
)

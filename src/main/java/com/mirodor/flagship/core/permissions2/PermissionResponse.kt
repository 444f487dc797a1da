package com.mirodor.flagship.core.permissions2

/**
 * Result of asking the user to grant permissions
 *
 * @param typeAndCode data that can be used to determine what caused this response
 * @param responseType did the user grant the permission
 */
data class PermissionResponse(
    val typeAndCode: RequestTypeAndCode,
    val responseType: PermissionResult
)

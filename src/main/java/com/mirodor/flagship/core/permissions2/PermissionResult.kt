package com.mirodor.flagship.core.permissions2

/**
 * What the user answered to a permission request.
 */
enum class PermissionResult {
    GRANTED,
    DENIED,
    DENIED_PERMANENTLY,
    UNKNOWN_REQUEST_CODE
}

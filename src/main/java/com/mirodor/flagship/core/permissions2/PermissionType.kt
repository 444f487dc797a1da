package com.mirodor.flagship.core.permissions2

/**
 * The kinds of permission the app asks for; UNKNOWN answers a request code it did not send.
 */
enum class PermissionType {
    READ_PHONE,
    WRITE_EXTERNAL_STORAGE,
    ACCESS_FINE_LOCATION,
    UNKNOWN
}

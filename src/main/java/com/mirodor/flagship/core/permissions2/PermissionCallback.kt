package com.mirodor.flagship.core.permissions2

/**
 * Why a permission is asked for; key names the "asked before" flag kept for each reason.
 */
enum class PermissionCallback(val key: String) {
    AUTOFILL_IMEI("autofill_imei"),
    WRITE_EXTERNAL_STORAGE("write_external_storage"),
    GPS_LOCATION("gps_location")
}

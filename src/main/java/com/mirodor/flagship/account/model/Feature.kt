/*
 * Feature flags an account can carry, mapped from their DTO id strings.
 */
package com.mirodor.flagship.account.model

enum class Feature {
    MOBILE_HOT_SPOT,
    WIFI_CALLING,
    UNKNOWN;

    companion object {

        /**
         * The match is exact and case-sensitive. For example, "hotspot" gives MOBILE_HOT_SPOT,
         * while "Hotspot" or any unlisted id gives UNKNOWN.
         */
        fun fromAccountFeatureDtoString(featureId: String): Feature =
            when (featureId) {
                "hotspot" -> MOBILE_HOT_SPOT
                "w91" -> WIFI_CALLING
                else -> UNKNOWN
            }
    }
}
